// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: only what this mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A real name <-> value table in registration order, stored in the game's Registry of the same key. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> store;

    ForgeRegistry(ResourceKey<Registry<V>> key, Registry<V> store) {
        this.key = key;
        this.store = store;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public void register(ResourceLocation name, V value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + name + " in " + this);
        // Nothing here ever locks the table, so registering after registration has finished still
        // works, while Forge throws once its registry is locked.
        if (store.m_7804_(name)) throw new IllegalStateException("Duplicate registration " + name + " in " + this);
        if (store.m_7981_(value) != null) throw new IllegalStateException("Value registered twice: " + name + " in " + this);
        store.register(name, value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return store.m_7981_(value);
    }

    @Override
    public V getValue(ResourceLocation name) {
        return store.m_7745_(name);
    }

    @Override
    public boolean containsKey(ResourceLocation name) {
        return store.m_7804_(name);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(store.keySet()));
    }

    @Override
    public Collection<V> getValues() {
        List<V> values = new ArrayList<>();
        for (ResourceLocation id : store.keySet()) values.add(store.m_7745_(id));
        return Collections.unmodifiableList(values);
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + key.m_135782_() + "]";
    }
}
