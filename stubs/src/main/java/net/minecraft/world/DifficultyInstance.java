// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: only what this mod calls.
package net.minecraft.world;

/**
 * No state or methods here, unlike the game's, which holds local difficulty.
 */
public class DifficultyInstance {
}
