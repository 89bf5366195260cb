// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks: only what this mod calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Called by the server when it starts (with itself) and stops (with null). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
