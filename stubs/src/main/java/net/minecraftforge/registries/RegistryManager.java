// Stand-in for Forge's net.minecraftforge.registries.RegistryManager: only what this mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Every registry, by its key (created on first use), in creation order; items and blocks share BuiltInRegistries' tables. */
public class RegistryManager {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    static {
        wrap(BuiltInRegistries.f_256975_);
        wrap(BuiltInRegistries.f_257033_);
        wrap(BuiltInRegistries.f_256974_);
    }

    @SuppressWarnings("unchecked")
    private static <V> void wrap(Registry<V> store) {
        ResourceKey<Registry<V>> key = (ResourceKey<Registry<V>>) store.key();
        REGISTRIES.put(key, new ForgeRegistry<>(key, store));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        // An unknown key gets a new registry here; Forge creates no registry on lookup and returns
        // null for a key it holds none for.
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key,
                k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k, new Registry<>((ResourceKey<Registry<V>>) k)));
    }

    public static synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(REGISTRIES.values());
    }
}
