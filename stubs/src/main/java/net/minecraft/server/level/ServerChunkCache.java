// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

/** No chunks in the stand-in; only the generator, which answers surface heights from the level. */
public class ServerChunkCache {
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level) {
        this.generator = new ChunkGenerator((x, z, type) -> level.m_6924_(type, x, z));
    }

    public ChunkGenerator m_8481_() {
        return generator;
    }
}
