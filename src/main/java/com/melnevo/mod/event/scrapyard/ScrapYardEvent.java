package com.melnevo.mod.event.scrapyard;

import com.melnevo.mod.Melnevo;
import com.melnevo.mod.entity.scrapyard.ScrapGolemEntity;
import com.melnevo.mod.entity.scrapyard.ScrapRatEntity;
import com.melnevo.mod.entity.scrapyard.ScrapYardMob;
import com.melnevo.mod.event.ArenaSpawner;
import com.melnevo.mod.init.ModScrapYardEntities;
import com.melnevo.mod.init.ModScrapYardSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * The Scrap Yard encounter: a wave fight bound to one anchor position, ending with a Scrap Golem.
 *
 * <h2>The state machine</h2>
 *
 * <pre>
 *   DORMANT --start()--> LEAD_IN --normal wave--> SPAWNING --all spawned--> CLEARING
 *                          ^   |                                              |
 *                          |   +--boss wave--> BOSS_INTRO --> BOSS_FIGHT      |
 *                          |                                      |           |
 *                          +------------------ BREAK <--more waves+-----------+
 *                                                                 |
 *                                                             DEFEATED
 *
 *   any running phase --fail()--> FAILED --> COOLDOWN --> DORMANT
 * </pre>
 *
 * Legality is declarative (see {@link #legal}); an illegal transition is logged at error and
 * forces {@link Phase#FAILED}.
 *
 * Participants are the living, non-spectator players within {@link #ABANDON_RADIUS} of the
 * anchor. With none present for {@link #ABANDON_TICKS}, the event is abandoned.
 */
public class ScrapYardEvent
{
    /** Radius of the arena around the anchor. */
    public static final int ARENA_RADIUS = 40;

    /** How far from the anchor a player still counts as a participant. */
    private static final int ABANDON_RADIUS = 72;

    /** Ticks with no participants before the event is abandoned. */
    private static final int ABANDON_TICKS = 30 * 20;

    /**
     * Length of the golem intro. The 80 in tickBossIntro's pitch formula matches this value.
     */
    private static final int INTRO_TICKS = 4 * 20;

    /** How often, in ticks, the live set is reconciled against the level. */
    private static final int PRUNE_INTERVAL = 10;

    /** Consecutive passes a tracked UUID may be missing from the level before it is dropped. */
    private static final int MISSING_PASSES = 4;

    /** After loading, how long missing mobs are not counted as gone. */
    private static final int SETTLE_TICKS = 10 * 20;

    /** How often, in ticks, an ambient sound may play, and with what chance. */
    private static final int AMBIENCE_INTERVAL = 2 * 20;
    private static final float AMBIENCE_CHANCE = 0.25F;

    private static final int COOLDOWN_TICKS = 30 * 20;
    private static final int FAILED_TICKS = 3 * 20;

    /** Ticks without a successful placement before the event fails. */
    private static final int STALL_LIMIT = 15 * 20;

    /** Distance band from the anchor for wave adds. */
    private static final double ADD_MIN_DISTANCE = 7.0;
    private static final double ADD_MAX_DISTANCE = 18.0;

    /** Preferred distance band from the anchor for the golem. */
    private static final double BOSS_MIN_DISTANCE = 9.0;
    private static final double BOSS_MAX_DISTANCE = 13.0;


    // State machine
    // =============================================================================================

    public enum Phase { DORMANT, LEAD_IN, SPAWNING, CLEARING, BREAK, BOSS_INTRO, BOSS_FIGHT, FAILED, COOLDOWN, DEFEATED }

    public enum StartResult
    {
        STARTED, ALREADY_RUNNING, ALREADY_DEFEATED, COOLING_DOWN;

        public boolean started() { return this == STARTED; }
    }

    /** The position the event is centred on. */
    private final BlockPos anchor;

    private Phase phase = Phase.DORMANT;

    /** Which wave is in flight, as an index for {@link ScrapYardWave#byIndex}. */
    private int waveIndex;

    /** How many of the current wave's adds have been placed. At {@code total} the wave spawns no more. */
    private int spawnedThisWave;

    /** Ticks left in the current phase. */
    private int timer;

    /** Consecutive ticks with nobody holding the arena. For abandonment. */
    private int emptyTicks;

    /** Set when state changes; read and cleared by {@link #consumeDirty}. */
    private boolean dirty;

    /** UUIDs of the current wave's live mobs. Reconciled by {@link #pruneLive}. */
    private final Set<UUID> live = new HashSet<>();

    /** Consecutive prune passes that could not find a tracked UUID in the level. */
    private final Map<UUID, Integer> missing = new HashMap<>();

    /** Set after loading; while positive, missing mobs are not counted as gone. */
    private int settleTicks;

    /** Ticks without a successful placement. */
    private int stallTicks;

    /**
     * Null whenever the bar is hidden.
     */
    @Nullable
    private ServerBossEvent waveBar;

    public ScrapYardEvent(BlockPos anchor)
    {
        this.anchor = anchor.m_7949_();
    }

    public Phase phase()
    {
        return phase;
    }

    public boolean isBossOf(UUID id)
    {
        // True only during BOSS_FIGHT. During the intro bossId is still null.
        return id.equals(bossId) && phase == Phase.BOSS_FIGHT;
    }

    public int waveNumber()
    {
        return ScrapYardWave.byIndex(waveIndex).number();
    }

    public boolean isRunning()
    {
        return switch (phase)
        {
            case LEAD_IN, SPAWNING, CLEARING, BREAK, BOSS_INTRO, BOSS_FIGHT -> true;
            case DORMANT, FAILED, COOLDOWN, DEFEATED -> false;
        };
    }

    public boolean isDefeated()
    {
        return phase == Phase.DEFEATED;
    }

    /** Seconds of cooldown left, at least 1 while cooling down, otherwise 0. */
    public int cooldownSeconds()
    {
        // Integer division rounds down: 600 ticks shows 30, and the last 19 ticks would show 0.
        // The floor of 1 keeps a cooling yard from reporting 0.
        return phase == Phase.COOLDOWN ? Math.max(1, timer / 20) : 0;
    }

    /** Returns whether state changed since the last call, and clears the flag. */
    public boolean consumeDirty()
    {
        boolean was = dirty;
        dirty = false;
        return was;
    }


    // =============================================================================================
    // Transitions
    // =============================================================================================

    /**
     * Whether the encounter may start now, and if not, why.
     */
    public StartResult canStart()
    {
        return switch (phase)
        {
            case LEAD_IN, SPAWNING, CLEARING, BREAK, BOSS_INTRO, BOSS_FIGHT -> StartResult.ALREADY_RUNNING;
            case DORMANT -> StartResult.STARTED;

            // The failure delay and the cooldown give the same answer.
            case FAILED, COOLDOWN -> StartResult.COOLING_DOWN;
            case DEFEATED -> StartResult.ALREADY_DEFEATED;
        };
    }

    public StartResult start(ServerLevel level)
    {
        StartResult allowed = canStart();
        if (!allowed.started()) return allowed;

        waveIndex = 0;
        spawnedThisWave = 0;
        stallTicks = 0;
        live.clear();
        missing.clear();
        bossId = null;
        bossDown = false;
        enter(Phase.LEAD_IN, ScrapYardWave.LEAD_IN_TICKS);

        announceWave(level);
        return StartResult.STARTED;
    }

    /**
     * Allowed phase transitions. Self-transitions are always legal, and {@link Phase#FAILED} can be
     * entered from any running phase. Everything else must be a declared edge.
     *
     * Abandonment ({@link #reset}) sends a running event through {@code fail}, so it too ends in
     * {@link Phase#FAILED}, never in {@link Phase#DORMANT}.
     */
    private static boolean legal(Phase from, Phase to)
    {
        if (from == to) return true;
        if (to == Phase.FAILED) return from != Phase.DORMANT && from != Phase.COOLDOWN && from != Phase.DEFEATED;
        return switch (from)
        {
            case DORMANT -> to == Phase.LEAD_IN;
            case LEAD_IN -> to == Phase.SPAWNING || to == Phase.BOSS_INTRO;
            case SPAWNING -> to == Phase.CLEARING;
            case CLEARING -> to == Phase.BREAK || to == Phase.DEFEATED;
            case BREAK -> to == Phase.LEAD_IN;
            case BOSS_INTRO -> to == Phase.BOSS_FIGHT || to == Phase.DEFEATED;
            case BOSS_FIGHT -> to == Phase.DEFEATED;
            case FAILED -> to == Phase.COOLDOWN;

            // The one edge that re-opens the gate.
            case COOLDOWN -> to == Phase.DORMANT;

            // The session is over.
            case DEFEATED -> false;
        };
    }

    /** Moves to the given phase with a fresh timer. An illegal edge is logged, not pasted over,
     *  and forces {@link Phase#FAILED}. */
    private void enter(Phase next, int ticks)
    {
        // Self-transitions pass here and still re-arm the timer.
        if (!legal(phase, next))
        {
            Melnevo.LOGGER.error("Scrap Yard at {} attempted illegal transition {} -> {}; failing the event",
                    anchor, phase, next);
            phase = Phase.FAILED;
            timer = FAILED_TICKS;
            dirty = true;
            return;
        }
        phase = next;
        timer = ticks;
        dirty = true;
    }

    /**
     * Ends a running event: removes its mobs and the golem, hides the bar and shows the reason to
     * the participants. Does nothing when the event is not running.
     */
    public void fail(ServerLevel level, String reasonKey)
    {
        // This guard mirrors the FAILED rule in legal(), so the enter() below never takes its
        // illegal-edge path. Calling fail() while already FAILED passes the guard, replays the
        // sound and title, and restarts the failure delay.
        if (phase == Phase.DORMANT || phase == Phase.COOLDOWN || phase == Phase.DEFEATED) return;

        level.m_5594_(null, anchor, ModScrapYardSounds.EVENT_FAIL.get(), SoundSource.HOSTILE, 2.0F, 1.0F);
        despawnLive(level);
        despawnBoss(level);
        hideBar();
        // The title goes to whoever is within ABANDON_RADIUS, which does not depend on the phase,
        // so it may follow the phase change.
        enter(Phase.FAILED, FAILED_TICKS);
        title(level, reasonKey, ChatFormatting.RED);
    }

    /** Fails the event as abandoned. */
    public void reset(ServerLevel level)
    {
        fail(level, "msg.melnevo.scrap_yard_abandoned");
    }

    /**
     * Waits out the failure delay so the title and sound can reach the players, then resets the
     * wave progress and starts the cooldown.
     */
    private void tickFailed(ServerLevel level)
    {
        if (--timer > 0) return;

        // Progress is cleared only once the delay ends. emptyTicks is cleared too, so a later
        // start does not begin part-way to abandonment.
        waveIndex = 0;
        spawnedThisWave = 0;
        stallTicks = 0;
        emptyTicks = 0;
        enter(Phase.COOLDOWN, COOLDOWN_TICKS);
    }


    // =============================================================================================
    // Tick
    // =============================================================================================

    private void tickCooldown(ServerLevel level)
    {
        if (--timer > 0) return;

        enter(Phase.DORMANT, 0);
        // Signals that the yard can be started again.
        level.m_5594_(null, anchor, ModScrapYardSounds.LOCK_OPEN.get(), SoundSource.BLOCKS, 1.0F, 0.8F);
    }

    public void tick(ServerLevel level)
    {
        // FAILED and COOLDOWN are not running, so they are handled before the isRunning check.
        // Participants and abandonment are tracked only while running.
        if (phase == Phase.FAILED)
        {
            tickFailed(level);
            return;
        }
        if (phase == Phase.COOLDOWN)
        {
            tickCooldown(level);
            return;
        }
        if (!isRunning()) return;
        if (settleTicks > 0) settleTicks--;

        List<ServerPlayer> present = participants(level);
        if (present.isEmpty())
        {
            // 600 consecutive empty ticks, 30 seconds. Any tick with a participant restarts the
            // count.
            if (++emptyTicks >= ABANDON_TICKS)
            {
                // Returning here skips bar sync and the phase handler on the tick the event fails.
                reset(level);
                return;
            }
        }
        else emptyTicks = 0;

        // The bar is synced before the phase handler, so spawns and phase changes made this tick
        // show on the next one.
        syncBar(present);

        // Both cadences follow the level's clock rather than this event's timer, so they carry on
        // through phase changes. Pruning runs before the phase handler, so tickClearing sees drops
        // made this tick.
        if (level.m_46467_() % PRUNE_INTERVAL == 0L) pruneLive(level);
        if (level.m_46467_() % AMBIENCE_INTERVAL == 0L) tickAmbience(level, present);

        switch (phase)
        {
            case LEAD_IN -> tickLeadIn(level, present);
            case SPAWNING -> tickSpawning(level, present);
            case CLEARING -> tickClearing(level);
            case BREAK -> tickBreak(level);
            case BOSS_INTRO -> tickBossIntro(level, present);
            case BOSS_FIGHT -> tickBossFight(level);
            default -> { }
        }
    }

    private void tickLeadIn(ServerLevel level, List<ServerPlayer> present)
    {
        if (--timer > 0) return;

        ScrapYardWave wave = ScrapYardWave.byIndex(waveIndex);
        if (wave.isBoss())
        {
            beginBossIntro(level);
            return;
        }
        spawnedThisWave = 0;
        stallTicks = 0;
        // enter() zeroes the timer, so it must run before spawnGroup, which arms the group
        // interval. In the other order the interval would be wiped and the next group would spawn
        // on the next tick.
        enter(Phase.SPAWNING, 0);

        // The first group spawns right away.
        spawnGroup(level, wave, present);
    }

    /**
     * Spawns the wave group by group; fails the event if placement keeps stalling.
     */
    private void tickSpawning(ServerLevel level, List<ServerPlayer> present)
    {
        ScrapYardWave wave = ScrapYardWave.byIndex(waveIndex);

        // stallTicks counts every tick here, waiting ones included, and only a placed add resets
        // it. A wave whose group interval reaches STALL_LIMIT (300 ticks) therefore fails even
        // when every add places.
        if (++stallTicks >= STALL_LIMIT)
        {
            Melnevo.LOGGER.warn("Scrap Yard at {} could not place wave {} for {} ticks ({} of {} spawned); failing the event",
                    anchor, wave.number(), STALL_LIMIT, spawnedThisWave, wave.total());
            fail(level, "msg.melnevo.scrap_yard_no_room");
            return;
        }

        if (--timer > 0) return;

        spawnGroup(level, wave, present);
        // A group may place fewer adds than its batch. The wave then keeps spawning at each
        // interval until total is reached or the stall limit fails it.
        if (spawnedThisWave >= wave.total())
        {
            enter(Phase.CLEARING, 0);
        }
    }

    /**
     * The wave is complete once no tracked mob remains and loading has settled.
     */
    private void tickClearing(ServerLevel level)
    {
        // Completion waits out settleTicks, so a freshly loaded event never completes in its first
        // 200 ticks.
        if (!live.isEmpty() || settleTicks > 0) return;

        completeWave(level);
    }

    private void tickBreak(ServerLevel level)
    {
        if (--timer > 0) return;

        enter(Phase.LEAD_IN, ScrapYardWave.LEAD_IN_TICKS);
        announceWave(level);
    }

    /**
     * Clears any remaining adds and starts the golem's intro.
     */
    private void beginBossIntro(ServerLevel level)
    {
        despawnLive(level);
        hideBar();
        enter(Phase.BOSS_INTRO, INTRO_TICKS);

        level.m_5594_(null, anchor, ModScrapYardSounds.METAL_IMPACT.get(), SoundSource.HOSTILE, 3.0F, 0.5F);
        title(level, "msg.melnevo.scrap_yard_boss_intro", ChatFormatting.DARK_RED);
    }

    /**
     * Plays the intro effects, then tries to spawn the golem each tick until it succeeds or
     * placement has stalled for {@link #STALL_LIMIT} ticks.
     */
    private void tickBossIntro(ServerLevel level, List<ServerPlayer> present)
    {
        // The timer starts at INTRO_TICKS (80), so the first value seen here is 79. It keeps
        // dropping below zero while the golem cannot be placed. The particles (every 8) and sounds
        // (every 20) keep firing, and the pitch keeps rising: 0.6 at 60, 0.9 at 0, 1.0 at -20.
        int left = --timer;

        if (left % 8 == 0)
        {
            level.m_8767_(ParticleTypes.f_123755_, anchor.m_123341_() + 0.5,
                    anchor.m_123342_() + 0.4, anchor.m_123343_() + 0.5,
                    16, 3.0, 0.3, 3.0, 0.01);
        }
        if (left % 20 == 0)
        {
            level.m_5594_(null, anchor, ModScrapYardSounds.METAL_BREAK.get(),
                    SoundSource.HOSTILE, 2.0F, 0.5F + (INTRO_TICKS - left) / 200.0F);
        }

        if (left > 0) return; // still warming up; bossId stays null until it spawns

        // Only failed tries after the intro add to the stall count. A spawnBoss that returns true
        // never counts, including the null-create path that has already failed the event.
        if (!spawnBoss(level, present) && ++stallTicks >= STALL_LIMIT)
        {
            // No room for the golem: fail like a stalled add.
            Melnevo.LOGGER.warn("Scrap Yard at {} found nowhere to place the golem in {} ticks; failing the event",
                    anchor, STALL_LIMIT);
            fail(level, "msg.melnevo.scrap_yard_no_room");
        }
    }


    // =============================================================================================
    // Spawning
    // =============================================================================================

    /**
     * Places the Scrap Golem and raises it. Prefers the
     * {@value #BOSS_MIN_DISTANCE}-{@value #BOSS_MAX_DISTANCE} band around the anchor and falls back
     * to a wider one; returns {@code false} only when no spot was found.
     */
    private boolean spawnBoss(ServerLevel level, List<ServerPlayer> present)
    {
        EntityType<ScrapGolemEntity> type = ModScrapYardEntities.SCRAP_GOLEM.get();
        BlockPos spot = ArenaSpawner.find(level, type, anchor, BOSS_MIN_DISTANCE, BOSS_MAX_DISTANCE, present);
        if (spot == null)
        {
            // The fallback widens the band to 7 through 20 blocks.
            spot = ArenaSpawner.find(level, type, anchor, ADD_MIN_DISTANCE, 20.0, present);
        }
        if (spot == null) return false;

        ScrapGolemEntity golem = type.m_20615_(level);
        if (golem == null)
        {
            // Not a placement problem, so fail at once rather than stalling.
            Melnevo.LOGGER.error("Scrap Yard at {}: SCRAP_GOLEM.create() returned null; failing the event", anchor);
            fail(level, "msg.melnevo.scrap_yard_no_room");
            // Returning true keeps tickBossIntro from also counting a stall on an event that
            // fail() has just moved to FAILED.
            return true;
        }
        golem.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        golem.setEventAnchor(anchor);   // before finalizing the spawn
        golem.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
        golem.beginEmerge();
        level.m_7967_(golem);

        // bossId is set only after the golem is added, together with the move to BOSS_FIGHT.
        bossId = golem.m_20148_();
        bossDown = false;
        stallTicks = 0;
        enter(Phase.BOSS_FIGHT, 0);

        title(level, "msg.melnevo.scrap_yard_boss_name", ChatFormatting.RED);
        return true;
    }

    /**
     * Ends the fight once the golem's death was reported, it is no longer alive, or it has been
     * missing from the level for {@link #MISSING_PASSES} passes.
     */
    private void tickBossFight(ServerLevel level)
    {
        // With no golem to watch, as after loading a save without a Boss entry, the fight counts
        // as won.
        if (bossId == null)
        {
            enter(Phase.DEFEATED, 0);
            return;
        }

        // A reported death is authoritative; otherwise the golem's presence in the level decides.
        Entity boss = level.m_8791_(bossId);
        boolean gone;
        if (bossDown)
        {
            gone = true;
        }
        else if (boss != null)
        {
            // A golem that is present but not alive ends the fight even without a death report. A
            // living one clears any missing count from earlier passes.
            gone = !boss.m_6084_();
            if (!gone) missing.remove(bossId);
        }
        else if (settleTicks <= 0 && level.m_46467_() % PRUNE_INTERVAL == 0L)
        {
            // Only counted on the prune cadence, never every tick.
            gone = missing.merge(bossId, 1, Integer::sum) >= MISSING_PASSES;
        }
        else gone = false;

        // Misses for the golem accumulate only on PRUNE_INTERVAL ticks after settling. An absent
        // golem ends the fight on the fourth straight miss, 30 ticks after the first.
        if (gone)
        {
            missing.remove(bossId);
            bossId = null;
            bossDown = false;
            enter(Phase.DEFEATED, 0);
            hideBar();
            title(level, "msg.melnevo.scrap_yard_cleared", ChatFormatting.GREEN);
            level.m_5594_(null, anchor, ModScrapYardSounds.WAVE_COMPLETE.get(), SoundSource.HOSTILE, 2.0F, 1.0F);
            // Every participant is credited with the kill.
            for (ServerPlayer player : participants(level)) ScrapYardEventHooks.onGolemDefeated(player);
        }
    }


    // =============================================================================================
    // Wave plumbing
    // =============================================================================================

    /** Places one group and arms the next interval. */
    private void spawnGroup(ServerLevel level, ScrapYardWave wave, List<ServerPlayer> present)
    {
        int remaining = wave.total() - spawnedThisWave;
        // When the first group already placed the whole wave, the next call gets a batch of zero
        // and only re-arms the timer before tickSpawning moves to CLEARING.
        int batch = Math.min(wave.groupSize(), remaining);
        EntityType<? extends Mob> type = wave.type();

        for (int i = 0; i < batch; i++)
        {
            BlockPos spot = ArenaSpawner.find(level, type, anchor, ADD_MIN_DISTANCE, ADD_MAX_DISTANCE, present);
            if (spot == null) continue;   // one add short is not worth resetting the meter

            Mob mob = type.m_20615_(level);
            if (mob == null) continue;

            double sx = spot.m_123341_() + 0.5;
            double sy = spot.m_123342_();
            double sz = spot.m_123343_() + 0.5;
            mob.m_7678_(sx, sy, sz, level.f_46441_.m_188501_() * 360.0F, 0.0F);

            // Set before finalizing the spawn.
            if (mob instanceof ScrapYardMob ym) ym.setEventAnchor(anchor);

            mob.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
            // Rats emerge from the ground.
            if (mob instanceof ScrapRatEntity rat) rat.beginEmerging();
            level.m_7967_(mob);
            live.add(mob.m_20148_());
            spawnedThisWave++;
            // Only an actual placement resets the stall meter.
            stallTicks = 0;

            level.m_5594_(null, spot, ModScrapYardSounds.WAVE_START.get(),
                    SoundSource.HOSTILE, 0.5F, 1.4F + level.f_46441_.m_188501_() * 0.2F);

            level.m_8767_(ParticleTypes.f_123755_, mob.m_20185_(), mob.m_20186_() + 0.3,
                    mob.m_20189_(), 8, 0.3, 0.2, 0.3, 0.01);
        }

        // Armed whatever was placed, so a group that placed nothing still waits a full interval
        // before the next try.
        timer = wave.groupInterval();
        dirty = true;
    }

    /**
     * Now and then plays a yard ambience sound at a random point near a random participant.
     */
    private void tickAmbience(ServerLevel level, List<ServerPlayer> present)
    {
        if (present.isEmpty()) return;
        if (phase == Phase.DEFEATED) return;
        // Tried every 40 ticks with a 25% chance, so a sound plays on average once every 160
        // ticks.
        if (level.f_46441_.m_188501_() >= AMBIENCE_CHANCE) return;

        ServerPlayer near = present.get(level.f_46441_.m_188503_(present.size()));
        // Up to 12 blocks either way on x and z, and 0 to 6 blocks above the chosen player.
        double x = near.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 24.0;
        double y = near.m_20186_() + level.f_46441_.m_188500_() * 6.0;
        double z = near.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 24.0;
        level.m_6263_(null, x, y, z, ModScrapYardSounds.YARD_AMBIENCE.get(),
                SoundSource.AMBIENT, 0.7F, 0.7F + level.f_46441_.m_188501_() * 0.3F);
    }

    /**
     * Reconciles {@link #live} against the level.
     *
     * A dead mob is dropped at once; a UUID missing from the level is dropped only after
     * {@link #MISSING_PASSES} consecutive passes, and not while loading is settling.
     */
    private void pruneLive(ServerLevel level)
    {
        if (live.isEmpty()) return;

        boolean changed = false;
        // Iterator removal lets entries be dropped while the set is walked.
        var it = live.iterator();
        while (it.hasNext())
        {
            UUID id = it.next();
            Entity entity = level.m_8791_(id);
            if (entity != null)
            {
                if (entity.m_6084_())
                {
                    missing.remove(id);
                    continue;
                }

                // Dead, but the death was never reported. Dropping it here lets the wave finish.
                it.remove();
                missing.remove(id);
                changed = true;
                continue;
            }

            if (settleTicks > 0) continue;

            // The first miss gives a count of 1, so the UUID is dropped on the fourth consecutive
            // miss, 30 ticks after the first. A miss during settling neither counts nor clears the
            // count.
            if (missing.merge(id, 1, Integer::sum) >= MISSING_PASSES)
            {
                it.remove();
                missing.remove(id);
                changed = true;
            }
        }

        if (changed) dirty = true;
    }

    /** Called when a mob dies; marks the golem down or drops the mob from {@link #live}. The golem's
     *  death advances the phase via {@link #bossDown} in {@link #tickBossFight}. */
    public void onMobDied(UUID id)
    {
        // The golem is never added to live, so these two checks are independent. A report for a
        // UUID that is neither changes nothing.
        if (id.equals(bossId))
        {
            bossDown = true;
            dirty = true;
        }

        if (live.remove(id))
        {
            missing.remove(id);
            dirty = true;
        }
    }

    /**
     * Removes the golem from the level, if present, and forgets its UUID.
     */
    private void despawnBoss(ServerLevel level)
    {
        if (bossId == null) return;

        Entity boss = level.m_8791_(bossId);
        if (boss != null)
        {
            level.m_8767_(ParticleTypes.f_123755_, boss.m_20185_(), boss.m_20186_() + 1.0,
                    boss.m_20189_(), 24, 0.8, 1.0, 0.8, 0.02);
            boss.m_146870_();
        }

        missing.remove(bossId);
        bossId = null;
        bossDown = false;
    }

    /**
     * Removes every tracked mob still in the level and forgets all of them.
     */
    private void despawnLive(ServerLevel level)
    {
        for (UUID id : live)
        {
            Entity entity = level.m_8791_(id);
            if (entity == null) continue;

            level.m_8767_(ParticleTypes.f_123762_, entity.m_20185_(), entity.m_20186_() + 0.5,
                    entity.m_20189_(), 6, 0.3, 0.3, 0.3, 0.01);
            entity.m_146870_();
        }

        live.clear();
        missing.clear();
        dirty = true;
    }

    private void completeWave(ServerLevel level)
    {
        level.m_5594_(null, anchor, ModScrapYardSounds.WAVE_COMPLETE.get(),
                SoundSource.HOSTILE, 1.6F, 1.0F);
        title(level, "msg.melnevo.scrap_yard_wave_complete", ChatFormatting.GREEN);

        // Called before waveIndex moves, so the hook sees the wave just cleared.
        ScrapYardEventHooks.onWaveCleared(level, this, ScrapYardWave.byIndex(waveIndex));

        // With no waves left the event ends here without a golem, by the CLEARING to DEFEATED
        // edge.
        if (waveIndex + 1 >= ScrapYardWave.count())
        {
            enter(Phase.DEFEATED, 0);
            return;
        }

        waveIndex++;
        // After the 100-tick break, LEAD_IN opens for the next wave. A boss wave turns into the
        // intro there instead of spawning.
        enter(Phase.BREAK, ScrapYardWave.BREAK_TICKS);
    }

    private void announceWave(ServerLevel level)
    {
        ScrapYardWave wave = ScrapYardWave.byIndex(waveIndex);

        level.m_5594_(null, anchor, ModScrapYardSounds.WAVE_START.get(),
                SoundSource.HOSTILE, 1.6F, 1.0F);
        for (ServerPlayer player : participants(level))
        {
            player.m_5661_(Component.m_237110_("msg.melnevo.scrap_yard_wave",
                    wave.number(), ScrapYardWave.count()).m_130940_(ChatFormatting.GOLD), true);
        }
    }


    // =============================================================================================
    // Who is here
    // =============================================================================================

    /**
     * The living, non-spectator players within {@link #ABANDON_RADIUS} of the anchor.
     */
    public List<ServerPlayer> participants(ServerLevel level)
    {
        List<ServerPlayer> found = new ArrayList<>();
        // The test is an axis-aligned box, so near its corners a player counts at more than
        // ABANDON_RADIUS straight-line distance.
        AABB box = new AABB(anchor).m_82400_(ABANDON_RADIUS);
        for (ServerPlayer player : level.m_6907_())
        {
            if (!player.m_5833_() && player.m_6084_()
                    && box.m_82393_(player.m_20185_(), player.m_20186_(), player.m_20189_()))
            {
                found.add(player);
            }
        }
        return found;
    }


    // =============================================================================================
    // Presentation
    // =============================================================================================

    /** Shows the share of this wave's adds still outstanding, unspawned ones included. Hidden
     *  outside the wave phases. */
    private void syncBar(List<ServerPlayer> present)
    {
        boolean wanted = switch (phase)
        {
            case LEAD_IN, SPAWNING, CLEARING, BREAK -> true;
            case DORMANT, BOSS_INTRO, BOSS_FIGHT, FAILED, COOLDOWN, DEFEATED -> false;
        };

        if (!wanted)
        {
            hideBar();
            return;
        }

        if (waveBar == null)
        {
            // Created on demand, and again after hideBar or a load has set the field to null.
            waveBar = new ServerBossEvent(Component.m_237119_(),
                    BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_10);
        }

        ScrapYardWave wave = ScrapYardWave.byIndex(waveIndex);
        waveBar.m_6456_(Component.m_237110_("bossbar.melnevo.scrap_yard",
                wave.number(), ScrapYardWave.count()).m_130940_(ChatFormatting.GOLD));

        // Unspawned adds count as outstanding, so placing an add leaves the bar unchanged and only
        // deaths and prunes lower it. With total 12, 8 spawned and 3 alive it shows 7/12, about
        // 0.58. A total of zero or less shows an empty bar instead of dividing by zero.
        int outstanding = wave.total() - spawnedThisWave + live.size();
        waveBar.m_142711_(wave.total() <= 0 ? 0.0F
                : Math.max(0.0F, Math.min(1.0F, (float) outstanding / wave.total())));

        Set<ServerPlayer> want = new HashSet<>(present);
        // A copy is walked because removing players changes the bar's own player collection.
        for (ServerPlayer player : new ArrayList<>(waveBar.m_8324_()))
        {
            if (!want.contains(player)) waveBar.m_6539_(player);
        }
        for (ServerPlayer player : want) waveBar.m_6543_(player);
    }

    private void hideBar()
    {
        if (waveBar != null)
        {
            waveBar.m_7706_();
            // Nulling the field makes the next syncBar build a fresh bar. With no bar, hideBar
            // does nothing.
            waveBar = null;
        }
    }

    private void title(ServerLevel level, String key, ChatFormatting colour)
    {
        Component text = Component.m_237115_(key).m_130940_(colour);
        for (ServerPlayer player : participants(level)) player.m_5661_(text, true);
    }

    /**
     * Hides the wave bar.
     */
    public void onUnload()
    {
        hideBar();
    }

    /**
     * The golem's UUID while the fight is on, otherwise {@code null}.
     */
    @Nullable
    private UUID bossId;

    /** Set when the golem's death was reported. */
    private boolean bossDown;


    // =============================================================================================
    // Persistence
    // =============================================================================================

    public CompoundTag save()
    {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Phase", phase.name());
        tag.m_128405_("Wave", waveIndex);
        tag.m_128405_("Spawned", spawnedThisWave);
        tag.m_128405_("Timer", timer);
        tag.m_128405_("EmptyTicks", emptyTicks);
        tag.m_128405_("StallTicks", stallTicks);
        if (bossId != null) tag.m_128362_("Boss", bossId);
        tag.m_128379_("BossDown", bossDown);

        ListTag ids = new ListTag();
        for (UUID id : live)
        {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Id", id);
            ids.add(entry);
        }
        tag.m_128365_("Live", ids);

        tag.m_128365_("Anchor", NbtUtils.m_129224_(anchor));
        return tag;
    }

    public void load(CompoundTag tag)
    {
        // A saved name that is not a Phase constant falls back to DORMANT. The phase is set
        // directly, bypassing enter() and its legality check, and the timer is restored as saved.
        try { phase = Phase.valueOf(tag.m_128461_("Phase")); }
        catch (IllegalArgumentException ignored) { phase = Phase.DORMANT; }

        waveIndex = tag.m_128451_("Wave");
        spawnedThisWave = tag.m_128451_("Spawned");
        timer = tag.m_128451_("Timer");
        emptyTicks = tag.m_128451_("EmptyTicks");
        stallTicks = tag.m_128451_("StallTicks");
        bossId = tag.m_128403_("Boss") ? tag.m_128342_("Boss") : null;
        bossDown = tag.m_128471_("BossDown");

        live.clear();
        // 10 is the compound tag type.
        ListTag ids = tag.m_128437_("Live", 10);
        for (int i = 0; i < ids.size(); i++)
        {
            CompoundTag entry = ids.m_128728_(i);
            // Entries without an Id are skipped.
            if (entry.m_128403_("Id")) live.add(entry.m_128342_("Id"));
        }
        // Missing counts are not saved, so every tracked UUID starts fresh after a load.
        missing.clear();

        // Give entities time to load before counting them missing.
        settleTicks = SETTLE_TICKS;
        // A restored event must get a bar on its first sync.
        waveBar = null;
    }
}
