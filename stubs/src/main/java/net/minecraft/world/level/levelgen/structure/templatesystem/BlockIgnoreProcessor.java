// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Leaves out certain blocks of a template. */
public class BlockIgnoreProcessor extends StructureProcessor {
    /** STRUCTURE_BLOCK: leaves out structure blocks. */
    public static final BlockIgnoreProcessor f_74046_ = new BlockIgnoreProcessor();
}
