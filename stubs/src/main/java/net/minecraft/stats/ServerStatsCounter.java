// Stand-in for Minecraft's net.minecraft.stats.ServerStatsCounter: only what this mod calls.
package net.minecraft.stats;

/**
 * Unlike the game's, nothing is saved to disk or sent to the player.
 */
public class ServerStatsCounter extends StatsCounter {
}
