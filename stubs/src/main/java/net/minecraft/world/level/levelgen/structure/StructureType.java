// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureType: only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

/** A registered kind of structure: the codec that reads its JSON. */
@FunctionalInterface
public interface StructureType<S extends Structure> {
    Codec<S> codec();
}
