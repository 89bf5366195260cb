// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: only what this mod calls.
package net.minecraft.world.level.biome;

/** A biome; the stand-in runs no world generation, so biomes carry no data. */
public class Biome {
}
