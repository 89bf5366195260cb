/*
 * Runs a timed bottle-collecting race from the server tick. While sprints are enabled, the first
 * tick only schedules a start one interval ahead. Later ticks start a sprint when nextStartTick is
 * reached and end it at endTick, and end schedules the next start. start clears scores,
 * broadcasts, plays a sound to each player and scatters bottles once per bell found near players.
 * recordDeposit adds to a player's score while active. end picks the top scorer for the badge and
 * token reward. forceStart, forceStop and status drive the same static state manually, and it is
 * reset when the server stops.
 */
package com.melnevo.mod.sprint;

import com.melnevo.mod.Melnevo;
import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.eco.EcoCapability;
import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.init.ModItems;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Periodic sprint race event. On a cadence it announces a sprint, scatters
 * recyclable bottles around the bell nearest to each player, and counts
 * bottles a player deposits during the window.
 * The highest scorer gets the Recycling Champion badge and a token bonus.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SprintManager {

    /**
     * These static fields are shared by all levels; scores maps player UUID to bottles deposited
     * in the current sprint.
     */
    private static boolean active = false;
    private static long endTick = 0;
    private static long nextStartTick = -1; // game tick at which to start (lazy)
    private static final Map<UUID, Integer> scores = new ConcurrentHashMap<>();

    public static boolean isActive() { return active; }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // State belongs to one world, so it starts fresh for the next one.
        active = false;
        endTick = 0;
        nextStartTick = -1;
        scores.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the schedule is checked once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        // While disabled, nothing moves: an active sprint does not end, and on re-enabling a start
        // whose tick has already passed fires immediately.
        if (!MelnevoConfig.COMMON.sprintEnabled.get()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        long now = server.m_129783_().m_46467_();
        // Example: with a 30-minute interval the first sprint is scheduled 36000 ticks after this
        // first tick, and nothing else happens on it.
        if (nextStartTick < 0) { nextStartTick = now + intervalTicks(); return; }

        if (active) {
            if (now >= endTick) end(server);
        } else if (now >= nextStartTick) {
            start(server);
        }
    }

    private static long intervalTicks() {
        // Minutes times 60 times 20 ticks per second, with at least one minute: 15 minutes gives
        // 18000 ticks.
        return Math.max(1, MelnevoConfig.COMMON.sprintIntervalMinutes.get()) * 60L * 20L;
    }
    private static long durationTicks() {
        // Seconds times 20, with at least one second (20 ticks).
        return Math.max(1, MelnevoConfig.COMMON.sprintDurationSeconds.get()) * 20L;
    }

    public static void start(MinecraftServer server) {
        if (active) return;
        active = true;
        // Scores from any earlier sprint are dropped before the new window opens.
        scores.clear();
        endTick = server.m_129783_().m_46467_() + durationTicks();

        int seconds = MelnevoConfig.COMMON.sprintDurationSeconds.get();
        server.m_6846_().m_240416_(
                Component.m_237110_("msg.melnevo.sprint_start", new Object[]{seconds})
                        .m_130940_(ChatFormatting.GREEN), false);

        // scatter bottles around each settlement (per bell position) and alert players
        for (ServerLevel level : server.m_129785_()) {
            // Tracks bells already used in this level, so two players near the same bell cause
            // only one scatter.
            Set<BlockPos> served = new HashSet<>();
            for (ServerPlayer player : level.m_6907_()) {
                // sound for everyone
                player.m_6330_(
                        SoundEvents.f_11871_,
                        SoundSource.MASTER, 1.0F, 1.2F);
                // Each player's bell search is guarded separately, so one failure does not stop
                // scatters for the other players.
                try {
                    BlockPos bell = nearestBell(level, player.m_20183_());
                    if (bell != null && served.add(bell)) spawnBottles(level, bell);
                } catch (Throwable t) {
                    // a failure here only skips the bottle scatter, the sprint still starts
                    Melnevo.LOGGER.debug("[Melnevo] Sprint bottle spawn skipped: {}", t.toString());
                }
            }
        }
    }

    private static BlockPos nearestBell(ServerLevel level, BlockPos near) {
        PoiManager poi = level.m_8904_();
        // Searches up to 64 blocks from the player for a bell point of interest, occupied or not;
        // with none found the method returns null and no bottles spawn.
        Optional<BlockPos> bell = poi.m_27192_(
                h -> h.m_203565_(PoiTypes.f_218061_),
                near, 64, PoiManager.Occupancy.ANY);
        return bell.map(BlockPos::m_7949_).orElse(null);
    }

    private static void spawnBottles(ServerLevel level, BlockPos center) {
        // A count of zero or less spawns nothing.
        int count = MelnevoConfig.COMMON.sprintBottles.get();
        RandomSource rng = level.m_213780_();
        for (int i = 0; i < count; i++) {
            // nextInt(13) gives 0..12, minus 6 gives -6..6, so bottles land inside a 13×13 square
            // centred on the bell.
            int dx = rng.m_188503_(13) - 6, dz = rng.m_188503_(13) - 6;
            // The column's top surface is used so bottles sit on the ground rather than inside
            // blocks.
            BlockPos ground = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING,
                    center.m_7918_(dx, 0, dz));
            // Each of the three bottle kinds is picked with equal chance.
            Item bottle = switch (rng.m_188503_(3)) {
                case 0 -> ModItems.EMPTY_BOTTLE.get();
                case 1 -> ModItems.EMPTY_BOTTLE_ALUMINIUM.get();
                default -> ModItems.EMPTY_BOTTLE_PLASTIC.get();
            };
            ItemEntity drop = new ItemEntity(level,
                    ground.m_123341_() + 0.5, ground.m_123342_() + 0.5, ground.m_123343_() + 0.5,
                    new ItemStack(bottle));
            drop.m_32060_();
            level.m_7967_(drop);
        }
    }

    /** Adds deposited bottles to the player's score while a sprint is active. */
    public static void recordDeposit(ServerPlayer player, int bottles) {
        // Deposits outside a sprint, or of zero or fewer bottles, leave scores untouched.
        if (!active || bottles <= 0) return;
        // merge adds to any existing total: deposits of 3 and then 2 give 5, and that total is
        // sent to the player.
        int total = scores.merge(player.m_20148_(), bottles, Integer::sum);
        player.m_5661_(
                Component.m_237110_("msg.melnevo.sprint_score", new Object[]{total})
                        .m_130940_(ChatFormatting.AQUA), true);
    }

    public static void end(MinecraftServer server) {
        if (!active) return;
        active = false;

        UUID winner = null;
        // Only a strictly higher score replaces the leader, so on a tie whichever entry the map
        // iterates first wins.
        int best = 0;
        for (Map.Entry<UUID, Integer> e : scores.entrySet()) {
            if (e.getValue() > best) { best = e.getValue(); winner = e.getKey(); }
        }
        if (winner != null && best > 0) {
            ServerPlayer wp = server.m_6846_().m_11259_(winner);
            // A winner who is no longer online is named with the fallback text and receives no
            // badge, tokens or sound.
            String name = wp != null ? wp.m_7755_().getString() : "A recycler";
            server.m_6846_().m_240416_(
                    Component.m_237110_("msg.melnevo.sprint_winner", new Object[]{name, best})
                            .m_130940_(ChatFormatting.GOLD), false);
            if (wp != null) {
                ItemStack badge =
                        new ItemStack(
                                ModItems.RECYCLING_CHAMPION_BADGE.get());
                // When the first call returns false, the badge is given through the second call
                // instead.
                if (!wp.m_150109_().m_36054_(badge)) wp.m_36176_(badge, false);
                int reward = MelnevoConfig.COMMON.sprintReward.get();
                // Tokens are added only if the player has the Eco capability, and the player is
                // synced right after.
                wp.getCapability(EcoProvider.ECO).ifPresent(eco -> {
                    eco.addTokens(reward);
                    EcoCapability.sync(wp);
                });
                wp.m_6330_(SoundEvents.f_12275_,
                        SoundSource.MASTER, 1.0F, 1.0F);
                MelnevoCriteria.fire(wp, "win_sprint");
            }
        } else {
            server.m_6846_().m_240416_(
                    Component.m_237115_("msg.melnevo.sprint_nowinner")
                            .m_130940_(ChatFormatting.GRAY), false);
        }
        scores.clear();
        // The next interval counts from the end of this sprint, so with 30-minute intervals the
        // next start is 36000 ticks after this end.
        nextStartTick = server.m_129783_().m_46467_() + intervalTicks();
    }

    /** Starts a sprint now; false if one is already running. */
    public static boolean forceStart(MinecraftServer server) {
        // Returns false without touching state if a sprint is already running.
        if (active) return false;
        start(server);
        return true;
    }

    /** Finalises the current sprint; false if none is running. */
    public static boolean forceStop(MinecraftServer server) {
        // Runs the normal end, including rewards and rescheduling, only when a sprint is running.
        if (!active) return false;
        end(server);
        return true;
    }

    /** Human-readable sprint status. */
    public static String status(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        // Remaining ticks are divided by 20 and rounded down to whole seconds, and clamped at 0 in
        // case the end tick has already passed.
        if (active) return "active — " + Math.max(0, (endTick - now) / 20) + "s remaining";
        // Before the first enabled tick no start time exists yet.
        if (nextStartTick < 0) return "scheduling…";
        return "idle — next sprint in " + Math.max(0, (nextStartTick - now) / 20) + "s";
    }
}
