package com.melnevo.mod.event;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Encontra onde os hostis cabem: no anel em volta do ponto ancorado, sobre o
 * terreno numa faixa vertical pequena e dentro dos chunks carregados. Nada
 * nasce perto demais de um jogador nem dentro de blocos ou líquidos -- se não
 * houver onde colocar, devolve null.
 */
public final class ArenaSpawner {

    /** Ninguém nasce a menos desta distância horizontal de um jogador. */
    private static final double MIN_PLAYER_DISTANCE = 4.0D;
    /**
     * The column scan runs from at most anchor Y + 6 down to anchor Y - 6, so it tries up to 13
     * heights per column.
     */
    private static final int VERTICAL_BAND = 6;
    /**
     * find tries at most 16 random columns before it returns null.
     */
    private static final int ATTEMPTS = 16;

    private ArenaSpawner() {
    }

    /** Avoid the players, prefer natural ground around the anchor. */
    @Nullable
    public static BlockPos find(ServerLevel level, EntityType<?> type, BlockPos anchor,
                                double minDistance, double maxDistance, List<ServerPlayer> avoid) {
        // Clamped so that a maxDistance below minDistance gives spread 0, and every attempt then
        // lands at exactly minDistance.
        double spread = Math.max(0.0D, maxDistance - minDistance);
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // distance runs from minDistance up to maxDistance; for example, min 8 and max 20 give
            // 8 to about 20 blocks.
            double distance = minDistance + level.f_46441_.m_188500_() * spread;
            // Rounding to whole blocks moves each axis by up to half a block, so the real distance
            // can differ a little from distance.
            int x = anchor.m_123341_() + (int) Math.round(Math.cos(angle) * distance);
            int z = anchor.m_123343_() + (int) Math.round(Math.sin(angle) * distance);
            BlockPos found = column(level, type, anchor, x, z, avoid);
            if (found != null) return found;
        }
        return null;
    }

    /** Procura o chão natural desta coluna na faixa de perto do ponto ancorado. */
    @Nullable
    private static BlockPos column(ServerLevel level, EntityType<?> type, BlockPos anchor,
                                   int x, int z, List<ServerPlayer> avoid) {
        BlockPos column = new BlockPos(x, anchor.m_123342_(), z);
        if (!level.m_46805_(column)) return null;
        int surface = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        // top is capped at surface. When surface lies below bottom, the loop never runs and the
        // column returns null.
        int top = Math.min(anchor.m_123342_() + VERTICAL_BAND, surface);
        int bottom = anchor.m_123342_() - VERTICAL_BAND;
        BlockPos.MutableBlockPos floor = new BlockPos.MutableBlockPos(x, top, z);
        // The scan goes downward, so the highest fitting y in the band wins.
        for (int y = top; y >= bottom; y--) {
            // floor points at the block under candidate y, and the mob's box starts at y itself.
            floor.m_142448_(y - 1);
            BlockState below = level.m_8055_(floor);
            if (!below.m_60783_(level, floor, Direction.UP)) continue;
            // Adding 0.5 centres the box on the block column.
            if (fits(level, type, x + 0.5D, y, z + 0.5D, avoid)) {
                return new BlockPos(x, y, z);
            }
        }
        return null;
    }

    /**
     * Checks one exact position: the chunk must be loaded, the mob must fit
     * without collisions or liquid, and no player may stand too close.
     */
    public static boolean clear(ServerLevel level, EntityType<?> type,
                                double x, double y, double z, List<ServerPlayer> avoid) {
        // column already runs this check for its x and z before calling fits, so fits leaves it
        // out.
        if (!level.m_46805_(BlockPos.m_274561_(x, y, z))) return false;
        return fits(level, type, x, y, z, avoid);
    }

    private static boolean fits(ServerLevel level, EntityType<?> type,
                                double x, double y, double z, List<ServerPlayer> avoid) {
        AABB box = type.m_20585_(x, y, z);
        if (!level.m_45772_(box)) return false;
        if (level.m_46855_(box)) return false;
        for (ServerPlayer player : avoid) {
            double dx = player.m_20185_() - x;
            double dz = player.m_20189_() - z;
            // Squared distances avoid a square root, and only horizontal offset counts: 4 blocks
            // gives a limit of 16.
            if (dx * dx + dz * dz < MIN_PLAYER_DISTANCE * MIN_PLAYER_DISTANCE) return false;
        }
        return true;
    }
}
