// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: only what this mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/**
 * The registries a server reads at run time. Of the vanilla data pack only what the mod looks up is
 * here: the "empty" processor list and the village house pools (with no templates of their own).
 */
public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public RegistryAccess() {
        m_175515_(Registries.f_257011_).register(new ResourceLocation("empty"), new StructureProcessorList(List.of()));
        Registry<StructureTemplatePool> pools = m_175515_(Registries.f_256948_);
        for (String type : new String[] {"plains", "snowy", "savanna", "desert", "taiga"}) {
            pools.register(new ResourceLocation("village/" + type + "/houses"), new StructureTemplatePool(List.of()));
        }
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        // An unknown registry key creates an empty registry here; the game's lookup throws for a
        // missing registry.
        return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry<>((ResourceKey) k));
    }
}
