/*
 * Checks that a player near a shop meets the current season's garbage golem only once. It first
 * clears, by reflection, the in-memory mark of which season already had its boss, and removes any
 * living seasonal boss. It then waits for a boss to appear and checks its season, the announcement
 * and the boss bar on the nearest player. Killing it must drop the matching trophy, and a further
 * wait must not bring a second boss.
 */
package com.melnevo.mod.entity;

import static com.melnevo.mod.entity.EntityPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;

import com.melnevo.mod.event.SeasonalBossEvent;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class SeasonalBossTest {

    /**
     * Every living garbage golem flagged as a seasonal boss anywhere in LEVEL.
     */
    private static List<? extends GarbageGolemEntity> seasonalBosses() {
        return LEVEL.m_143280_(ModEntities.GARBAGE_GOLEM.get(), g -> g.m_6084_() && g.isSeasonalBoss());
    }

    @Test
    void aPlayerNearAShopMeetsThisSeasonsGolemWhichDropsItsTrophy() throws ReflectiveOperationException {
        // Other tests in this JVM may have met this season's boss already: start as after a server restart
        // (the season mark is kept in memory only) with no seasonal boss alive.
        java.lang.reflect.Field mark = SeasonalBossEvent.class.getDeclaredField("spawnedFor");
        // Sets the private static field spawnedFor to null. If the field is renamed,
        // getDeclaredField throws and the test fails here.
        mark.setAccessible(true);
        mark.set(null, null);
        seasonalBosses().forEach(g -> g.m_146870_());

        floor(43010, 10, 12);
        BlockPos shop = new BlockPos(43010, 64, 10);
        LEVEL.m_7731_(shop, ModBlocks.SHOP.get().m_49966_(), 3);
        ServerPlayer p = player("Seasonal", 43010, 14);
        // Drains the messages sent so far, so the announcement check below sees only new ones.
        GAME.newMessages(p);
        // Waits up to 1201 ticks for the first seasonal boss to appear.
        for (int t = 0; t < 1201 && seasonalBosses().isEmpty(); t++) GAME.tick(1);
        assertEquals(1, seasonalBosses().size(), "one seasonal golem came");
        GarbageGolemEntity golem = seasonalBosses().get(0);
        SeasonalBossEvent.Season season = SeasonalBossEvent.Season.current();
        assertEquals(season, golem.getSeason());
        assertTrue(GAME.newMessages(p).contains(SeasonalBossEvent.getAnnouncement(season)), "announced");
        GAME.tick(1);
        // Normally beside our shop; if a player of another test stood at a shop too, the boss may go there.
        ServerPlayer viewer = LEVEL.m_6907_().stream().min(Comparator.comparingDouble(v -> v.m_20280_(golem))).orElseThrow();
        assertTrue(viewer.bossBars.stream().anyMatch(b -> b.m_18861_().getString().equals(season.getLangKey())), "boss bar shown");

        // A single 10000 blow kills it, credited to the nearest player.
        golem.m_6469_(golem.m_269291_().m_269075_(viewer), 10000F);
        // The trophy id is built from the season's name in lower case. A season named X, for
        // example, needs seasonal_trophy_x.
        String trophy = "seasonal_trophy_" + season.name().toLowerCase(java.util.Locale.ROOT);
        assertTrue(near(ItemEntity.class, golem.m_20183_(), 3).stream()
                .anyMatch(i -> ForgeRegistries.ITEMS.getKey(i.m_32055_().m_41720_()).m_135815_().equals(trophy)), "trophy dropped");
        clear(golem.m_20183_(), 4);
        // A further 1201 ticks with this season already marked must bring no new boss.
        GAME.tick(1201);
        assertTrue(seasonalBosses().isEmpty(), "one boss a season");
    }
}
