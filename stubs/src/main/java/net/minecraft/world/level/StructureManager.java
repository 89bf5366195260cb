// Stand-in for Minecraft's net.minecraft.world.level.StructureManager: only what this mod calls.
package net.minecraft.world.level;

/** Placed structures per chunk; the stand-in generates no world, so it holds none. */
public class StructureManager {
}
