/*
 * Drives the /melnevo debug commands through a player in a booted game and checks both the
 * one-line reply and the blocks or entities left in the level. reply discards the player's earlier
 * messages, types the command and demands exactly one new message, so each assertion sees only
 * that command's answer. Each test works in its own area between x and z 60000 and 63500, and the
 * debug switch is restored in a finally block because the config is shared.
 */
package com.melnevo.mod.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModScrapYardBlocks;
import com.melnevo.mod.init.ModScrapYardEntities;
import com.melnevo.mod.init.ModSiteBosses;
import com.melnevo.mod.worldgen.structures.ParkVariant;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class WorldgenCommandsTest {
    private final Launcher game = Launcher.boot();
    private final ServerLevel level = game.overworld;

    /**
     * Counts matching blocks in the box between the two corners, both included.
     */
    private int count(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) {
            if (level.m_8055_(p).m_60734_() == block) n++;
        }
        return n;
    }

    private String reply(ServerPlayer player, String command) {
        // This first call discards messages already queued, so the list read after typing holds
        // only this command's reply.
        game.newMessages(player);
        game.type(player, command);
        List<String> out = game.newMessages(player);
        assertEquals(1, out.size(), out.toString());
        return out.get(0);
    }

    @Test
    void parkIsBuiltFromItsCornerWithTheNamedOrAWeightedVariant() {
        ServerPlayer player = game.newPlayer("ParkMaker");
        String named = reply(player, "/melnevo park 60000 64 60000 city");
        // The backreference repeats the first number, so the park must report a square size such
        // as 24x24; the plot size that follows is captured separately.
        assertTrue(named.matches("park\\.melnevo\\.variant\\.city \\((\\d+)x\\1 built inside a (\\d+) plot\\) at 60000, 64, 60000"), named);
        int plot = Integer.parseInt(named.replaceAll(".* inside a (\\d+) plot.*", "$1"));
        Block trashCan = ModBlocks.TRASH_CAN.get();
        // The plot runs from the given corner toward positive x and z: with a plot of 48 the cans
        // are sought from 60000 to 60047 on both axes, between Y 60 and 76.
        assertTrue(count(trashCan, 60000, 60, 60000, 60000 + plot - 1, 76, 60000 + plot - 1) > 0);
        // The strip just west of the corner, x 59990 to 59999, must hold no cans, showing the park
        // starts at the corner rather than being centred on it.
        assertEquals(0, count(trashCan, 59990, 60, 59990, 59999, 76, 60060));

        // An unknown variant name is not refused: some variant is still built, and any
        // ParkVariant's key is accepted at the start of the reply.
        String rolled = reply(player, "/melnevo park 60100 64 60000 nosuchvariant");
        assertTrue(Arrays.stream(ParkVariant.values()).anyMatch(v -> rolled.startsWith(v.translationKey() + " (")), rolled);
        assertTrue(rolled.endsWith(" plot) at 60100, 64, 60000"), rolled);
    }

    @Test
    void scrapYardIsCentredOnThePosWithItsMegaDumpster() {
        ServerPlayer player = game.newPlayer("YardMaker");
        String answer = reply(player, "/melnevo scrapyard 60500 64 60500");
        assertTrue(answer.matches("Spawned Scrap Yard \\((\\d+)x\\1\\) at \\d+, 64, \\d+"), answer);
        int size = Integer.parseInt(answer.replaceAll(".*\\((\\d+)x.*", "$1"));
        // The yard is centred: the reported corner is the position minus half the size, so a size
        // of 40 gives 60480 on both axes.
        assertTrue(answer.endsWith(" at " + (60500 - size / 2) + ", 64, " + (60500 - size / 2)), answer);
        int corner = 60500 - size / 2;
        // The dumpster is sought from the corner to corner + size, one block past the yard,
        // between Y 60 and 80.
        assertEquals(1, count(ModScrapYardBlocks.MEGA_DUMPSTER.get(), corner, 60, corner, corner + size, 80, corner + size));
    }

    @Test
    void siteIsCentredOnThePosAndNamesItsBossOrRefusesAnUnknownKind() {
        ServerPlayer player = game.newPlayer("SiteMaker");
        // A 32-wide site centred on 61000 reports its corner at 61000 - 16 = 60984.
        assertEquals("site.melnevo.deposit_vault (32x32) at 60984, 64, 60984, guarded by entity.melnevo.vault_keeper",
                reply(player, "/melnevo site deposit_vault 61000 64 61000"));
        assertEquals(1, level.m_6443_(Entity.class, new AABB(60984, 50, 60984, 61016, 90, 61016), e -> e.m_6095_() == ModSiteBosses.VAULT_KEEPER.get()).size());

        // The 20-wide shrine reports 61500 - 10 = 61490 and has no boss.
        assertEquals("site.melnevo.bottle_shrine (20x20) at 61490, 64, 61490, unguarded",
                reply(player, "/melnevo site bottle_shrine 61500 64 61500"));

        // the landfill crater's golem has no dumpster to anchor it, and stays
        reply(player, "/melnevo site landfill_crater 62500 64 62500");
        // After 100 ticks exactly one scrap golem must still be within 100 blocks of the site.
        game.tick(100);
        assertEquals(1, level.m_6443_(Entity.class, new AABB(62400, 50, 62400, 62600, 90, 62600),
                e -> e.m_6095_() == ModScrapYardEntities.SCRAP_GOLEM.get()).size());

        // An unknown kind is refused with a message listing every accepted kind id in this order.
        assertEquals("Unknown site kind 'nope'. One of: recycling_outpost, bottle_warehouse, collector_camp, bottle_shrine, "
                + "waste_processing_site, glass_kiln_works, sorting_tower, deposit_vault, industrial_recycler_hall, landfill_crater",
                reply(player, "/melnevo site nope 62000 64 62000"));
    }

    @Test
    void countFindsTheTrashCansInRangeAndEveryCommandObeysTheDebugSwitch() {
        ServerPlayer player = game.newPlayer("Counter");
        // The .5 places the player in the middle of the same block as centre.
        player.m_6034_(63500.5, 100, 63500.5);
        BlockPos centre = new BlockPos(63500, 100, 63500);
        // Cans at offsets (3,0,0), (-4,2,1), (0,-5,5) and (9,0,0): a range of 5 must count 3, so
        // (0,-5,5), about 7.1 blocks away in a straight line, is inside while (9,0,0) is not,
        // meaning the range is applied per axis.
        for (BlockPos p : List.of(centre.m_7918_(3, 0, 0), centre.m_7918_(-4, 2, 1), centre.m_7918_(0, -5, 5), centre.m_7918_(9, 0, 0))) {
            level.m_7731_(p, ModBlocks.TRASH_CAN.get().m_49966_(), 3);
        }
        assertEquals("Within 5 blocks: 3 trash cans", reply(player, "/melnevo count 5"));
        // With no argument the range is 32, which reaches all four cans.
        assertEquals("Within 32 blocks: 4 trash cans", reply(player, "/melnevo count"));
        assertEquals("Worldgen config will be re-read on next access. (ForgeConfigSpec is lazy-load.)", reply(player, "/melnevo reload"));

        // With debugCommands off, every subcommand, count and reload included, must answer with
        // the same refusal.
        MelnevoConfig.WORLDGEN.debugCommands.set(false);
        try {
            for (String command : List.of("/melnevo park 63000 64 63000 city", "/melnevo scrapyard 63000 64 63000",
                    "/melnevo site deposit_vault 63000 64 63000", "/melnevo count 5", "/melnevo reload")) {
                assertEquals("Debug commands disabled in config.", reply(player, command), command);
            }
            // Nothing may have been placed around 63000, 63000, so the refused build commands must
            // leave the level untouched there.
            for (BlockPos p : BlockPos.m_121940_(new BlockPos(62990, 60, 62990), new BlockPos(63010, 70, 63010))) {
                assertTrue(level.m_8055_(p).m_60795_(), p.toString());
            }
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests with commands
            // disabled.
            MelnevoConfig.WORLDGEN.debugCommands.set(true);
        }
    }
}
