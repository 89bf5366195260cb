// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

/** Passed to pieces while they save or load; the mod's pieces read nothing from it. */
public class StructurePieceSerializationContext {
}
