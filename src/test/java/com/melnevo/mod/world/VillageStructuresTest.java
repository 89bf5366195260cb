/*
 * Boots the game, then for each of five village types fetches that type's houses template pool and
 * checks it reports 30, the sum of the per-building numbers in the comment below (9 + 7 + 4 + 8 +
 * 2).
 */
package com.melnevo.mod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class VillageStructuresTest {

    @Test
    void serverStartAddsTheModsBuildingsToEveryVillageHousePool() {
        Launcher game = Launcher.boot();
        // The type name is the assertion message, so a failure names the pool that disagreed.
        for (String type : new String[] {"plains", "snowy", "savanna", "desert", "taiga"}) {
            StructureTemplatePool pool = game.server.m_206579_().m_175515_(Registries.f_256948_)
                    .m_7745_(new ResourceLocation("village/" + type + "/houses"));
            // kiosk 9, shop 7, park 4, trash-can post 8 and, with spawnHackerDen on, the den 2
            assertEquals(30, pool.m_210590_(), type);
        }
    }
}
