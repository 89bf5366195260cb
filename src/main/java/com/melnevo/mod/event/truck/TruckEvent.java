/*
 * Runs one truck event on the server as a fixed sequence of phases, each with a countdown, and
 * switches phases only through enter, which also pushes the phase to the truck for clients.
 * serverTick is the single driver: it steps shared cooldowns, abandons the event after a minute
 * with no nearby player, periodically prunes the crew set, refreshes the crew boss bar, then calls
 * exactly one per-phase method. Crew are spawned one at a time during DEPLOY and tracked by UUID
 * in live, and COMBAT ends only once that set is empty. After that, a player holding keys at the
 * rear can unlock the truck and take the cargo one stack per use. save and load round-trip the
 * counters, crew ids and remaining cargo, and load starts a settle window so crew that are not yet
 * loaded are not dropped at once.
 */
package com.melnevo.mod.event.truck;

import com.melnevo.mod.Melnevo;
import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.entity.truck.TruckMob;
import com.melnevo.mod.event.ArenaSpawner;
import com.melnevo.mod.init.ModTruckItems;
import com.melnevo.mod.init.ModTruckSounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * One truck engagement.
 *
 * Owns the whole state machine from the first warning until the truck drives off. The truck
 * drives itself into position, and the crew only appears once it has stopped. State is saved
 * with the owning {@link MelnevoTruckEntity}.
 */
public class TruckEvent {

    public static final int ARENA_RADIUS = 48;

    /**
     * The truck's bounding box is grown by this many blocks in participants; players outside it
     * count as absent.
     */
    private static final int ABANDON_RADIUS = 80;
    /**
     * 1200 ticks, one minute at 20 ticks per second, of consecutive empty ticks before serverTick
     * abandons the event.
     */
    private static final int ABANDON_TICKS = 20 * 60;
    /**
     * Pruning runs on ticks where the world game time is a multiple of 10, so its cadence does not
     * depend on the phase.
     */
    private static final int PRUNE_INTERVAL = 10;
    /**
     * A crew id that the lookup fails to find on 4 counted prune passes, about 40 ticks, is
     * dropped from live.
     */
    private static final int MISSING_PASSES = 4;
    /**
     * 200 ticks after load during which pruning does not count missing ids and COMBAT cannot end.
     */
    private static final int SETTLE_TICKS = 20 * 10;

    private static final int LEAD_IN_TICKS = 100;
    /**
     * Upper bound on the approach. Once it runs out, braking starts even if the park spot was
     * never reached.
     */
    private static final int APPROACH_MAX_TICKS = 700;
    /**
     * Spacing in ticks between crew members in DEPLOY. It is also the wait before each retry once
     * the deploy timer has run out.
     */
    private static final int DEPLOY_STAGGER = 6;
    /**
     * deployStalls is post-incremented against this value, so values 0 to 9 each buy one more
     * 6-tick retry, and the 11th expiry with crew still missing abandons the event.
     */
    private static final int DEPLOY_GRACE = 10;
    /**
     * Ring passed to ArenaSpawner.find when no spot is clear behind the tailgate.
     */
    private static final double FALLBACK_MIN_DISTANCE = 3.0;
    private static final double FALLBACK_MAX_DISTANCE = 9.0;

    /**
     * 12000 ticks, ten minutes, spent in DEFEATED before the truck departs if nobody unlocks it.
     */
    private static final int DEFEATED_LINGER = 20 * 60 * 10;
    /**
     * 2400 ticks, two minutes. takeCargo resets the OPEN countdown to this value on every take.
     */
    private static final int OPEN_LINGER = 20 * 60 * 2;
    private static final float CRUISE_SPEED = 0.22f;
    /**
     * Speed gained per tick while accelerating. From rest it reaches the 0.22 cap on the 19th
     * tick, since 18 × 0.012 = 0.216.
     */
    private static final float SPEED_RAMP = 0.012f;
    /**
     * Horizontal distance to the park spot at which the approach gives way to braking.
     */
    private static final double BRAKE_DISTANCE = 7.0;
    /**
     * While braking, the truck stops steering once it is this close to the park spot,
     * horizontally.
     */
    private static final double PARK_DISTANCE = 1.2;
    private static final int VILLAGE_REACT_INTERVAL = 40;

    /**
     * Declaration order matters: beforeDefeat and lockEverOpened compare ordinals, so BRAKING (2)
     * counts as before DEFEATED (5). Inserting or reordering constants shifts both tests and the
     * boss-bar and pruning rules built on them.
     */
    public enum Phase {
        LEAD_IN(true, true, false),
        APPROACH(true, true, false),
        BRAKING(true, true, false),
        DEPLOY(true, true, true),
        COMBAT(true, true, false),
        DEFEATED(false, false, false),
        UNLOCKING(false, false, false),
        OPEN(false, false, true),
        CLOSING(false, false, false),
        DEPARTING(true, false, false);

        /**
         * Per-phase flags set by the constructor and only read through the three accessors below.
         */
        private final boolean engine;
        private final boolean lights;
        private final boolean rear;

        Phase(boolean engine, boolean lights, boolean rear) {
            this.engine = engine;
            this.lights = lights;
            this.rear = rear;
        }

        public boolean engineRunning() { return engine; }
        public boolean warningLights() { return lights; }
        public boolean rearOpen() { return rear; }

        /** True for every phase before DEFEATED. */
        public boolean beforeDefeat() { return ordinal() < DEFEATED.ordinal(); }

        /** True from COMBAT onward. */
        public boolean lockEverOpened() { return ordinal() >= COMBAT.ordinal(); }
    }

    /**
     * Owning entity. Position, speed, phase sync and removal all go through it.
     */
    private final MelnevoTruckEntity truck;

    private Phase phase = Phase.LEAD_IN;
    private int timer = LEAD_IN_TICKS;
    /**
     * Counts ticks since the last enter. serverTick increments it before dispatch, so a phase
     * method sees 1 on its first tick.
     */
    private int phaseTicks;
    private int emptyTicks;
    private int settleTicks;
    /**
     * Number of crew spawned so far. It is also the index of the next TruckCrew role and drives
     * the spawn offsets.
     */
    private int deployed;
    private int deployStalls;
    /**
     * Shared by approach, braking and departure, so braking decays from whatever speed the
     * approach reached.
     */
    private float speed;

    /**
     * Crew ids still counted as standing. Entries leave through onMobDied, release, pruning or
     * abandon, and COMBAT ends when the set is empty.
     */
    private final Set<UUID> live = new HashSet<>();
    /**
     * Per-id count of prune passes on which the entity lookup returned nothing. It is cleared
     * whenever the entity is found.
     */
    private final Map<UUID, Integer> missing = new HashMap<>();
    @Nullable
    private UUID bossId;
    private boolean bossDown;

    private boolean villagerLost;

    @Nullable
    private BlockPos park;
    @Nullable
    private UUID starterId;
    /**
     * Handed back to TruckEventManager in onRemoved, together with the game time.
     */
    private long villageKey;

    /**
     * Stacks still to hand out. takeCargo removes from the end, so the list is kept in reverse
     * hand-out order.
     */
    private final List<ItemStack> cargo = new ArrayList<>();
    /**
     * Makes rollCargo run at most once per event. It is saved, so a reload does not reroll.
     */
    private boolean cargoRolled;
    private boolean unlocked;
    private boolean lootedAny;
    /**
     * Counts takes up to TruckLoot.CORE_STACKS and then stops increasing.
     */
    private int coreTaken;

    /**
     * Created lazily by syncBar and set back to null by hideBar, so null means no bar is currently
     * shown.
     */
    @Nullable
    private ServerBossEvent crewBar;
    private int hornCooldown;

    public TruckEvent(MelnevoTruckEntity truck) {
        this.truck = truck;
    }

    public Phase phase() { return phase; }

    /** True when {@code id} is this convoy's crew leader. */
    public boolean isBossOf(UUID id) {
        // A null bossId, before any boss has spawned, simply yields false. The argument itself
        // must be non-null.
        return id.equals(bossId);
    }

    /**
     * Begin the engagement. The warning comes out immediately; the convoy arrives after
     * {@link #LEAD_IN_TICKS}.
     */
    public void begin(ServerLevel level, BlockPos park, @Nullable ServerPlayer starter, long villageKey) {
        // The starter is optional. villageKey is kept only so that onRemoved can report back to
        // the manager.
        this.park = park.m_7949_();
        this.villageKey = villageKey;
        this.starterId = starter == null ? null : starter.m_20148_();
        // The timer is already set by the field initialiser, but going through enter also syncs
        // the phase to the truck before the first tick.
        enter(Phase.LEAD_IN, LEAD_IN_TICKS);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.EVENT_DISTANT_ENGINE.get(),
                SoundSource.HOSTILE, 3.0f, 0.85f);
        title(level, "msg.melnevo.truck_incoming", ChatFormatting.GRAY);
    }

    /**
     * Phase changes in the tick and use paths go through here so the countdown, phaseTicks and the
     * truck's synced phase always change together.
     */
    private void enter(Phase next, int ticks) {
        this.phase = next;
        this.timer = ticks;
        this.phaseTicks = 0;
        truck.setPhaseSync(next);
    }

    // ---------------- Client ----------------

    public void clientTick() {
        // Reads the phase from the truck rather than this object, because serverTick returns early
        // off a ServerLevel and never advances this object's own phase on the client.
        Level level = truck.m_9236_();
        Phase current = truck.phase();

        // Roughly 40% of ticks while the engine runs, one particle is placed behind and 2.6 above
        // the truck, jittered by up to 0.2 either way.
        if (current.engineRunning() && level.f_46441_.m_188501_() < 0.4f) {
            Vec3 back = truck.forward().m_82490_(-3.4);
            level.m_7106_(ParticleTypes.f_123762_,
                    truck.m_20185_() + back.f_82479_ + (level.f_46441_.m_188500_() - 0.5) * 0.4,
                    truck.m_20186_() + 2.6,
                    truck.m_20189_() + back.f_82481_ + (level.f_46441_.m_188500_() - 0.5) * 0.4,
                    0, 0.02, 0);
        }

        // During braking, about half of ticks add one particle within 1.5 blocks of the truck at
        // ground level.
        if (current == Phase.BRAKING && level.f_46441_.m_188501_() < 0.5f) {
            level.m_7106_(ParticleTypes.f_123777_,
                    truck.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 3.0,
                    truck.m_20186_() + 0.1,
                    truck.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 3.0,
                    0, 0.01, 0);
        }
    }

    // ---------------- Server ----------------

    public void serverTick() {
        if (!(truck.m_9236_() instanceof ServerLevel level)) return;

        if (settleTicks > 0) settleTicks--;
        if (hornCooldown > 0) hornCooldown--;
        phaseTicks++;

        List<ServerPlayer> present = participants(level);
        // Any present player resets the counter, so only 1200 consecutive empty ticks end the
        // event. No cargo is handed out on that path.
        if (present.isEmpty()) {
            emptyTicks++;
            if (emptyTicks >= ABANDON_TICKS) {
                abandon(level);
                return;
            }
        } else {
            emptyTicks = 0;
        }

        // After defeat, live no longer gates anything, so pruning stops.
        if (level.m_46467_() % PRUNE_INTERVAL == 0L && phase.beforeDefeat()) {
            pruneLive(level);
        }

        // Runs before the phase methods, so the bar reflects spawns and deaths up to the previous
        // tick.
        syncBar(present);

        switch (phase) {
            case LEAD_IN -> tickLeadIn(level, present);
            case APPROACH -> tickApproach(level, present);
            case BRAKING -> tickBraking(level);
            case DEPLOY -> tickDeploy(level);
            case COMBAT -> tickCombat(level);
            case DEFEATED -> tickDefeated(level);
            case UNLOCKING -> tickUnlocking(level);
            case OPEN -> tickOpen(level);
            case CLOSING -> tickClosing(level);
            case DEPARTING -> tickDeparting(level);
        }
    }

    /**
     * With the 100-tick timer, villagers react on phaseTicks 40 and 80, the warning sound plays at
     * 40, and the switch to APPROACH happens on the 100th tick.
     */
    private void tickLeadIn(ServerLevel level, List<ServerPlayer> present) {
        if (phaseTicks % VILLAGE_REACT_INTERVAL == 0) reactVillage(level);
        if (phaseTicks == 40) {
            level.m_5594_(null, truck.m_20183_(), ModTruckSounds.EVENT_VILLAGE_WARNING.get(),
                    SoundSource.HOSTILE, 2.4f, 1.0f);
        }

        if (--timer > 0) return;

        enter(Phase.APPROACH, APPROACH_MAX_TICKS);
        truck.beginAction(1, 40);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_ENGINE_START.get(),
                SoundSource.HOSTILE, 2.6f, 1.0f);
        title(level, "msg.melnevo.truck_arrived", ChatFormatting.RED);
        // Only players present at the start of this tick get the trigger hook.
        for (ServerPlayer player : present) TruckEventHooks.onEventTriggered(player);
    }

    private void tickApproach(ServerLevel level, List<ServerPlayer> present) {
        // Without a park spot there is nothing to drive to, so braking starts directly, skipping
        // beginAction and the brake sound.
        if (park == null) {
            enter(Phase.BRAKING, 34);
            return;
        }

        if (phaseTicks % VILLAGE_REACT_INTERVAL == 0) reactVillage(level);

        Vec3 target = Vec3.m_82539_(park);
        double dx = target.f_82479_ - truck.m_20185_();
        double dz = target.f_82481_ - truck.m_20189_();
        // Distance is measured horizontally only, so height differences never delay braking.
        double flat = Math.sqrt(dx * dx + dz * dz);

        // Short-circuit order matters: within 7 blocks the timer is not decremented, and otherwise
        // each tick costs one of the 700 allowed.
        if (flat <= BRAKE_DISTANCE || --timer <= 0) {
            beginBraking(level);
            return;
        }

        speed = Math.min(CRUISE_SPEED, speed + SPEED_RAMP);
        truck.setSpeedSync(speed);

        // A false return from driveTowards starts braking immediately instead of pushing on.
        if (!truck.driveTowards(target.f_82479_, target.f_82481_, speed)) {
            beginBraking(level);
            return;
        }

        if (phaseTicks % 30 == 0) {
            level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_ENGINE_REV.get(),
                    SoundSource.HOSTILE, 1.8f, 0.9f + level.f_46441_.m_188501_() * 0.2f);
        }
        if (phaseTicks % 25 == 0) {
            level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_WARNING_BEEP.get(),
                    SoundSource.HOSTILE, 1.1f, 1.0f);
        }

        // The horn needs a nearby player and a distance under 22 blocks, then waits 120 ticks
        // before it can sound again.
        if (hornCooldown <= 0 && !present.isEmpty() && flat < 22.0) {
            hornCooldown = 6 * 20;
            level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_HORN.get(),
                    SoundSource.HOSTILE, 2.8f, 1.0f);
        }

        level.m_8767_(ParticleTypes.f_123796_, truck.m_20185_(), truck.m_20186_() + 0.1,
                truck.m_20189_(), 2, 1.4, 0.05, 1.4, 0.0);
    }

    /**
     * The 34-tick braking window matches the deceleration in tickBraking, which removes
     * CRUISE_SPEED/34 per tick: a truck at full 0.22 reaches 0 on exactly the last tick.
     */
    private void beginBraking(ServerLevel level) {
        enter(Phase.BRAKING, 34);
        truck.beginAction(2, 34);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_BRAKES.get(), SoundSource.HOSTILE, 2.2f, 1.0f);
    }

    private void tickBraking(ServerLevel level) {
        speed = Math.max(0f, speed - CRUISE_SPEED / 34f);
        truck.setSpeedSync(speed);
        // Keeps creeping toward the park spot while any speed is left and the truck is more than
        // 1.2 blocks away.
        if (park != null && speed > 0f) {
            Vec3 target = Vec3.m_82539_(park);
            double dx = target.f_82479_ - truck.m_20185_();
            double dz = target.f_82481_ - truck.m_20189_();
            if (Math.sqrt(dx * dx + dz * dz) > PARK_DISTANCE) {
                truck.driveTowards(target.f_82479_, target.f_82481_, speed);
            }
        }
        if (phaseTicks % 6 == 0) {
            level.m_8767_(ParticleTypes.f_123777_, truck.m_20185_(), truck.m_20186_() + 0.1,
                    truck.m_20189_(), 6, 1.8, 0.1, 1.8, 0.0);
        }

        if (--timer > 0) return;

        // Speed is forced to zero here even if the approach ended early at a lower speed.
        speed = 0f;
        truck.setSpeedSync(0f);
        // The deploy window is 40 idle ticks plus one stagger per role. For example, 5 roles give
        // 70 ticks, one stagger after the last member's slot.
        enter(Phase.DEPLOY, 40 + TruckCrew.count() * DEPLOY_STAGGER);
        deployed = 0;
        deployStalls = 0;
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_HYDRAULICS.get(), SoundSource.HOSTILE, 2.0f, 1.0f);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_DOOR_OPEN.get(), SoundSource.HOSTILE, 1.8f, 1.0f);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.EVENT_BOSS_STINGER.get(), SoundSource.HOSTILE, 2.4f, 1.0f);
    }

    private void tickDeploy(ServerLevel level) {
        int elapsed = phaseTicks - 40;
        // Player list is recomputed here rather than passed in, so spawn checks see who is nearby
        // now.
        List<ServerPlayer> present = participants(level);
        // Member i becomes due once elapsed reaches i × 6. If earlier members were blocked,
        // several can spawn in one tick once room opens, unless a failure breaks the loop first.
        while (elapsed >= 0
                && deployed < TruckCrew.count()
                && elapsed >= deployed * DEPLOY_STAGGER) {
            if (!spawnCrew(level, TruckCrew.byIndex(deployed), present)) {
                // No clear ground for this one yet — hold the rest of the convoy back too, so the
                // roles keep their stagger instead of all appearing at once when space finally opens.
                break;
            }
            deployed++;
        }

        if (--timer > 0) return;

        // The crew is incomplete: retry every 6 ticks, spawning through the same loop above, while
        // stalls remain.
        if (deployed < TruckCrew.count()) {
            // Keep retrying for a limited number of attempts, then give up on the event.
            if (deployStalls++ < DEPLOY_GRACE) {
                timer = DEPLOY_STAGGER;
                return;
            }
            Melnevo.LOGGER.warn(
                    "Melnevo truck at {} could not deploy {} of {} crew after {} attempts; abandoning the event rather than awarding its cargo",
                    truck.m_20183_(), TruckCrew.count() - deployed, TruckCrew.count(), DEPLOY_GRACE);
            // Tell nearby players why the truck is leaving.
            title(level, "msg.melnevo.truck_no_room", ChatFormatting.RED);
            // abandon removes the crew already spawned and the truck itself, so no cargo is ever
            // rolled.
            abandon(level);
            return;
        }

        // COMBAT ignores its timer. It ends only through the crew set emptying.
        enter(Phase.COMBAT, 0);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.EVENT_START.get(), SoundSource.HOSTILE, 2.4f, 1.0f);
    }

    /** Place the next crew member. Returns false when no spot is clear or the mob cannot be created. */
    private boolean spawnCrew(ServerLevel level, TruckCrew role, List<ServerPlayer> present) {
        EntityType<? extends Mob> type = role.type().get();

        // Preferred spot is off the open tailgate; the offsets widen so a full crew spreads out.
        Vec3 back = truck.forward().m_82490_(-4.6);
        // Alternates sides and widens with each index: member 0 is offset +0.8, 1 is −1.15, 2 is
        // +1.5, 3 is −1.85.
        double lateral = ((deployed % 2 == 0) ? 1.0 : -1.0) * (0.8 + deployed * 0.35);
        // (−z, 0, x) of the rear vector gives a horizontal direction across the truck, which is
        // then scaled by the lateral offset.
        Vec3 side = new Vec3(-back.f_82481_, 0, back.f_82479_).m_82541_().m_82490_(lateral);

        double x = truck.m_20185_() + back.f_82479_ + side.f_82479_;
        double z = truck.m_20189_() + back.f_82481_ + side.f_82481_;
        // Height comes from the truck's surfaceNear, so uneven ground behind the truck is
        // followed.
        double y = truck.surfaceNear(x, z);

        boolean fromTailgate = ArenaSpawner.clear(level, type, x, y, z, present);
        if (!fromTailgate) {
            // No room off the back: look for room near the truck instead.
            BlockPos spot = ArenaSpawner.find(level, type, truck.m_20183_(),
                    FALLBACK_MIN_DISTANCE, FALLBACK_MAX_DISTANCE, present);
            // A null from find makes the caller hold the rest of the sequence.
            if (spot == null) return false;
            // The fallback spot is a block position, so its x and z are shifted by 0.5 to the
            // block centre.
            x = spot.m_123341_() + 0.5;
            y = spot.m_123342_();
            z = spot.m_123343_() + 0.5;
        }

        Mob mob = type.m_20615_(level);
        // Creation can return null. Returning false then leaves deployed unchanged, so the same
        // role is retried later.
        if (mob == null) {
            Melnevo.LOGGER.error("Truck crew role {} would not instantiate", role);
            return false;
        }
        // Rotation is set to the truck's value plus 180 degrees.
        mob.m_7678_(x, y, z, truck.m_146908_() + 180f, 0f);
        // Only TruckMob crew get the truck's UUID; other mob types are spawned without it.
        if (mob instanceof TruckMob crew) crew.setTruckId(truck.m_20148_());
        // Initialised with MobSpawnType.EVENT before being added to the level.
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.EVENT, null, null);
        level.m_7967_(mob);

        // The id is tracked only after the mob is added. A boss role overwrites bossId and clears
        // bossDown.
        live.add(mob.m_20148_());
        if (role.isBoss()) {
            bossId = mob.m_20148_();
            bossDown = false;
        }

        level.m_8767_(ParticleTypes.f_123759_, x, y + 0.5, z, 6, 0.3, 0.3, 0.3, 0.01);
        level.m_5594_(null, mob.m_20183_(), ModTruckSounds.CREW_STEP.get(), SoundSource.HOSTILE, 0.9f, 0.9f);
        return true;
    }

    private void tickCombat(ServerLevel level) {
        // Both the settle window after load and a non-empty crew set keep combat running.
        if (settleTicks > 0 || !live.isEmpty()) return;

        enter(Phase.DEFEATED, DEFEATED_LINGER);
        truck.beginAction(4, 50);
        truck.setSpeedSync(0f);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_ENGINE_STOP.get(), SoundSource.HOSTILE, 2.4f, 1.0f);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.EVENT_VICTORY.get(), SoundSource.HOSTILE, 2.2f, 1.0f);
        title(level, "msg.melnevo.truck_crew_down", ChatFormatting.GREEN);
        level.m_8767_(ParticleTypes.f_123755_, truck.m_20185_(), truck.m_20186_() + 3.0, truck.m_20189_(),
                30, 1.6, 0.6, 1.6, 0.02);

        // Every present player gets the defeat hook; the defended hook is skipped once any
        // villager was lost.
        for (ServerPlayer player : participants(level)) {
            TruckEventHooks.onCrewDefeated(player);
            if (!villagerLost) TruckEventHooks.onVillageDefended(player);
        }
    }

    /** Marks that a villager died during this event. */
    public void onVillagerLost() {
        this.villagerLost = true;
    }

    /**
     * If nobody unlocks within ten minutes, the truck leaves with its cargo unrolled.
     */
    private void tickDefeated(ServerLevel level) {
        if (--timer <= 0) enter(Phase.DEPARTING, 20 * 10);
    }

    private void tickUnlocking(ServerLevel level) {
        // The lock sound lands 10 ticks into the 34-tick unlock.
        if (phaseTicks == 10) {
            level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_LOCK_TURN.get(), SoundSource.BLOCKS, 1.4f, 1.0f);
        }
        if (--timer > 0) return;

        enter(Phase.OPEN, OPEN_LINGER);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_HYDRAULICS.get(), SoundSource.BLOCKS, 1.8f, 0.9f);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_STORAGE_OPEN.get(), SoundSource.BLOCKS, 1.6f, 1.0f);
        level.m_8767_(ParticleTypes.f_123810_, truck.m_20185_(), truck.m_20186_() + 2.0, truck.m_20189_(),
                12, 1.2, 0.6, 1.2, 0.01);
    }

    /**
     * Because takeCargo resets the timer, OPEN lasts two minutes after the latest take, or 120
     * ticks once the cargo is empty.
     */
    private void tickOpen(ServerLevel level) {
        if (--timer > 0) return;
        enter(Phase.CLOSING, 30);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_DOOR_CLOSE.get(), SoundSource.BLOCKS, 1.6f, 1.0f);
    }

    /**
     * Doors take 30 ticks, then the same 200-tick departure as DEFEATED uses.
     */
    private void tickClosing(ServerLevel level) {
        if (--timer <= 0) enter(Phase.DEPARTING, 20 * 10);
    }

    private void tickDeparting(ServerLevel level) {
        // phaseTicks is 1 on the first tick of a phase because serverTick increments it before
        // dispatch, so the start sound plays once.
        if (phaseTicks == 1) {
            level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_ENGINE_START.get(),
                    SoundSource.HOSTILE, 2.0f, 1.0f);
        }
        speed = Math.min(CRUISE_SPEED, speed + SPEED_RAMP);
        truck.setSpeedSync(speed);
        // The goal is recomputed 64 blocks ahead every tick, so the truck keeps driving forward
        // until the timer ends.
        Vec3 ahead = truck.forward().m_82490_(64.0);
        if (!truck.driveTowards(truck.m_20185_() + ahead.f_82479_, truck.m_20189_() + ahead.f_82481_, speed)) {
            // A false return from driveTowards halts the truck, but the 200-tick countdown
            // continues and still ends the truck.
            speed = 0f;
            truck.setSpeedSync(0f);
        }
        if (--timer <= 0) truck.m_146870_();
    }

    // ---------------- Lock & loot ----------------

    public InteractionResult onUse(Player player, InteractionHand hand, boolean atRear) {
        // Returns PASS off the server or for non-server players, so nothing is consumed on the
        // client side here.
        if (!(truck.m_9236_() instanceof ServerLevel level) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        // Any use away from the rear is refused in every phase.
        if (!atRear) {
            deny(sp, "msg.melnevo.truck_cab_locked");
            return InteractionResult.CONSUME;
        }
        switch (phase) {
            case DEFEATED -> { return tryUnlock(level, sp, hand); }
            case UNLOCKING, CLOSING -> { return InteractionResult.CONSUME; }
            case OPEN -> { return takeCargo(level, sp); }
            // Covers every phase before DEFEATED and also DEPARTING.
            default -> deny(sp, "msg.melnevo.truck_crew_guarding");
        }
        return InteractionResult.CONSUME;
    }

    /**
     * The keys stack is only checked here, not altered. The rear opens after the 34-tick UNLOCKING
     * phase, and the cargo is rolled at once so its count is already synced.
     */
    private InteractionResult tryUnlock(ServerLevel level, ServerPlayer player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(ModTruckItems.TRUCK_KEYS.get())) {
            deny(player, "msg.melnevo.truck_needs_keys");
            level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_METAL_IMPACT.get(),
                    SoundSource.BLOCKS, 0.8f, 0.7f);
            return InteractionResult.CONSUME;
        }

        unlocked = true;
        enter(Phase.UNLOCKING, 34);
        truck.beginAction(0, 0);
        level.m_5594_(null, truck.m_20183_(), ModTruckSounds.TRUCK_KEY_INSERT.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
        rollCargo(level);
        TruckEventHooks.onTruckOpened(player);
        return InteractionResult.SUCCESS;
    }

    /**
     * Each successful use hands out exactly one stack, taken from the end of the list, and resets
     * the OPEN countdown.
     */
    private InteractionResult takeCargo(ServerLevel level, ServerPlayer player) {
        if (cargo.isEmpty()) {
            deny(player, "msg.melnevo.truck_empty");
            return InteractionResult.CONSUME;
        }

        ItemStack stack = cargo.remove(cargo.size() - 1);
        truck.setCargoRemaining(cargo.size());
        timer = OPEN_LINGER;

        // If the inventory call returns false, the stack goes through the player's second call
        // instead.
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);

        // Counts takes, not which stacks were taken. The full-load hook fires for whoever makes
        // the take that reaches CORE_STACKS.
        if (coreTaken < TruckLoot.CORE_STACKS) {
            coreTaken++;
            if (coreTaken >= TruckLoot.CORE_STACKS) TruckEventHooks.onFullLoad(player);
        }
        // Only the first take of the event fires the recovered hook; every take fires onLootTaken.
        if (!lootedAny) {
            lootedAny = true;
            TruckEventHooks.onCargoRecovered(player);
        }
        TruckEventHooks.onLootTaken(player);

        SoundEvent cue = TruckLoot.extractionSound(stack);
        level.m_5594_(null, truck.m_20183_(), cue, SoundSource.BLOCKS, 1.0f, 0.9f + level.f_46441_.m_188501_() * 0.2f);
        if (cargo.isEmpty()) {
            level.m_5594_(null, truck.m_20183_(), ModTruckSounds.EVENT_LOOT_FOUND.get(), SoundSource.BLOCKS, 1.4f, 1.0f);
            // Emptying the truck shortens the wait before closing to 120 ticks.
            timer = 120;
        }

        Vec3 back = truck.forward().m_82490_(-3.6);
        level.m_8767_(ParticleTypes.f_123748_, truck.m_20185_() + back.f_82479_, truck.m_20186_() + 1.6,
                truck.m_20189_() + back.f_82481_, 4, 0.5, 0.4, 0.5, 0.0);
        return InteractionResult.SUCCESS;
    }

    private void rollCargo(ServerLevel level) {
        // Also guards against rebuilding after reload, since cargoRolled is saved.
        if (cargoRolled) return;
        cargoRolled = true;
        cargo.clear();
        cargo.addAll(TruckLoot.build(level.f_46441_));
        // Stacks are taken from the end, so reversing hands them out in the order they were built.
        Collections.reverse(cargo);
        truck.setCargoRemaining(cargo.size());
    }

    private void deny(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
    }

    // ---------------- Crew bookkeeping ----------------

    private void pruneLive(ServerLevel level) {
        if (live.isEmpty()) return;
        Iterator<UUID> it = live.iterator();
        while (it.hasNext()) {
            UUID id = it.next();
            Entity entity = level.m_8791_(id);
            if (entity != null) {
                if (entity.m_6084_()) {
                    missing.remove(id);
                } else {
                    it.remove();
                    missing.remove(id);
                }
                continue;
            }
            if (settleTicks > 0) continue;
            if (missing.merge(id, 1, Integer::sum) >= MISSING_PASSES) {
                it.remove();
                missing.remove(id);
            }
        }
    }

    /**
     * The boss hook needs a killer. The id is removed from both maps whether or not it was
     * tracked.
     */
    public void onMobDied(UUID id, @Nullable ServerPlayer killer) {
        if (id.equals(bossId)) {
            bossDown = true;
            if (killer != null) TruckEventHooks.onForemanDefeated(killer);
        }
        live.remove(id);
        missing.remove(id);
    }

    /**
     * Adds without touching missing, so an adopted id starts with no missed passes.
     */
    public void adopt(UUID id) {
        live.add(id);
    }

    /** Stop tracking a crew id. */
    public void release(UUID id) {
        live.remove(id);
        missing.remove(id);
    }

    /**
     * Crew the lookup cannot find are not removed here, only forgotten.
     */
    private void abandon(ServerLevel level) {
        for (UUID id : live) {
            Entity entity = level.m_8791_(id);
            if (entity != null) {
                level.m_8767_(ParticleTypes.f_123762_, entity.m_20185_(), entity.m_20186_() + 0.5,
                        entity.m_20189_(), 6, 0.3, 0.3, 0.3, 0.01);
                entity.m_146870_();
            }
        }
        live.clear();
        missing.clear();
        hideBar();
        truck.m_146870_();
    }

    /**
     * Hides the bar, then on the server removes any crew still tracked and reports the end to
     * TruckEventManager with the village key and current game time.
     */
    public void onRemoved() {
        hideBar();
        if (truck.m_9236_() instanceof ServerLevel level) {
            for (UUID id : live) {
                Entity entity = level.m_8791_(id);
                if (entity != null) entity.m_146870_();
            }
            live.clear();
            TruckEventManager.get(level).onEventEnded(villageKey, level.m_46467_());
        }
    }

    // ---------------- Presence / UI ----------------

    public List<ServerPlayer> participants(ServerLevel level) {
        List<ServerPlayer> found = new ArrayList<>();
        AABB box = truck.m_20191_().m_82400_(ABANDON_RADIUS);
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || !player.m_6084_()) continue;
            if (box.m_82393_(player.m_20185_(), player.m_20186_(), player.m_20189_())) found.add(player);
        }
        return found;
    }

    private void syncBar(List<ServerPlayer> present) {
        // The bar is shown only in BRAKING, DEPLOY and COMBAT.
        if (!phase.beforeDefeat() || phase == Phase.LEAD_IN || phase == Phase.APPROACH) {
            hideBar();
            return;
        }

        if (crewBar == null) {
            crewBar = new ServerBossEvent(
                    Component.m_237115_("bossbar.melnevo.truck_crew").m_130940_(ChatFormatting.YELLOW),
                    BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
        }

        int total = TruckCrew.count();
        // Counts unspawned roles plus standing crew. For example, 5 roles, 2 deployed and 1 live
        // give (3 + 1) / 5 = 0.8 of the bar.
        int outstanding = (total - deployed) + live.size();
        crewBar.m_142711_(Math.max(0f, Math.min(1f, (float) outstanding / total)));

        Set<ServerPlayer> want = new HashSet<>(present);
        // Iterates over a copy because the loop body changes the bar's own membership.
        for (ServerPlayer player : new ArrayList<>(crewBar.m_8324_())) {
            if (!want.contains(player)) crewBar.m_6539_(player);
        }
        for (ServerPlayer player : want) crewBar.m_6543_(player);
    }

    /**
     * Dropping the reference makes the next syncBar build a fresh bar.
     */
    private void hideBar() {
        if (crewBar != null) {
            crewBar.m_7706_();
            crewBar = null;
        }
    }

    /**
     * Handles at most the first 10 matching villagers within 20 blocks. Each is turned toward the
     * truck and sent 8 blocks further along the line from the truck through itself, and any
     * villager within 0.1 blocks horizontally is not moved.
     */
    private void reactVillage(ServerLevel level) {
        List<Villager> nearby = level.m_6443_(Villager.class,
                truck.m_20191_().m_82400_(20.0),
                villager -> villager.m_6084_() && !villager.m_6162_());
        int touched = 0;
        for (Villager villager : nearby) {
            if (touched++ >= 10) break;
            villager.m_21563_().m_24960_(truck, 30f, 30f);
            double dx = villager.m_20185_() - truck.m_20185_();
            double dz = villager.m_20189_() - truck.m_20189_();
            double flat = Math.sqrt(dx * dx + dz * dz);
            if (flat < 0.1) continue;
            villager.m_21573_().m_26519_(
                    villager.m_20185_() + dx / flat * 8.0,
                    villager.m_20186_(),
                    villager.m_20189_() + dz / flat * 8.0, 0.7);
        }
    }

    /**
     * Only players inside the participant box see the message.
     */
    private void title(ServerLevel level, String key, ChatFormatting colour) {
        Component text = Component.m_237115_(key).m_130940_(colour);
        for (ServerPlayer player : participants(level)) player.m_5661_(text, true);
    }

    // ---------------- Persistence ----------------

    public void save(CompoundTag tag) {
        tag.m_128359_("Phase", phase.name());
        tag.m_128405_("Timer", timer);
        tag.m_128405_("PhaseTicks", phaseTicks);
        tag.m_128405_("EmptyTicks", emptyTicks);
        tag.m_128405_("Deployed", deployed);
        tag.m_128405_("DeployStalls", deployStalls);
        tag.m_128350_("Speed", speed);
        tag.m_128379_("Unlocked", unlocked);
        tag.m_128379_("CargoRolled", cargoRolled);
        tag.m_128379_("Looted", lootedAny);
        tag.m_128405_("CoreTaken", coreTaken);
        tag.m_128356_("Village", villageKey);
        tag.m_128379_("BossDown", bossDown);
        tag.m_128379_("VillagerLost", villagerLost);
        if (bossId != null) tag.m_128362_("Boss", bossId);
        if (starterId != null) tag.m_128362_("Starter", starterId);
        if (park != null) tag.m_128356_("Park", park.m_121878_());

        ListTag ids = new ListTag();
        for (UUID id : live) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Id", id);
            ids.add(entry);
        }
        tag.m_128365_("Live", ids);

        ListTag stacks = new ListTag();
        // Cargo is written in its current reversed order, so after load takeCargo still hands out
        // stacks from the end without reversing again.
        for (ItemStack stack : cargo) stacks.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("Cargo", stacks);
    }

    public void load(CompoundTag tag) {
        try {
            // An unknown phase name falls back to DEFEATED.
            phase = Phase.valueOf(tag.m_128461_("Phase"));
        } catch (IllegalArgumentException stale) {
            phase = Phase.DEFEATED;
        }
        timer = tag.m_128451_("Timer");
        phaseTicks = tag.m_128451_("PhaseTicks");
        emptyTicks = tag.m_128451_("EmptyTicks");
        deployed = tag.m_128451_("Deployed");
        deployStalls = tag.m_128451_("DeployStalls");
        speed = tag.m_128457_("Speed");
        unlocked = tag.m_128471_("Unlocked");
        cargoRolled = tag.m_128471_("CargoRolled");
        lootedAny = tag.m_128471_("Looted");
        coreTaken = tag.m_128451_("CoreTaken");
        villageKey = tag.m_128454_("Village");
        bossDown = tag.m_128471_("BossDown");
        villagerLost = tag.m_128471_("VillagerLost");
        bossId = tag.m_128403_("Boss") ? tag.m_128342_("Boss") : null;
        starterId = tag.m_128403_("Starter") ? tag.m_128342_("Starter") : null;
        park = tag.m_128441_("Park") ? BlockPos.m_122022_(tag.m_128454_("Park")) : null;

        live.clear();
        // List type 10 is the NBT compound tag, so entries of any other type read as an empty
        // list.
        ListTag ids = tag.m_128437_("Live", 10);
        for (int i = 0; i < ids.size(); i++) {
            CompoundTag entry = ids.m_128728_(i);
            if (entry.m_128403_("Id")) live.add(entry.m_128342_("Id"));
        }

        cargo.clear();
        ListTag stacks = tag.m_128437_("Cargo", 10);
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(stacks.m_128728_(i));
            if (!stack.m_41619_()) cargo.add(stack);
        }

        missing.clear();
        // Crew entities may load after the truck, so pruning and combat completion wait 200 ticks.
        settleTicks = SETTLE_TICKS;
        crewBar = null;

        // Pushes the restored phase, cargo count and speed back to the truck's synced state.
        truck.setPhaseSync(phase);
        truck.setCargoRemaining(cargo.size());
        truck.setSpeedSync(speed);
    }
}
