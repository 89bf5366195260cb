// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns: only what this mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns in ticks; the owner calls m_41518_ (tick) once per tick. */
public class ItemCooldowns {
    /**
     * Only end ticks are kept; unlike Minecraft there is no remaining-fraction query and no start
     * or end callbacks.
     */
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) {
        Integer end = endTicks.get(item);
        return end != null && end > tickCount;
    }

    public void m_41518_() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }

    public void m_41524_(Item item, int ticks) {
        endTicks.put(item, tickCount + ticks);
    }
}
