/*
 * Shortens the sprint, drive and world-event timers in the config so that they fire within minutes
 * of server ticks. It then checks that each starts on the tick, announces itself and scales what
 * the deposit machine pays. The deposit helper measures pay as the balance change for four
 * bottles, expected recomputes that pay from the plain amount, the running drive and the active
 * event, and tickUntil advances time in 200-tick steps until a condition holds. The config values
 * are saved first and restored in a finally block, followed by commands that leave every timed
 * feature stopped and its next start at the usual interval.
 */
package com.melnevo.mod.core;

import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.money;
import static com.melnevo.mod.Play.tokens;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.event.RecyclingEventManager;
import com.melnevo.mod.event.RecyclingEventType;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.menu.DepositMachineMenu;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class WorldEventsTest {

    /** Shift-clicks the stack into the open deposit machine and presses Process; returns the money paid. */
    static int deposit(ServerPlayer p, Item bottle) {
        // Pay is the change in balance across the deposit, not a value the machine reports.
        int before = money(p);
        Play.deposit(p, new ItemStack(bottle, 4));
        return money(p) - before;
    }

    /** What 4 bottles of this material (plain pay: unit) should pay under the running drive and world event. */
    static long expected(MelnevoSavedData data, int unit, int material) {
        // A drive on the same material triples the unit, and any other material keeps it. For
        // example, a unit of 10 during a drive on material 2 becomes 30; the event multiplier then
        // scales it and Math.round gives a whole amount, so 30 x 1.5 gives 45.
        int drive = data.isDriveActive() && data.getDriveMaterial() == material ? 3 * unit : unit;
        return Math.round(drive * RecyclingEventManager.depositMultiplier(RecyclingEventManager.active(), material));
    }

    /** Ticks the server in steps of 200 until the condition holds (at most three game hours of ticks). */
    static void tickUntil(Launcher game, BooleanSupplier done) {
        // 1100 steps of 200 ticks allow at most 220 000 ticks, and the assertion after the loop
        // fails if the condition never held.
        for (int i = 0; i < 1100 && !done.getAsBoolean(); i++) game.tick(200);
        assertTrue(done.getAsBoolean());
    }

    @Test
    void sprintDriveAndWorldEventsRunOnTheTickAndScaleDeposits() {
        Launcher game = Launcher.boot();
        List<ForgeConfigSpec.IntValue> knobs = List.of(MelnevoConfig.COMMON.sprintIntervalMinutes,
                MelnevoConfig.COMMON.sprintDurationSeconds, MelnevoConfig.COMMON.driveIntervalMinutes,
                MelnevoConfig.COMMON.worldEventIntervalMinutes, MelnevoConfig.COMMON.worldEventDurationMinutes);
        List<Integer> saved = new ArrayList<>();
        // The current values are kept in knob order so that the finally can put each back by
        // index.
        knobs.forEach(k -> saved.add(k.get()));
        try {
            // Every interval becomes 1 minute, and the sprint lasts 10 seconds, short enough for
            // one 200-tick step to end it.
            for (ForgeConfigSpec.IntValue k : knobs) k.set(k == MelnevoConfig.COMMON.sprintDurationSeconds ? 10 : 1);
            ServerPlayer p = game.newPlayer("Sprinter");
            p.m_6034_(12100.5, 64, 3.5);
            game.overworld.m_7731_(new BlockPos(12100, 63, 0), Blocks.f_50069_.m_49966_(), 3);
            game.overworld.m_7731_(new BlockPos(12101, 63, 0), Blocks.f_50069_.m_49966_(), 3);
            hold(p, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
            use(p, new BlockPos(12100, 63, 0), Direction.UP);
            hold(p, ItemStack.f_41583_);
            use(p, new BlockPos(12100, 64, 0), Direction.SOUTH);
            // The deposit helper shift-clicks into whatever menu is open, so the machine's menu
            // must be the open one here.
            assertInstanceOf(DepositMachineMenu.class, p.f_36096_);
            MelnevoSavedData data = MelnevoSavedData.get(game.server);
            // Quiet start; a forced start and stop times the next sprint from now.
            for (String cmd : List.of("/melnevo boost stop", "/melnevo drive stop", "/melnevo sprint start",
                    "/melnevo sprint stop", "/industry event stop")) {
                game.type(p, cmd);
            }
            game.newMessages(p);
            List<String> heard = new ArrayList<>();
            // Four aluminium bottles with no boost, drive or event running give the plain pay that
            // expected scales later.
            int plain = deposit(p, ModItems.EMPTY_BOTTLE_ALUMINIUM.get());
            assertTrue(plain > 0);

            // The sprint starts on the tick within its minute, counts deposits and crowns the winner.
            game.tick(1200);
            heard.addAll(game.newMessages(p));
            assertTrue(heard.contains("msg.melnevo.sprint_start [10]"));
            game.type(p, "/industry event start");
            game.type(p, "/industry event stop"); // the next world event comes a minute from now
            int tokens = tokens(p);
            deposit(p, ModItems.EMPTY_BOTTLE_ALUMINIUM.get());
            game.tick(200);
            heard.addAll(game.newMessages(p));
            assertTrue(heard.containsAll(List.of("msg.melnevo.sprint_score [4]", "msg.melnevo.sprint_winner [Sprinter, 4]")));
            // Each of the four bottles adds a token, and the winner gets sprintReward on top.
            assertEquals(tokens + 4 + MelnevoConfig.COMMON.sprintReward.get(), tokens(p));
            assertTrue(p.m_150109_().m_36063_(new ItemStack(ModItems.RECYCLING_CHAMPION_BADGE.get())));

            // A world event follows within its minute; while it runs deposits are scaled by its multiplier.
            tickUntil(game, () -> RecyclingEventManager.active() != null);
            RecyclingEventType event = RecyclingEventManager.active();
            heard.addAll(game.newMessages(p));
            assertTrue(heard.contains("[Melnevo Event] " + event.displayName + " started: " + event.description));
            // Plastic pays the same unit as aluminium, and expected also applies a drive in case
            // one is running on plastic at the same time.
            assertEquals(expected(data, plain, 2), deposit(p, ModItems.EMPTY_BOTTLE_PLASTIC.get()));
            tickUntil(game, () -> RecyclingEventManager.active() == null);
            heard.addAll(game.newMessages(p));
            assertTrue(heard.contains("[Melnevo Event] " + event.displayName + " ended."));

            // A bottle drive starts on the tick; its material pays triple until it runs out and ends.
            tickUntil(game, data::isDriveActive);
            // Drive materials are indexed 0 glass, 1 aluminium and 2 plastic, and Material.byIndex
            // turns the index into the id used in the message key.
            int material = data.getDriveMaterial();
            heard.addAll(game.newMessages(p));
            assertTrue(heard.contains("msg.melnevo.drive_start [tooltip.melnevo.material." + Material.byIndex(material).id() + "]"));
            Item bottle = material == 0 ? ModItems.EMPTY_BOTTLE.get()
                    : material == 1 ? ModItems.EMPTY_BOTTLE_ALUMINIUM.get() : ModItems.EMPTY_BOTTLE_PLASTIC.get();
            // Glass pays twice the plain unit, so its base is 2 * plain before the drive's
            // tripling and any event multiplier.
            assertEquals(expected(data, material == 0 ? 2 * plain : plain, material), deposit(p, bottle));
            data.startDrive(material, 0); // the drive's wall-clock time is up
            // One 200-tick step lets the tick see that the drive has run out and announce its end.
            game.tick(200);
            assertTrue(game.newMessages(p).contains("msg.melnevo.drive_end"));
            // Let one more drive start at the usual pace, so none comes soon after this test.
            MelnevoConfig.COMMON.driveIntervalMinutes.set(saved.get(2));
            tickUntil(game, data::isDriveActive);
        } finally {
            // The config is restored first so that the commands below set the next timers against
            // the usual intervals.
            for (int i = 0; i < knobs.size(); i++) knobs.get(i).set(saved.get(i));
            // Leave everything stopped and the next sprint and event at the usual distance.
            for (String cmd : List.of("/melnevo drive stop", "/melnevo sprint start", "/melnevo sprint stop",
                    "/industry event start", "/industry event stop")) {
                game.type(game.player, cmd);
            }
        }
    }
}
