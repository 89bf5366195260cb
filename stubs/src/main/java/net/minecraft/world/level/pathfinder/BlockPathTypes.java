// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.BlockPathTypes: only what this mod calls.
package net.minecraft.world.level.pathfinder;

/** Kinds of path cells a mob can weigh; the stand-in has no path finding. */
public enum BlockPathTypes {
    /**
     * This stub has only three of Minecraft's path types.
     */
    WALKABLE, WATER, WATER_BORDER
}
