/*
 * A boss mob that sleeps until a nearby survival player wakes it, runs a timed invulnerable boot,
 * then escalates through six phases as its health fraction falls. Each server tick runs one of
 * three paths in priority order: dormant, booting, or live. The live path counts down cooldowns
 * and the current action, refreshes the boss bar, advances at most one phase per tick, and runs
 * the arena effects that the reached phase unlocks: machine jets, conveyor pushes, self-vents and
 * shocks. The package-private ready checks, cooldown setters, beginAction and
 * tickOverloadTelegraph are never called from this class's own tick; they are the hooks a caller
 * uses to start attacks. The synced action, phase, boot, death and dormant values are what the
 * client-side GeckoLib controllers and particles read. Arena block lists are scanned lazily and
 * dropped on load, and crack overlays are cleared both on death and on removal.
 */
package com.melnevo.mod.entity.underground;

import com.melnevo.mod.entity.MelnevoDeath;
import com.melnevo.mod.entity.scrapyard.ScrapRatEntity;
import com.melnevo.mod.entity.scrapyard.ScrapYardMob;
import com.melnevo.mod.event.underground.UndergroundEventHooks;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModUndergroundSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Recycler boss.
 *
 * <p>
 * <b>It does not start the fight.</b> A Recycler can be
 * {@link #DATA_DORMANT}: it stands still until a non-creative,
 * non-spectator player comes within {@link #WAKE_RANGE}. Then it
 * begins a {@link #DATA_BOOT boot-up} during which it is invulnerable.
 *
 * <p>
 * <b>Six phases by health.</b>
 * <ul>
 * <li><b>2. Sorting Machines</b> — scans the arena for machine blocks
 * and vents one of them on a timer.</li>
 * <li><b>3. Conveyor Arena</b> — {@code bottle_track_block} tiles
 * shove anything standing on them; the direction rotates.</li>
 * <li><b>4. Summons</b> — scrap rat reinforcements, count-capped.</li>
 * <li><b>5. Overheat</b> — armour drops, speed and damage rise, and it
 * periodically self-vents.</li>
 * <li><b>6. Terminal Overload</b> — the arena shocks itself around it.</li>
 * </ul>
 */
public class RecyclerBossEntity extends Monster implements UndergroundAnimatable {

    /**
     * Current action id, one of the ACTION_* constants. It is synced so the client's action
     * controller can pick a clip, and it is reset to ACTION_NONE when actionTicks runs out, on a
     * phase change and on death.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION = SynchedEntityData.m_135353_(
            RecyclerBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * 1..6
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.m_135353_(
            RecyclerBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * ticks left in the boot-up window (0 once live)
     */
    private static final EntityDataAccessor<Integer> DATA_BOOT = SynchedEntityData.m_135353_(
            RecyclerBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * {@link MelnevoDeath} death-sequence counter.
     */
    private static final EntityDataAccessor<Integer> DATA_DEATH = SynchedEntityData.m_135353_(
            RecyclerBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * sleeping-state flag: no targeting, no damage.
     */
    private static final EntityDataAccessor<Boolean> DATA_DORMANT = SynchedEntityData.m_135353_(
            RecyclerBossEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Values stored in DATA_ACTION. actionPredicate maps 1..11 to clips and stops that controller
     * for ACTION_NONE or any other value.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_CRUSH = 1;
    public static final int ACTION_SWEEP = 2;
    public static final int ACTION_INTAKE = 3;
    public static final int ACTION_SHRED = 4;
    public static final int ACTION_VENT = 5;
    public static final int ACTION_SUMMON = 6;
    public static final int ACTION_OVERLOAD = 7;
    /**
     * phase-2 beat: the sorting machines come up
     */
    public static final int ACTION_MACHINERY = 8;
    /**
     * phase-3 beat: the conveyors come up
     */
    public static final int ACTION_CONVEYOR = 9;
    /**
     * phase-5 beat: the plating blows
     */
    public static final int ACTION_OVERHEAT = 10;
    /**
     * phase-6 beat: arena-wide meltdown
     */
    public static final int ACTION_EMERGENCY = 11;

    /**
     * Durations in game ticks that beginAction stores in actionTicks. MACHINERY_TICKS through
     * EMERGENCY_TICKS are the ones enterPhase uses for its phase beats.
     */
    public static final int CRUSH_TICKS = 30;
    public static final int SWEEP_TICKS = 26;
    public static final int INTAKE_TICKS = 44;
    public static final int SHRED_TICKS = 22;
    public static final int VENT_TICKS = 34;
    public static final int SUMMON_TICKS = 40;
    public static final int OVERLOAD_TICKS = 60;
    public static final int MACHINERY_TICKS = 40;
    public static final int CONVEYOR_TICKS = 48;
    public static final int OVERHEAT_TICKS = 50;
    public static final int EMERGENCY_TICKS = 70;
    /**
     * boot-up: inert, invulnerable, alarm running
     */
    public static final int BOOT_TICKS = 80;
    /**
     * ~5.5&nbsp;s of sparking slump
     */
    public static final int DEATH_TICKS = 110;

    /**
     * phase thresholds on the health fraction
     */
    private static final float PHASE2_AT = 0.85F;
    /**
     * updatePhase tests PHASE6_AT first and works upward. With the values descending, a health
     * fraction of 0.40 lands in phase 4, since it is at most 0.50 but above 0.32.
     */
    private static final float PHASE3_AT = 0.68F;
    private static final float PHASE4_AT = 0.50F;
    private static final float PHASE5_AT = 0.32F;
    private static final float PHASE6_AT = 0.15F;

    /**
     * dormant -> awake radius
     */
    private static final double WAKE_RANGE = 12.0;
    /**
     * The dormant player check runs only on ticks that are multiples of 20, so waking can trail a
     * player's arrival by up to 19 ticks.
     */
    private static final int WAKE_SCAN_INTERVAL = 20;

    /**
     * phase-2 sorting machines
     */
    private static final double MACHINE_SCAN_RANGE = 14.0;
    /**
     * cost cap on the arena machine scan
     */
    private static final int MACHINE_LIMIT = 10;
    /**
     * a machine vents every this many ticks once phase 2 is live
     */
    private static final int MACHINE_JET_INTERVAL = 45;
    /**
     * Radius of the damage sphere centred 1.1 above a vented machine. fireMachineJet queries the
     * block box grown by this value, then keeps only entities within it by true distance.
     */
    private static final double MACHINE_JET_RADIUS = 2.4;

    /**
     * phase-3 conveyor arena
     */
    private static final double TRACK_SCAN_RANGE = 13.0;
    /**
     * cost cap on the track scan
     */
    private static final int TRACK_LIMIT = 48;
    /**
     * push cadence
     */
    private static final int TRACK_PUSH_INTERVAL = 5;
    /**
     * conveyor rotation period
     */
    private static final int TRACK_TURN_INTERVAL = 100;

    /**
     * phase-5 overheat
     */
    private static final int OVERHEAT_INTERVAL = 60;

    /**
     * phase-6 terminal overload
     */
    private static final int SHOCK_INTERVAL = 110;

    /**
     * summon budget
     */
    private static final int MAX_SUMMONS = 5;
    /**
     * Every living ScrapRatEntity inside the boss box grown by this many blocks counts toward
     * MAX_SUMMONS.
     */
    private static final double SUMMON_COUNT_RANGE = 22.0;
    /**
     * How many ticks a count from liveSummons is reused before the level is queried again.
     */
    private static final int SUMMON_COUNT_CACHE_TICKS = 20;

    /**
     * overload telegraph: crack overlays staged from {@code 0} to {@code 9}
     * on two staggered rings, so the arena reads as filling up rather than
     * popping all at once.
     */
    private static final int[][] CRACK_RING_INNER = {
            { 3, 0 },
            { -3, 0 },
            { 0, 3 },
            { 0, -3 },
            { 2, 2 },
            { -2, 2 },
            { 2, -2 },
            { -2, -2 }
    };
    /**
     * Inner offsets fill crackTargets slots 0..7 and these outer offsets fill slots 8..15.
     * pushStage ranges and crackBreakerId indices depend on that order.
     */
    private static final int[][] CRACK_RING_OUTER = {
            { 5, 1 },
            { 5, -1 },
            { -5, 1 },
            { -5, -1 },
            { 1, 5 },
            { -1, 5 },
            { 1, -5 },
            { -1, -5 }
    };
    /**
     * ticks into the cast the inner ring first shows
     */
    private static final int INNER_START = 4;
    /**
     * ticks for the inner ring to reach stage 9
     */
    private static final int INNER_SPAN = 24;
    /**
     * the outer ring lags the inner by this many ticks...
     */
    private static final int OUTER_START = 12;
    /**
     * ...and takes this many to finish
     */
    private static final int OUTER_SPAN = 18;
    /**
     * every crack is wiped from this tick on
     */
    private static final int CRACK_CLEAR_TICK = 36;

    /**
     * GeckoLib clips. thenLoop repeats, thenPlay runs once, and thenPlayAndHold stays on its last
     * frame. The boot, the four phase beats and death use the held form.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation DORMANT = RawAnimation.begin().thenLoop("dormant");
    private static final RawAnimation BOOT = RawAnimation.begin().thenPlayAndHold("boot");
    private static final RawAnimation CRUSH = RawAnimation.begin().thenPlay("crush");
    private static final RawAnimation SWEEP = RawAnimation.begin().thenPlay("sweep");
    private static final RawAnimation INTAKE = RawAnimation.begin().thenPlay("intake");
    private static final RawAnimation SHRED = RawAnimation.begin().thenPlay("shred");
    private static final RawAnimation VENT = RawAnimation.begin().thenPlay("vent");
    private static final RawAnimation SUMMON = RawAnimation.begin().thenPlay("summon");
    private static final RawAnimation OVERLOAD = RawAnimation.begin().thenPlay("overload");
    private static final RawAnimation MACHINERY = RawAnimation.begin().thenPlayAndHold("machinery");
    private static final RawAnimation CONVEYOR = RawAnimation.begin().thenPlayAndHold("conveyor");
    private static final RawAnimation OVERHEAT = RawAnimation.begin().thenPlayAndHold("overheat");
    private static final RawAnimation EMERGENCY = RawAnimation.begin().thenPlayAndHold("emergency");
    private static final RawAnimation HIT = RawAnimation.begin().thenPlay("hit");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    /**
     * Per-instance GeckoLib animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Green bar with ten notches. enterPhase turns it yellow in phase 2 and red from phase 5, and
     * players join it in wake or through m_6457_ while the boss is awake.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.m_237115_("entity.melnevo.recycler_boss").m_130940_(ChatFormatting.GREEN),
            BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * game ticks left in the current action; 0 = free
     */
    private int actionTicks;

    /**
     * Each cooldown drops by one per live tick in tickCooldowns, and a move is ready at zero or
     * below. They are set through the set*Cooldown methods, which scale them by phaseScale.
     */
    private int crushCooldown;
    private int sweepCooldown;
    private int intakeCooldown;
    private int shredCooldown;
    private int ventCooldown;
    private int summonCooldown;
    private int overloadCooldown;

    /**
     * summon count-cap cache
     */
    private int summonCount;
    /**
     * Tick of the last summon count. The starting value of -1 forces the first liveSummons call to
     * query the level.
     */
    private int summonCountTick = -1;

    /**
     * Phase-2 arena machines, found once when the phase lands.
     * Null = not yet scanned.
     */
    @Nullable
    private List<BlockPos> arenaMachines;

    /**
     * Phase-3 conveyor tiles, found once when the phase lands.
     * Null = not yet scanned.
     */
    @Nullable
    private List<BlockPos> arenaTracks;

    /**
     * conveyor flow direction, 0..7
     */
    private int trackHeading;

    /**
     * Overload telegraph state: the 16 crack targets and the active stages.
     * The targets resolve once at cast time from the level the boss sits in;
     * stage pushes are diffed against the last sent value, so a hold costs
     * nothing.
     */
    @Nullable
    private BlockPos[] crackTargets;
    /**
     * Last stage sent for each ring, with -1 meaning nothing sent or cleared. Because crackStage
     * also returns -1 before a ring starts, nothing is pushed until that ring reaches stage 0.
     */
    private int innerStage = -1;
    private int outerStage = -1;

    /**
     * Static, so one lazily built set is shared by every Recycler instance; machineBlocks() fills
     * it.
     */
    @Nullable
    private static Set<Block> machineBlocks;

    /**
     * The boss bar starts hidden. In this class it becomes visible only in wake, or in m_7378_
     * when the saved state is not dormant.
     */
    public RecyclerBossEntity(EntityType<? extends RecyclerBossEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 400;
        m_21530_();
        bossBar.m_8321_(false); // hidden until the boot-up
    }

    /**
     * Base attribute values. shedPlating overwrites four of them when phase 5 begins, and again
     * when a phase 5+ boss is loaded.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 600.0D)
                .m_22268_(Attributes.f_22281_, 18.0D)
                .m_22268_(Attributes.f_22279_, 0.16D)
                .m_22268_(Attributes.f_22284_, 20.0D)
                .m_22268_(Attributes.f_22285_, 8.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    protected void m_8097_() {
        // Starting synced state is phase 1, no action, no boot, no death progress and awake. A new
        // Recycler is therefore live at once unless setDormant(true) is called.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(DATA_PHASE, 1);
        this.f_19804_.m_135372_(DATA_BOOT, 0);
        this.f_19804_.m_135372_(DATA_DEATH, 0);
        this.f_19804_.m_135372_(DATA_DORMANT, false);
    }

    @Override
    protected void m_8099_() {
        // The two target goals below still run while the boss is inert, but m_6710_ drops any
        // non-null target they set until the boot has finished.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new RecyclerBossCombatGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24f));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /* ------------------------------------------------------- state */

    /**
     * Force the sleeping state.
     */
    public void setDormant(boolean dormant) {
        // Only the true case touches the bar: it is hidden and emptied of players. Passing false
        // just clears the flag; unlike wake, it neither starts a boot nor shows the bar.
        this.f_19804_.m_135381_(DATA_DORMANT, dormant);
        if (dormant) {
            bossBar.m_8321_(false);
            bossBar.m_7706_();
        }
    }

    public boolean isDormant() {
        return this.f_19804_.m_135370_(DATA_DORMANT);
    }

    public boolean isBooting() {
        return this.f_19804_.m_135370_(DATA_BOOT) > 0;
    }

    /**
     * Inert = it owes the player nothing (no targeting, no damage).
     */
    public boolean isInert() {
        // beginAction, m_6469_, m_6710_ and both animation predicates all test this one check, so
        // they agree during sleep and boot.
        return isDormant() || isBooting();
    }

    public int getBootTicksLeft() {
        // Clamped at zero so the saved Boot value is not negative.
        return Math.max(0, this.f_19804_.m_135370_(DATA_BOOT));
    }

    /**
     * Clears dormancy and loads BOOT_TICKS into the synced boot counter, which keeps isInert true
     * until tickBoot counts it down.
     */
    private void wake(ServerLevel server) {
        this.f_19804_.m_135381_(DATA_DORMANT, false);
        this.f_19804_.m_135381_(DATA_BOOT, BOOT_TICKS);
        this.m_5496_(ModUndergroundSounds.RECYCLER_BOOT.get(), 2.4F, 0.7F);
        this.m_5496_(ModUndergroundSounds.RECYCLER_ALARM.get(), 2.0F, 1.0F);
        bossBar.m_8321_(true);
        // Players within 64 blocks (4096 as a squared distance) join the bar before announce runs,
        // because announce only messages the bar's players. Players farther away join later
        // through m_6457_.
        for (ServerPlayer online : server.m_6907_()) {
            if (online.m_20280_(this) <= 64.0 * 64.0) {
                bossBar.m_6543_(online);
            }
        }
        announce("msg.melnevo.recycler_boss_wake", ChatFormatting.GREEN);
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    public int getAction() {
        return this.f_19804_.m_135370_(DATA_ACTION);
    }

    public int getDeathProgress() {
        return this.f_19804_.m_135370_(DATA_DEATH);
    }

    /**
     * Phase 5+: the plating is gone and the armour is melted off —
     * faster, lighter.
     */
    public boolean isOverheated() {
        return getPhase() >= 5;
    }

    /**
     * Begin an action if idle and awake. Returns whether it started.
     */
    boolean beginAction(int action, int duration) {
        // Refuses while an action still has ticks left or while the boss is inert. enterPhase
        // zeroes actionTicks first so its phase beat can start.
        if (this.actionTicks <= 0 && !isInert()) {
            this.f_19804_.m_135381_(DATA_ACTION, action);
            this.actionTicks = duration;
            return true;
        }
        return false;
    }

    /* -------------------------------------------------- cooldowns */

    boolean crushReady() {
        // Crush and shred have no phase gate. The other checks also need a minimum phase: intake
        // 2, sweep 3, summon 4, vent 5, overload 6.
        return this.crushCooldown <= 0;
    }

    boolean shredReady() {
        return this.shredCooldown <= 0;
    }

    boolean intakeReady() {
        return this.intakeCooldown <= 0 && getPhase() >= 2;
    }

    boolean sweepReady() {
        return this.sweepCooldown <= 0 && getPhase() >= 3;
    }

    boolean ventReady() {
        return this.ventCooldown <= 0 && getPhase() >= 5;
    }

    boolean overloadReady() {
        return this.overloadCooldown <= 0 && getPhase() >= 6;
    }

    boolean summonReady() {
        // The live-rat check comes last, so short-circuiting skips the level query in liveSummons
        // whenever the cooldown or phase gate already fails.
        return this.summonCooldown <= 0 && getPhase() >= 4 && liveSummons() < MAX_SUMMONS;
    }

    private int liveSummons() {
        // Reuse the cached count while fewer than 20 ticks have passed since it was taken.
        if (this.summonCountTick >= 0 && this.f_19797_ - this.summonCountTick < SUMMON_COUNT_CACHE_TICKS) {
            return this.summonCount;
        }
        // Counts ScrapRatEntity instances that pass m_6084_ within 22 blocks of the bounding box,
        // then records the tick of the count.
        this.summonCount = this.m_9236_().m_6443_(
                ScrapRatEntity.class,
                this.m_20191_().m_82400_(SUMMON_COUNT_RANGE),
                ScrapRatEntity::m_6084_).size();
        this.summonCountTick = this.f_19797_;
        return this.summonCount;
    }

    private float phaseScale() {
        // Cooldown multiplier per phase. For example, setCrushCooldown(100) gives 92 in phase 2
        // and 40 in phase 6; phase 1 and any other value use 1.0.
        return switch (getPhase()) {
            case 2 -> 0.92F;
            case 3 -> 0.82F;
            case 4 -> 0.70F;
            case 5 -> 0.55F;
            case 6 -> 0.40F;
            default -> 1.0F;
        };
    }

    void setCrushCooldown(int ticks) {
        // Rounded to the nearest tick, so small bases can reach zero: a base of 1 in phase 6 gives
        // round(0.4) = 0, which is ready at once.
        this.crushCooldown = Math.round(ticks * phaseScale());
    }

    void setSweepCooldown(int ticks) {
        this.sweepCooldown = Math.round(ticks * phaseScale());
    }

    void setIntakeCooldown(int ticks) {
        this.intakeCooldown = Math.round(ticks * phaseScale());
    }

    void setShredCooldown(int ticks) {
        this.shredCooldown = Math.round(ticks * phaseScale());
    }

    void setVentCooldown(int ticks) {
        this.ventCooldown = Math.round(ticks * phaseScale());
    }

    void setSummonCooldown(int ticks) {
        this.summonCooldown = Math.round(ticks * phaseScale());
    }

    void setOverloadCooldown(int ticks) {
        this.overloadCooldown = Math.round(ticks * phaseScale());
    }

    /* -------------------------------------------------- ticking */

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Gameplay runs on the server; the client branch below only spawns ambient particles.
        if (this.m_9236_() instanceof ServerLevel server) {
            // Dormant and booting each replace the whole live tick, so cooldowns, phase checks and
            // arena effects stay frozen until the boot completes.
            if (isDormant()) {
                tickDormant(server);
                return;
            }
            if (isBooting()) {
                tickBoot(server);
                return;
            }
            // Once m_21224_ is true the live logic is skipped; the death effects run from m_6153_.
            if (this.m_21224_()) {
                return;
            }

            tickCooldowns();

            // Decrement first, then clear the synced action on the tick it reaches zero, so
            // clients drop the action clip as soon as the action ends.
            if (this.actionTicks > 0 && --this.actionTicks == 0) {
                this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
            }
            // The bar fill tracks current health over max health on every live tick.
            this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());

            // The phase updates before the arena work, so a newly entered phase's interval effects
            // can already fire on this same tick.
            updatePhase(server);
            tickArena(server);

            // Step sound every 16 ticks, played only while the m_165925_ value of the motion
            // vector is above 0.002.
            if (this.f_19797_ % 16 == 0 && this.m_20184_().m_165925_() > 0.002) {
                this.m_5496_(ModUndergroundSounds.RECYCLER_STEP.get(), 1.5F, 0.6F);
            }
            return;
        }

        clientParticles();
    }

    private void tickDormant(ServerLevel server) {
        // Horizontal motion is zeroed and vertical motion is capped at 0, so a sleeping boss can
        // still fall but cannot rise.
        this.m_20334_(0, Math.min(this.m_20184_().f_82480_, 0), 0);
        this.f_19812_ = true;
        if (this.f_19797_ % WAKE_SCAN_INTERVAL != 0) {
            return;
        }
        // ignore spectators and creative players
        Player player = server.m_45930_(this, WAKE_RANGE);
        // m_45930_ gives the nearest player within WAKE_RANGE or null. If that nearest player is a
        // spectator or in creative, this check does not wake the boss even when a survival player
        // is also in range.
        if (player != null && !player.m_5833_() && !player.m_7500_()) {
            wake(server);
        }
    }

    private void tickBoot(ServerLevel server) {
        // The synced counter is decremented first, so elapsed below is 1 on the first boot tick
        // and 80 on the last.
        int left = this.f_19804_.m_135370_(DATA_BOOT) - 1;
        this.f_19804_.m_135381_(DATA_BOOT, left);
        this.m_20334_(0, Math.min(this.m_20184_().f_82480_, 0), 0);
        this.f_19812_ = true;
        // Navigation is stopped on every boot tick while the boss is held in place.
        this.m_21573_().m_26573_();

        // beats, on elapsed = BOOT_TICKS - left
        int elapsed = BOOT_TICKS - left;
        // Sound beats at 22, 40, 50 and 66 ticks elapsed. Each fires once because elapsed climbs
        // by one per call.
        switch (elapsed) {
            case 22 -> this.m_5496_(ModUndergroundSounds.RECYCLER_IDLE.get(), 1.6F, 0.5F);
            case 40 -> {
                this.m_5496_(ModUndergroundSounds.RECYCLER_BOOT.get(), 2.0F, 1.0F);
                server.m_8767_(ParticleTypes.f_123744_, m_20185_(), m_20186_() + 2.3, m_20189_(), 18, 0.7, 0.4, 0.7,
                        0.02);
            }
            case 50 -> this.m_5496_(ModUndergroundSounds.RECYCLER_STEP.get(), 1.8F, 0.5F);
            case 66 -> this.m_5496_(ModUndergroundSounds.RECYCLER_CRUSH.get(), 1.4F, 0.8F);
            default -> {
            }
        }
        // Particles above the head every fifth elapsed tick: 5, 10 and so on up to 80, which makes
        // sixteen bursts.
        if (elapsed % 5 == 0) {
            server.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 3.6, m_20189_(), 4, 0.8, 0.2, 0.8, 0.01);
        }
        // goes live as the alarm cuts out
        if (left <= 0) {
            this.m_5496_(ModUndergroundSounds.RECYCLER_ALARM.get(), 2.4F, 0.9F);
        }
    }

    private void tickCooldowns() {
        if (this.crushCooldown > 0)
            this.crushCooldown--;
        if (this.sweepCooldown > 0)
            this.sweepCooldown--;
        if (this.intakeCooldown > 0)
            this.intakeCooldown--;
        if (this.shredCooldown > 0)
            this.shredCooldown--;
        if (this.ventCooldown > 0)
            this.ventCooldown--;
        if (this.summonCooldown > 0)
            this.summonCooldown--;
        if (this.overloadCooldown > 0)
            this.overloadCooldown--;
    }

    /**
     * Maps the health fraction to a target phase but advances only one step per call. At 400/600
     * health (0.667) in phase 1, this tick enters phase 2 and the next enters phase 3, each with
     * its own beat and announcement; the phase 3 beat cuts the phase 2 beat short.
     */
    private void updatePhase(ServerLevel server) {
        float pct = this.m_21223_() / this.m_21233_();
        int want = 1;
        if (pct <= PHASE6_AT)
            want = 6;
        else if (pct <= PHASE5_AT)
            want = 5;
        else if (pct <= PHASE4_AT)
            want = 4;
        else if (pct <= PHASE3_AT)
            want = 3;
        else if (pct <= PHASE2_AT)
            want = 2;
        if (want <= getPhase())
            return; // never goes backwards
        enterPhase(server, getPhase() + 1);
    }

    /**
     * Clearing actionTicks and the synced action before the switch lets beginAction start the
     * phase beat, and it ends whatever attack or earlier beat was running.
     */
    private void enterPhase(ServerLevel server, int phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase);
        // a phase change interrupts whatever it was doing
        this.actionTicks = 0;
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);

        // Every phase entry ends with the same particle flare at the boss, including values with
        // no case here.
        switch (phase) {
            case 2 -> {
                // the sorting machines wake
                beginAction(ACTION_MACHINERY, MACHINERY_TICKS);
                this.m_5496_(ModUndergroundSounds.RECYCLER_MACHINERY.get(), 2.4F, 0.9F);
                // Scan at once so jets can start. tickArena's lazy scan covers the case where
                // m_7378_ dropped the list.
                scanMachines(server);
                announce("msg.melnevo.recycler_boss_phase2", ChatFormatting.YELLOW);
                this.bossBar.m_6451_(BossEvent.BossBarColor.YELLOW);
            }
            case 3 -> {
                // the conveyors come up: a fight that now has a *direction*
                beginAction(ACTION_CONVEYOR, CONVEYOR_TICKS);
                this.m_5496_(ModUndergroundSounds.RECYCLER_CONVEYOR.get(), 2.4F, 0.8F);
                // The starting heading is random in 0..7, one of eight 45-degree directions that
                // runConveyors turns into a push.
                this.trackHeading = this.f_19796_.m_188503_(8);
                scanTracks(server);
                announce("msg.melnevo.recycler_boss_phase3", ChatFormatting.YELLOW);
            }
            case 4 -> {
                // Phase 4 has no arena effect. Its beat reuses ACTION_SUMMON and SUMMON_TICKS, and
                // summonReady opens from this phase.
                beginAction(ACTION_SUMMON, SUMMON_TICKS);
                this.m_5496_(ModUndergroundSounds.RECYCLER_SUMMON.get(), 2.4F, 0.8F);
                announce("msg.melnevo.recycler_boss_phase4", ChatFormatting.GOLD);
            }
            case 5 -> {
                // plating blows, armour melts
                beginAction(ACTION_OVERHEAT, OVERHEAT_TICKS);
                this.m_5496_(ModUndergroundSounds.RECYCLER_OVERHEAT.get(), 2.6F, 0.7F);
                // Sets four attributes to fixed values (7, 2, 0.22, 22); m_7378_ repeats the same
                // call for a loaded phase 5+ boss.
                shedPlating();
                announce("msg.melnevo.recycler_boss_phase5", ChatFormatting.RED);
                this.bossBar.m_6451_(BossEvent.BossBarColor.RED);
            }
            case 6 -> {
                beginAction(ACTION_EMERGENCY, EMERGENCY_TICKS);
                this.m_5496_(ModUndergroundSounds.RECYCLER_EMERGENCY.get(), 2.8F, 0.7F);
                this.m_5496_(ModUndergroundSounds.RECYCLER_ALARM.get(), 2.4F, 1.2F);
                announce("msg.melnevo.recycler_boss_phase6", ChatFormatting.DARK_RED);
                this.bossBar.m_6451_(BossEvent.BossBarColor.RED);
                UndergroundEventHooks.onRecyclerMeltdown(this.bossBar);
            }
            default -> {
            }
        }
        // the phase flare
        server.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 2.6, m_20189_(),
                8, 1.6, 1.0, 1.6, 0.0);
    }

    /**
     * Each attribute is skipped if m_21051_ returns null for it.
     */
    private void shedPlating() {
        AttributeInstance armor = this.m_21051_(Attributes.f_22284_);
        if (armor != null)
            armor.m_22100_(7.0);
        AttributeInstance toughness = this.m_21051_(Attributes.f_22285_);
        if (toughness != null)
            toughness.m_22100_(2.0);
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed != null)
            speed.m_22100_(0.22);
        AttributeInstance attack = this.m_21051_(Attributes.f_22281_);
        if (attack != null)
            attack.m_22100_(22.0);
    }

    /* ----------------------------------------------------- arena */

    /**
     * The once-per-phase world work and the recurring beats.
     */
    private void tickArena(ServerLevel server) {
        // lazy scans (one each, the first time the phase runs)
        if (getPhase() >= 2 && this.arenaMachines == null)
            scanMachines(server);
        // Lazy scans also refill the lists after m_7378_ nulls them, using the position the boss
        // has on its next live tick.
        if (getPhase() >= 3 && this.arenaTracks == null)
            scanTracks(server);

        // SORTING MACHINES: phase 2 live — one vents now and then
        if (getPhase() >= 2 && this.f_19797_ % MACHINE_JET_INTERVAL == 0) {
            // Each effect is gated on a minimum phase plus the tick count modulo its interval.
            // Earlier effects therefore keep running in later phases: in phase 6, jets, conveyors,
            // self-vents and shocks all run.
            fireMachineJet(server);
        }

        // CONVEYOR ARENA: turn + push
        if (getPhase() >= 3) {
            if (this.f_19797_ % TRACK_TURN_INTERVAL == 0) {
                // A quarter turn per rotation. Adding two eighths and masking with 7 wraps around,
                // so heading 7 becomes 1 and heading 6 becomes 0.
                this.trackHeading = (this.trackHeading + 2) & 7;
                this.m_5496_(ModUndergroundSounds.RECYCLER_CONVEYOR.get(), 1.2F, 1.1F);
            }
            if (this.f_19797_ % TRACK_PUSH_INTERVAL == 0) {
                runConveyors(server);
            }
        }

        // OVERHEAT: periodic self-vent blast
        if (isOverheated() && this.f_19797_ % OVERHEAT_INTERVAL == 0) {
            // The 60-tick and 110-tick intervals meet every 660 ticks, when the self-vent and the
            // shock land on the same tick.
            selfVent(server);
        }

        // TERMINAL OVERLOAD: the arena shocks
        if (getPhase() >= 6 && this.f_19797_ % SHOCK_INTERVAL == 0) {
            arenaShock(server);
        }
    }

    /**
     * Machine blocks the arena scan looks for.
     */
    private static Set<Block> machineBlocks() {
        // Built on the first call from the ModBlocks suppliers, then kept in the static field for
        // every later call.
        Set<Block> cached = machineBlocks;
        if (cached != null)
            return cached;
        Set<Block> built = new HashSet<>();
        built.add(ModBlocks.BOTTLE_CRUSHER.get());
        built.add(ModBlocks.PLASTIC_SEPARATOR.get());
        built.add(ModBlocks.ALUMINIUM_PROCESSOR.get());
        built.add(ModBlocks.GLASS_CLEANER.get());
        built.add(ModBlocks.PLASTIC_FURNACE.get());
        built.add(ModBlocks.BOTTLE_FURNACE.get());
        built.add(ModBlocks.BOTTLE_SORTER.get());
        built.add(ModBlocks.BOTTLE_WASHER.get());
        built.add(ModBlocks.BOTTLE_DRYER.get());
        built.add(ModBlocks.BOTTLE_COMPACTOR.get());
        built.add(ModBlocks.BOTTLE_PRINTER.get());
        built.add(ModBlocks.RECYCLING_FACTORY.get());
        machineBlocks = built;
        return built;
    }

    /**
     * Walks a 29 by 29 square of columns (the range of 14 truncated to an int) over 8 layers, from
     * 2 below to 5 above the boss, which is 6728 positions in dy, dx, dz order. It stops after
     * MACHINE_LIMIT hits, so the first ten in scan order are kept, not the nearest ten.
     */
    private void scanMachines(ServerLevel server) {
        List<BlockPos> found = new ArrayList<>();
        Set<Block> wanted = machineBlocks();
        BlockPos origin = this.m_20183_();
        int horiz = (int) MACHINE_SCAN_RANGE;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int dy = -2; dy <= 5; dy++) {
            for (int dx = -horiz; dx <= horiz; dx++) {
                for (int dz = -horiz; dz <= horiz; dz++) {
                    cur.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    // Unloaded positions are skipped.
                    if (!server.m_46805_(cur))
                        continue;
                    BlockState state = server.m_8055_(cur);
                    if (wanted.contains(state.m_60734_())) {
                        // The mutable cursor is reused on each step, so an immutable copy is
                        // stored.
                        found.add(cur.m_7949_());
                        if (found.size() >= MACHINE_LIMIT) {
                            this.arenaMachines = found;
                            return;
                        }
                    }
                }
            }
        }
        this.arenaMachines = found;
    }

    /**
     * Pick one recorded machine and, if it is still there, vent it.
     */
    private void fireMachineJet(ServerLevel server) {
        List<BlockPos> machines = this.arenaMachines;
        if (machines == null || machines.isEmpty())
            return;

        // One random recorded machine per jet. A machine that has been removed or replaced is
        // dropped from the list and that interval passes with no jet, so the list shrinks as the
        // arena is broken.
        BlockPos pos = machines.get(this.f_19796_.m_188503_(machines.size()));
        // a machine that is gone drops out of the list
        if (!server.m_46805_(pos) || !machineBlocks().contains(server.m_8055_(pos).m_60734_())) {
            machines.remove(pos);
            return;
        }

        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 1.1;
        double cz = pos.m_123343_() + 0.5;
        server.m_8767_(ParticleTypes.f_123796_, cx, cy, cz, 26, 0.35, 0.6, 0.35, 0.05);
        server.m_8767_(ParticleTypes.f_123744_, cx, cy, cz, 8, 0.25, 0.35, 0.25, 0.02);
        server.m_5594_(null, pos, ModUndergroundSounds.RECYCLER_VENT.get(), SoundSource.HOSTILE, 1.4F, 1.2F);

        // With the attribute at 18 from createAttributes this is 6.3 damage, or 7.7 once
        // shedPlating sets it to 22.
        float damage = (float) this.m_21133_(Attributes.f_22281_) * 0.35F;
        double radiusSq = MACHINE_JET_RADIUS * MACHINE_JET_RADIUS;
        // The query box is the block cube grown by 2.4; the squared-distance check then trims it
        // to a sphere around the jet point above the machine.
        for (LivingEntity victim : server.m_45976_(LivingEntity.class,
                new AABB(pos).m_82400_(MACHINE_JET_RADIUS))) {
            if (victim == this || isAlly(victim))
                continue;
            if (victim.m_20275_(cx, cy, cz) > radiusSq)
                continue;
            // The damage source comes from this boss, and every victim is then pushed upward by
            // 0.45.
            victim.m_6469_(this.m_269291_().m_269333_(this), damage);
            victim.m_5997_(0, 0.45, 0);
        }
    }

    /**
     * Same pattern as scanMachines: a 27 by 27 square of columns over 7 layers (2 below to 4
     * above), 5103 positions, keeping the first 48 track blocks in scan order.
     */
    private void scanTracks(ServerLevel server) {
        List<BlockPos> found = new ArrayList<>();
        Block track = ModBlocks.BOTTLE_TRACK_BLOCK.get();
        BlockPos origin = this.m_20183_();
        int horiz = (int) TRACK_SCAN_RANGE;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int dy = -2; dy <= 4; dy++) {
            for (int dx = -horiz; dx <= horiz; dx++) {
                for (int dz = -horiz; dz <= horiz; dz++) {
                    cur.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    if (!server.m_46805_(cur))
                        continue;
                    if (server.m_8055_(cur).m_60713_(track)) {
                        found.add(cur.m_7949_());
                        if (found.size() >= TRACK_LIMIT) {
                            this.arenaTracks = found;
                            return;
                        }
                    }
                }
            }
        }
        this.arenaTracks = found;
    }

    /**
     * Advance anything standing on a live track tile along the current
     * heading.
     */
    private void runConveyors(ServerLevel server) {
        List<BlockPos> tracks = this.arenaTracks;
        if (tracks == null || tracks.isEmpty())
            return;

        // The heading is counted in eighths of a turn: 0 pushes along +x, 2 along +z and 4 along
        // -x. The 0.16 push is split between x and z by cos and sin.
        double ang = this.trackHeading * (Math.PI / 4.0);
        double speed = 0.16;
        double px = Math.cos(ang) * speed;
        double pz = Math.sin(ang) * speed;

        // Candidates come from the boss box grown by 15 (the scan range plus 2). Each candidate is
        // compared against every recorded track, up to 48 comparisons.
        for (LivingEntity victim : server.m_45976_(LivingEntity.class,
                this.m_20191_().m_82400_(TRACK_SCAN_RANGE + 2.0))) {
            // Only the boss itself is excluded, so allies standing on a track are moved too.
            if (victim == this)
                continue;
            // on a track = standing on one, or sharing one's tile
            BlockPos under = victim.m_20183_().m_7495_();
            boolean onTrack = false;
            for (BlockPos track : tracks) {
                if (track.equals(under) || track.equals(victim.m_20183_())) {
                    onTrack = true;
                    break;
                }
            }
            if (!onTrack)
                continue;

            victim.m_5997_(px, 0, pz);
            victim.f_19864_ = true;
        }

        // the belt reads as moving: sparse puffs along the floor
        if (this.f_19796_.m_188503_(4) == 0) {
            BlockPos pos = tracks.get(this.f_19796_.m_188503_(tracks.size()));
            server.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.4,
                    pos.m_123343_() + 0.5, 3, 0.3, 0.1, 0.3, 0.01);
        }
    }

    /**
     * Phase-5 self-vent: a burst that hurts and ignites anything close.
     */
    private void selfVent(ServerLevel server) {
        this.m_5496_(ModUndergroundSounds.RECYCLER_OVERHEAT.get(), 1.8F, 1.0F);
        server.m_8767_(ParticleTypes.f_123777_, m_20185_(), m_20186_() + 2.4, m_20189_(), 40, 1.4, 0.8, 1.4, 0.04);
        server.m_8767_(ParticleTypes.f_123744_, m_20185_(), m_20186_() + 2.0, m_20189_(), 16, 1.6, 0.5, 1.6, 0.03);
        // 0.30 of the attribute value, which is 5.4 at 18. It hits every non-ally in the boss box
        // grown by 3.5, with no distance falloff.
        float damage = (float) this.m_21133_(Attributes.f_22281_) * 0.30F;
        for (LivingEntity victim : server.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(3.5))) {
            if (victim == this || isAlly(victim))
                continue;
            victim.m_6469_(this.m_269291_().m_269333_(this), damage);
            victim.m_20254_(3);
        }
    }

    /**
     * Phase-6 terminal overload: a shock wave whose damage and lift fall
     * off with distance out to 11 blocks.
     */
    private void arenaShock(ServerLevel server) {
        this.m_5496_(ModUndergroundSounds.RECYCLER_ALARM.get(), 2.6F, 0.8F);
        this.m_5496_(ModUndergroundSounds.RECYCLER_OVERLOAD.get(), 2.0F, 0.6F);
        server.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 0.4, m_20189_(), 14, 5.0, 0.4, 5.0, 0.0);
        float damage = (float) this.m_21133_(Attributes.f_22281_) * 0.45F;
        for (LivingEntity victim : server.m_45976_(LivingEntity.class, this.m_20191_().m_82400_(11.0))) {
            if (victim == this || isAlly(victim))
                continue;
            double distSq = victim.m_20280_(this);
            // The box corners reach past 11 blocks, so this squared-distance check cuts the box
            // down to a sphere.
            if (distSq > 11.0 * 11.0)
                continue;
            // Linear falloff. A victim 5.5 blocks away gets half: with the attribute at 18 it
            // takes 18 × 0.45 × 0.5 = 4.05 damage and a lift of 0.25, and at 11 blocks both reach
            // 0.
            float falloff = (float) (1.0 - Math.sqrt(distSq) / 11.0);
            victim.m_6469_(this.m_269291_().m_269333_(this), damage * falloff);
            victim.m_5997_(0, 0.5 * falloff, 0);
        }
    }

    /**
     * Allies are spared by machine jets, self-vents and shocks, but not by conveyor pushes.
     */
    boolean isAlly(LivingEntity other) {
        return other instanceof ScrapYardMob || other instanceof RecyclerBossEntity;
    }

    /* ------------------------------------------------------- cast */

    /**
     * Drive the staged crack warning.
     */
    void tickOverloadTelegraph(ServerLevel server, int elapsed) {
        // elapsed is the number of ticks into the overload cast, supplied by the caller. From tick
        // 36 on, each call clears and returns; the next call below 36 resolves fresh targets.
        if (elapsed >= CRACK_CLEAR_TICK) {
            clearCracks();
            return;
        }
        if (this.crackTargets == null) {
            // Targets resolve on the first staged call, from the boss's position on that tick, and
            // stay fixed while it moves.
            resolveCracks(server);
        }
        int inner = crackStage(elapsed, INNER_START, INNER_SPAN);
        // Only stage changes are broadcast. The inner ring sends ten updates between elapsed 4 and
        // 26, then holds at 9; the outer ring reaches 9 at elapsed 29.
        if (inner != this.innerStage) {
            this.innerStage = inner;
            pushStage(server, 0, CRACK_RING_INNER.length, inner);
        }
        int outer = crackStage(elapsed, OUTER_START, OUTER_SPAN);
        if (outer != this.outerStage) {
            this.outerStage = outer;
            pushStage(server, CRACK_RING_INNER.length, CRACK_RING_INNER.length + CRACK_RING_OUTER.length, outer);
        }
    }

    /**
     * Stage {@code 0..9} for one ring: {@code -1} until it starts,
     * stepping one stage per {@code span/10} ticks, held once it
     * reaches nine.
     */
    private static int crackStage(int elapsed, int start, int span) {
        if (elapsed < start)
            return -1;
        // Integer division. For the inner ring (start 4, span 24), elapsed 16 gives 12 × 10 / 24 =
        // 5, and the clamp holds 9 from elapsed 26.
        int stage = (elapsed - start) * 10 / span;
        return Mth.m_14045_(stage, 0, 9);
    }

    /**
     * Snap every crack target to the topmost solid surface near each
     * ring offset.
     */
    private void resolveCracks(ServerLevel server) {
        // Sixteen slots, inner ring first. A slot stays null where surfaceNear finds no surface,
        // and pushStage and clearCracks skip those.
        BlockPos[] targets = new BlockPos[CRACK_RING_INNER.length + CRACK_RING_OUTER.length];
        BlockPos origin = this.m_20183_();
        for (int i = 0; i < CRACK_RING_INNER.length; i++) {
            targets[i] = surfaceNear(server, origin.m_7918_(CRACK_RING_INNER[i][0], 0, CRACK_RING_INNER[i][1]));
        }
        for (int i = 0; i < CRACK_RING_OUTER.length; i++) {
            targets[CRACK_RING_INNER.length + i] = surfaceNear(server,
                    origin.m_7918_(CRACK_RING_OUTER[i][0], 0, CRACK_RING_OUTER[i][1]));
        }
        this.crackTargets = targets;
    }

    /**
     * Broadcast one ring's current stage.
     */
    private void pushStage(ServerLevel server, int from, int to, int stage) {
        BlockPos[] targets = this.crackTargets;
        if (targets == null)
            return;
        // from and to select one ring's slice of the array; the length bound stops the loop at the
        // end of the array.
        for (int i = from; i < to && i < targets.length; i++) {
            if (targets[i] != null) {
                // Each target gets its own breaker id, so the sixteen overlays don't overwrite
                // each other.
                server.m_6801_(crackBreakerId(i), targets[i], stage);
            }
        }
    }

    /**
     * Wipe the cracks (stage {@code -1} clears the overlay) and
     * forget the targets.
     */
    private void clearCracks() {
        BlockPos[] targets = this.crackTargets;
        // The -1 broadcast needs resolved targets and a ServerLevel. Targets and both stages are
        // reset in either branch, so the next telegraph starts from nothing.
        if (targets != null && this.m_9236_() instanceof ServerLevel server) {
            for (int i = 0; i < targets.length; i++) {
                if (targets[i] != null) {
                    server.m_6801_(crackBreakerId(i), targets[i], -1);
                }
            }
            this.crackTargets = null;
            this.innerStage = -1;
            this.outerStage = -1;
        } else {
            this.crackTargets = null;
            this.innerStage = -1;
            this.outerStage = -1;
        }
    }

    /**
     * Breaker ids are negative (entity ids are not) and distinct per boss
     * and target, so two Recyclers never fight over one overlay slot.
     */
    private int crackBreakerId(int index) {
        // Worked example: entity id 5 and index 3 give 5 × 31 + 3 = 158, which the mask leaves at
        // 158, so the result is -159. The mask keeps the value within 30 bits, so -1 minus it
        // stays negative.
        return -1 - ((this.m_19879_() * 31 + index) & 0x3fffffff);
    }

    /**
     * The topmost non-air, fluid-free block with a collision shape, from one
     * above {@code column} down to three below, or {@code null} if there is
     * none or the column leaves loaded space.
     */
    @Nullable
    private static BlockPos surfaceNear(ServerLevel server, BlockPos column) {
        // Five heights are checked top-down, from one above the ring's foot level to three below,
        // so the crack lands on the highest block that qualifies.
        for (int dy = 1; dy >= -3; dy--) {
            BlockPos p = column.m_7918_(0, dy, 0);
            if (!server.m_46805_(p))
                return null;
            var state = server.m_8055_(p);
            // Air is skipped, and so is any block whose fluid state is not empty.
            if (state.m_60795_() || !state.m_60819_().m_76178_()) {
                continue;
            }
            // Blocks with an empty collision shape are skipped as well.
            if (state.m_60812_(server, p).m_83281_())
                continue;
            return p;
        }
        return null;
    }

    private void clientParticles() {
        if (isDormant())
            return; // nothing to show while asleep
        int phase = getPhase();
        // Rolls 1 in max(1, 8 - phase): about one tick in 7 in phase 1, and one in 2 in phase 6.
        if (this.f_19796_.m_188503_(Math.max(1, 8 - phase)) != 0)
            return;
        double sx = m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2.2;
        double sz = m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2.2;
        this.m_9236_().m_7106_(ParticleTypes.f_123755_, sx, m_20186_() + 3.9, sz, 0, 0.03, 0);
        // overheat glow from phase 5
        if (phase >= 5) {
            // From phase 5 a second particle spawns lower on the body, at the same horizontal
            // offset.
            this.m_9236_().m_7106_(ParticleTypes.f_123756_, sx, m_20186_() + 2.1, sz, 0, 0, 0);
        }
    }

    /* ------------------------------------------------- hurt/death */

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isInert())
            return false; // owes the player nothing while asleep/booting
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // A null target is always accepted, so an inert boss can still lose its target; only
        // gaining one is refused.
        if (target != null && isInert())
            return;
        super.m_6710_(target);
    }

    @Override
    protected void m_6153_() {
        // {@link MelnevoDeath}: a shutdown with sparks
        int progress = MelnevoDeath.advance(this, this.f_19804_.m_135370_(DATA_DEATH));
        // Each call advances the counter through MelnevoDeath.advance and syncs the result; every
        // effect below keys off that value.
        this.f_19804_.m_135381_(DATA_DEATH, progress);

        if (this.m_9236_() instanceof ServerLevel server) {
            // Cracks are wiped on the first death tick, so no overlay from an interrupted overload
            // is left behind.
            if (progress == 1)
                clearCracks();
            // Spark bursts every 6 counts and step sounds every 18, with pitch from 0.5 to 0.75.
            // The one-off beats land at 10, 34, 72 and 96.
            if (progress % 6 == 0) {
                server.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 2.2, m_20189_(), 14, 1.4, 1.0, 1.4,
                        0.03);
            }
            switch (progress) {
                case 10 -> this.m_5496_(ModUndergroundSounds.RECYCLER_DEATH.get(), 2.6F, 0.6F);
                case 34 -> {
                    this.m_5496_(ModUndergroundSounds.RECYCLER_OVERLOAD.get(), 2.0F, 0.5F);
                    server.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 3.0, m_20189_(), 6, 1.2, 0.8,
                            1.2,
                            0.0);
                }
                case 72 -> {
                    this.m_5496_(ModUndergroundSounds.RECYCLER_CRUSH.get(), 2.2F, 0.5F);
                    server.m_8767_(ParticleTypes.f_123756_, m_20185_(), m_20186_() + 1.6, m_20189_(), 22, 1.6, 0.6,
                            1.6, 0.0);
                }
                case 96 -> this.m_5496_(ModUndergroundSounds.RECYCLER_VENT.get(), 1.8F, 0.5F);
                default -> {
                }
            }
            if (progress % 18 == 0) {
                this.m_5496_(ModUndergroundSounds.RECYCLER_STEP.get(), 1.6F, 0.5F + this.f_19796_.m_188501_() * 0.25F);
            }
            // At DEATH_TICKS (110) a final burst plays and the entity is removed with KILLED. That
            // call runs the m_142687_ override below, which clears the cracks and empties the bar.
            if (progress >= DEATH_TICKS) {
                server.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 1.4, m_20189_(), 26, 2.0, 1.2, 2.0,
                        0.0);
                server.m_8767_(ParticleTypes.f_123777_, m_20185_(), m_20186_() + 1.0, m_20189_(), 50, 2.2, 0.6, 2.2,
                        0.02);
                this.m_142687_(Entity.RemovalReason.KILLED);
            }
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        // After the superclass runs, the goals are silenced and the action is cleared so the
        // action controller stops. The bar then shows empty, and the defeat message goes out
        // before the hook receives the bar and the source's m_7639_.
        super.m_6667_(source);
        MelnevoDeath.silence(this, this.f_21345_, this.f_21346_);
        this.actionTicks = 0;
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        this.bossBar.m_142711_(0.0F);
        announce("msg.melnevo.recycler_boss_defeated", ChatFormatting.GREEN);
        UndergroundEventHooks.onRecyclerDefeated(this.bossBar, source.m_7639_());
    }

    /**
     * Post one phase/status line to everyone tracking the boss bar.
     */
    private void announce(String key, ChatFormatting colour) {
        // Only players on the bar receive these lines, so a player who joins the bar later misses
        // earlier ones.
        for (ServerPlayer player : this.bossBar.m_8324_()) {
            player.m_5661_(Component.m_237115_(key).m_130940_(colour), true);
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // a sleeping Recycler has no business on anyone's boss bar
        if (!isDormant()) {
            // A player who starts tracking during sleep is not added here; wake adds them later if
            // they are within 64 blocks.
            this.bossBar.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Removal happens whether or not the boss is dormant.
        this.bossBar.m_6539_(player);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // clearCracks needs m_9236_ to be a ServerLevel to send the -1 stages, so it runs before
        // the superclass removal.
        clearCracks();
        this.bossBar.m_7706_();
        super.m_142687_(reason);
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // The bar title follows m_5446_ after a rename, replacing the green translated title set
        // at construction.
        this.bossBar.m_6456_(this.m_5446_());
    }

    /* -------------------------------------------------------- anim */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // base loop: death > dormant > boot > walk/idle
        controllers.add(new AnimationController<>(this, "move", 8, state -> {
            if (this.m_21224_()) {
                state.getController().setAnimation(DEATH);
                return PlayState.CONTINUE;
            }
            if (isDormant()) {
                state.getController().setAnimation(DORMANT);
                return PlayState.CONTINUE;
            }
            if (isBooting()) {
                state.getController().setAnimation(BOOT);
                return PlayState.CONTINUE;
            }
            state.getController().setAnimation(state.isMoving() ? WALK : IDLE);
            return PlayState.CONTINUE;
        }));

        // signature beat while acting; STOP otherwise
        controllers.add(new AnimationController<>(this, "action", 0, this::actionPredicate));

        // generic hurt flinch on top
        controllers.add(new AnimationController<>(this, "react", 3, this::reactPredicate));
    }

    /**
     * Registered with a transition of 0, so action clips cut in at once. The controller stops
     * while the boss is dead or inert, so sleep and boot show only the move controller's clips.
     */
    private PlayState actionPredicate(AnimationState<RecyclerBossEntity> state) {
        if (this.m_21224_() || isInert()) {
            return PlayState.STOP;
        }
        switch (getAction()) {
            case ACTION_CRUSH -> state.getController().setAnimation(CRUSH);
            case ACTION_SWEEP -> state.getController().setAnimation(SWEEP);
            case ACTION_INTAKE -> state.getController().setAnimation(INTAKE);
            case ACTION_SHRED -> state.getController().setAnimation(SHRED);
            case ACTION_VENT -> state.getController().setAnimation(VENT);
            case ACTION_SUMMON -> state.getController().setAnimation(SUMMON);
            case ACTION_OVERLOAD -> state.getController().setAnimation(OVERLOAD);
            case ACTION_MACHINERY -> state.getController().setAnimation(MACHINERY);
            case ACTION_CONVEYOR -> state.getController().setAnimation(CONVEYOR);
            case ACTION_OVERHEAT -> state.getController().setAnimation(OVERHEAT);
            case ACTION_EMERGENCY -> state.getController().setAnimation(EMERGENCY);
            default -> {
                return PlayState.STOP;
            }
        }
        return PlayState.CONTINUE;
    }

    private PlayState reactPredicate(AnimationState<RecyclerBossEntity> state) {
        // The flinch is driven by f_20916_ being above zero. It is suppressed while inert,
        // matching m_6469_ refusing hits then.
        if (this.m_21224_() || isInert() || this.f_20916_ <= 0) {
            return PlayState.STOP;
        }
        // When f_20916_ is at or above f_20917_, the controller is reset, so HIT replays from its
        // first frame.
        if (this.f_20916_ >= this.f_20917_) {
            state.getController().forceAnimationReset();
        }
        state.getController().setAnimation(HIT);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object entity) {
        // Animation time uses the same f_19797_ tick counter that the server-side intervals use.
        return ((Entity) entity).f_19797_;
    }

    /* ------------------------------------------------------ sounds */

    @Override
    protected SoundEvent m_7515_() {
        // No ambient sound while asleep.
        return isDormant() ? null : ModUndergroundSounds.RECYCLER_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModUndergroundSounds.RECYCLER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return null; // death plays in the death-sequence phases
    }

    @Override
    protected float m_6121_() {
        return 1.6F;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    /* ---------------------------------------------------------- save */

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only phase, dormancy, remaining boot ticks and conveyor heading are saved. Action,
        // cooldowns, the summon count, the arena lists and the crack state start fresh after a
        // reload.
        super.m_7380_(tag);
        tag.m_128405_("Phase", getPhase());
        tag.m_128379_("Dormant", isDormant());
        tag.m_128405_("Boot", getBootTicksLeft());
        tag.m_128405_("TrackHeading", this.trackHeading);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The phase is clamped to 1..6 and the heading is masked to 0..7, so a missing tag loads
        // as phase 1 and heading 0.
        int phase = Mth.m_14045_(tag.m_128451_("Phase"), 1, 6);
        this.f_19804_.m_135381_(DATA_PHASE, phase);
        this.f_19804_.m_135381_(DATA_DORMANT, tag.m_128471_("Dormant"));
        this.f_19804_.m_135381_(DATA_BOOT, Math.max(0, tag.m_128451_("Boot")));
        this.trackHeading = tag.m_128451_("TrackHeading") & 7;
        // A saved phase 5+ boss gets shedPlating applied again, so it reloads with its overheated
        // attribute values.
        if (phase >= 5)
            shedPlating();

        // The bar colour is restored only for phase 2 and above; phase 1 keeps the green set at
        // construction.
        if (phase >= 5) {
            this.bossBar.m_6451_(BossEvent.BossBarColor.RED);
        } else if (phase >= 2) {
            this.bossBar.m_6451_(BossEvent.BossBarColor.YELLOW);
        }
        // The bar is visible unless the boss is dormant, which includes a boss that is still
        // booting.
        this.bossBar.m_8321_(!isDormant());
        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        // Dropping both lists makes tickArena rescan from wherever the boss is on its next live
        // tick.
        this.arenaMachines = null;
        this.arenaTracks = null;
    }

}
