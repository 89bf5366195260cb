// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: only what this mod calls.
package net.minecraft.network.syncher;

/**
 * Empty in this stub, unlike Minecraft's, which writes, reads and copies values.
 */
public interface EntityDataSerializer<T> {
}
