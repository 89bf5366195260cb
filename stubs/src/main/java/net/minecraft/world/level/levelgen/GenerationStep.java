// Stand-in for Minecraft's net.minecraft.world.level.levelgen.GenerationStep: only what this mod calls.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    /**
     * Only SURFACE_STRUCTURES exists here; Minecraft has further steps.
     */
    public enum Decoration {
        SURFACE_STRUCTURES
    }
}
