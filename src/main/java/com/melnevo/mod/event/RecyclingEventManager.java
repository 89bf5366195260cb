package com.melnevo.mod.event;

import com.melnevo.mod.config.MelnevoConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ticks recycling world events on the server. An event runs for the
 * configured duration, separated by the configured quiet interval. While one
 * is active, {@link #depositMultiplier} and {@link #bonusTokens} report its bonuses.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RecyclingEventManager {

    private RecyclingEventManager() {}

    /** Tick (server game time) at which the next event may start; negative until first scheduled. */
    private static long nextEventTick = -1;
    /** Tick at which the active event stops. */
    private static long endTick = 0;
    /**
     * These private statics are the whole state and nothing here writes them to the world, so
     * after a restart no event is active and the first tick schedules afresh.
     */
    private static RecyclingEventType active = null;

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // State belongs to one world, so it starts fresh for the next one.
        active = null;
        endTick = 0;
        nextEventTick = -1;
    }

    // ── Tick driver ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs in the END phase only, so each server tick counts once. While disabled, no event
        // starts or expires.
        if (event.phase != TickEvent.Phase.END || !enabled()) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        long now = server.m_129783_().m_46467_();

        // Expire the active event.
        if (active != null && now >= endTick) {
            // stop pushes nextEventTick a full interval ahead, so the branch below cannot start
            // another event in this same tick.
            stop(server);
        }

        // Start a new event once the quiet interval has elapsed.
        if (active == null) {
            if (nextEventTick < 0) {
                // The first tick waits one interval instead of starting at once. At the 45-minute
                // fallback that is 54,000 ticks.
                nextEventTick = now + intervalTicks();
            } else if (now >= nextEventTick) {
                start(server);
            }
        }
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private static boolean enabled() {
        try { return MelnevoConfig.COMMON.worldEventsEnabled.get(); }
        catch (Exception e) { return true; }
    }

    private static long intervalTicks() {
        try {
            // Clamped to at least 1 minute. Minutes × 60 × 20 gives ticks, e.g. 45 → 54,000; the
            // duration fallback of 15 gives 18,000.
            return Math.max(1, MelnevoConfig.COMMON.worldEventIntervalMinutes.get()) * 60L * 20L;
        } catch (Exception e) { return 45 * 60L * 20L; }
    }

    private static long durationTicks() {
        try {
            return Math.max(1, MelnevoConfig.COMMON.worldEventDurationMinutes.get()) * 60L * 20L;
        } catch (Exception e) { return 15 * 60L * 20L; }
    }

    // ── Queries ───────────────────────────────────────────────────────────────

    public static RecyclingEventType active() { return active; }

    public static boolean isActive(RecyclingEventType type) { return active == type; }

    /**
     * Deposit reward multiplier for the given material under the active event,
     * or 1.0 when {@code type} is not the active event.
     * PLASTIC_SHORTAGE only applies to material index 2; other events apply to every material.
     */
    public static double depositMultiplier(RecyclingEventType type, int materialIndex) {
        if (active == null || type == null || active != type) return 1.0;
        // Example: with BOTTLE_FESTIVAL active, every index gets 1.25. With PLASTIC_SHORTAGE
        // active, index 2 gets 1.5 and the rest get 1.0.
        if (type == RecyclingEventType.PLASTIC_SHORTAGE && materialIndex != 2) {
            return 1.0;
        }
        return type.multiplier;
    }

    /** One bonus Eco-Token while ECO_COMPETITION or FACTORY_CHALLENGE is the active event. */
    public static int bonusTokens(RecyclingEventType type) {
        return active == type
                && (type == RecyclingEventType.ECO_COMPETITION
                    || type == RecyclingEventType.FACTORY_CHALLENGE) ? 1 : 0;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    private static void start(MinecraftServer server) {
        RecyclingEventType[] all = RecyclingEventType.values();
        // Every constant is eligible, including the one that just ended, so the same event can run
        // twice in a row.
        active = all[server.m_129783_().m_213780_().m_188503_(all.length)];
        // The duration counts from now, so a forced start also gets the full length.
        endTick = server.m_129783_().m_46467_() + durationTicks();
        broadcast(server, Component.m_237113_("[Melnevo Event] ").m_130940_(ChatFormatting.DARK_GREEN)
                .m_7220_(Component.m_237113_(active.displayName).m_130940_(active.color))
                .m_7220_(Component.m_237113_(" started: " + active.description)
                        .m_130940_(ChatFormatting.WHITE)));
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_6330_(SoundEvents.f_12275_, SoundSource.MASTER, 0.7f, 1.2f);
        }
    }

    private static void stop(MinecraftServer server) {
        // The old type is kept so the message can name it. Callers only reach here with an event
        // active.
        RecyclingEventType old = active;
        active = null;
        nextEventTick = server.m_129783_().m_46467_() + intervalTicks();
        broadcast(server, Component.m_237113_("[Melnevo Event] ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(old.displayName + " ended.")
                        .m_130940_(ChatFormatting.WHITE)));
    }

    private static void broadcast(MinecraftServer server, Component message) {
        server.m_6846_().m_240416_(message, false);
    }

    /** Human-readable status line. */
    public static String status(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        // Seconds are ticks/20, truncated: 399 ticks shows 19s. The floor at 0 covers a passed
        // target and the -1 before the first tick.
        if (active != null) {
            return active.displayName + " active for "
                    + Math.max(0, (endTick - now) / 20) + "s";
        }
        return "idle, next event in " + Math.max(0, (nextEventTick - now) / 20) + "s";
    }

    // ── Admin overrides ───────────────────────────────────────────────────────

    /** Start an event immediately. Returns false if one is already active. */
    public static boolean forceStart(MinecraftServer server) {
        // This bypasses the interval and the enabled flag. While disabled the tick returns early,
        // so a forced event lasts until forceStop.
        if (active != null) return false;
        start(server);
        return true;
    }

    /** Stop the active event immediately. Returns false if none is active. */
    public static boolean forceStop(MinecraftServer server) {
        if (active == null) return false;
        stop(server);
        return true;
    }
}
