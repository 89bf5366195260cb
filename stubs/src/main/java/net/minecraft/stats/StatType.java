// Stand-in for Minecraft's net.minecraft.stats.StatType: only what this mod calls.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

/** One Stat object per value, so stats can be used as map keys. */
public class StatType<T> {
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();

    public Stat<T> m_12902_(T value) {
        return map.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
