// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState: only what this mod calls.
package net.minecraft.world.level.levelgen;

/** Noise state of a world; the stand-in's generator needs none, so it only gets passed along. */
public class RandomState {
}
