// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.JigsawReplacementProcessor: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Turns jigsaw blocks of a template into their final blocks. */
public class JigsawReplacementProcessor extends StructureProcessor {
    /** INSTANCE */
    public static final JigsawReplacementProcessor f_74122_ = new JigsawReplacementProcessor();
}
