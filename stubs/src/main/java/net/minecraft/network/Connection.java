// Stand-in for Minecraft's net.minecraft.network.Connection: only what this mod calls.
package net.minecraft.network;

/** The (single, in-process) connection; carries nothing in the stand-in. */
public class Connection {
}
