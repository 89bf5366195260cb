// Stand-in for Minecraft's net.minecraft.client.Options: only what this mod calls.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
