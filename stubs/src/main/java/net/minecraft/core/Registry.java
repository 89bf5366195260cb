// Stand-in for Minecraft's net.minecraft.core.Registry: only what this mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A map-backed registry: ids, values and numeric ids in registration order. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();
    private final Map<T, Integer> numbers = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Stand-in: adds a value (used by the registry events). Re-registering an id replaces it. */
    public T register(ResourceLocation id, T value) {
        // Registration is never refused here; the game's registry throws once it is frozen.
        T old = byId.put(id, value);
        if (old != null) byValue.remove(old);
        byValue.put(value, id);
        if (!numbers.containsKey(value)) {
            numbers.put(value, byNumber.size());
            byNumber.add(value);
        }
        return value;
    }

    /** Stand-in: adds a value under the game's own fixed numeric id (the mod reads some values by number). */
    public T register(int number, ResourceLocation id, T value) {
        while (byNumber.size() <= number) byNumber.add(null);
        T earlier = byNumber.get(number);
        if (earlier != null && earlier != value) {
            numbers.put(earlier, byNumber.size());
            byNumber.add(earlier);
        }
        byNumber.set(number, value);
        numbers.put(value, number);
        return register(id, value);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public T m_7745_(ResourceLocation id) {
        // An unknown id gives null for every registry here; the game's defaulted registries, such
        // as items and blocks, return their default value instead.
        return byId.get(id);
    }

    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public T m_7942_(int id) {
        return id >= 0 && id < byNumber.size() ? byNumber.get(id) : null;
    }

    public int m_7447_(T value) {
        Integer i = numbers.get(value);
        return i == null ? -1 : i;
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        T value = byId.get(k.m_135782_());
        if (value == null) throw new IllegalStateException("Missing key in " + key + ": " + k);
        return new Holder.Reference<>(k, value);
    }
}
