// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** A step that changes template blocks while they are placed. */
public abstract class StructureProcessor {
}
