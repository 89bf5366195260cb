/*
 * Holds the helpers shared by the entity tests. One game is booted into the static GAME field and
 * its overworld is LEVEL. Small routines place players at block centres, lay stone floors at y 63,
 * find entities in a box around a block, and remove every non-player entity near a spot.
 */
package com.melnevo.mod.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import standin.Launcher;

/** What the entity tests do besides com.melnevo.mod.Play: stand somewhere on a floor, find and clear entities. */
final class EntityPlay {
    /**
     * Both fields are static, so every entity test class in the JVM shares one game and one world.
     * Entities and blocks one test leaves behind are visible to the others.
     */
    static final Launcher GAME = Launcher.boot();
    static final ServerLevel LEVEL = GAME.overworld;

    private EntityPlay() {
    }

    /**
     * Stands the new player at the block centre, height 64, on a floor() laid at y 63.
     */
    static ServerPlayer player(String name, double x, double z) {
        ServerPlayer p = GAME.newPlayer(name);
        p.m_6034_(x + 0.5, 64, z + 0.5);
        return p;
    }

    /** A stone floor at y 63 under the given square (radius r). */
    static void floor(int x, int z, int r) {
        // Covers (2r+1)² blocks. For example, r 20 places 41 × 41 = 1681 stone blocks.
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) LEVEL.m_7731_(new BlockPos(x + dx, 63, z + dz), Blocks.f_50069_.m_49966_(), 3);
    }

    /**
     * The box is the block's own box grown by r on every side, so r is a half-width and not a
     * sphere radius.
     */
    static <T extends Entity> List<T> near(Class<T> cls, BlockPos pos, double r) {
        return LEVEL.m_45976_(cls, new AABB(pos).m_82400_(r));
    }

    static List<Entity> ofType(EntityType<?> type, BlockPos pos, double r) {
        // Matches the exact type and skips entities already marked removed, so counts taken after
        // a replacement or a kill ignore leftovers.
        return near(Entity.class, pos, r).stream().filter(e -> e.m_6095_() == type && !e.m_213877_()).toList();
    }

    static void clear(BlockPos pos, double r) {
        // Players are kept so the calling test's player stays in the world. Everything else in the
        // box is removed.
        for (Entity e : near(Entity.class, pos, r)) if (!(e instanceof ServerPlayer)) e.m_146870_();
    }
}
