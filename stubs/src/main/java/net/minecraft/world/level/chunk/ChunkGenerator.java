// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: only what this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Answers terrain heights for structure placement. The stand-in generates no terrain: the heights come
 * from a function, e.g. a flat world {@code (x, z, type) -> 64} or a level's own heightmaps
 * {@code (x, z, type) -> level.m_6924_(type, x, z)}.
 */
public class ChunkGenerator {
    @FunctionalInterface
    public interface Heights {
        /** The first free Y above the column's top block for that heightmap. */
        int height(int x, int z, Heightmap.Types type);
    }

    private final Heights heights;

    public ChunkGenerator(Heights heights) {
        this.heights = heights;
    }

    /** getBaseHeight of the column at x, z for that heightmap. */
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // The level and randomState arguments are ignored here, unlike Minecraft's noise
        // generator, which uses both.
        return heights.height(x, z, type);
    }
}
