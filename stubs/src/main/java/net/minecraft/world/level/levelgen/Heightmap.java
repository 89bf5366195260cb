// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: only what this mod calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Which blocks count as the top of a column. The _WG kinds are the same as their plain kinds here. */
    public enum Types {
        WORLD_SURFACE_WG,
        WORLD_SURFACE,
        OCEAN_FLOOR_WG,
        MOTION_BLOCKING,
        MOTION_BLOCKING_NO_LEAVES
    }
}
