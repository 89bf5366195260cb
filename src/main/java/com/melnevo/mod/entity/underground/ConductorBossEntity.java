/*
 * Drives a boss mob that lives on a straight rail. It rides one axis between two surveyed stops,
 * eases its speed toward a demanded value, and rams whatever its swept box crosses. The server
 * update wakes it when a player comes near and plays a timed boot. After that, each call counts
 * down cooldowns, steps through five health-based phases, rolls the body along the rail, expires
 * barricade blocks, and finally pins the body back onto the line. The package-private hooks
 * (beginAction, the readiness checks, the cooldown setters and the demand calls) are reachable
 * from ConductorBossCombatGoal, which runs at priority 1. The synced action, phase, boot, death,
 * dormant and roll values feed the three GeckoLib controllers. Cage positions are kept in a list
 * so they can be broken when they expire, on a phase change, at the start of the death sequence,
 * on removal, or when the train runs through them, and the list is saved with the entity.
 */
package com.melnevo.mod.entity.underground;

import com.melnevo.mod.entity.MelnevoDeath;
import com.melnevo.mod.entity.scrapyard.ScrapRatEntity;
import com.melnevo.mod.entity.scrapyard.ScrapYardMob;
import com.melnevo.mod.event.underground.UndergroundEventHooks;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModUndergroundSounds;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Implements UndergroundAnimatable, so it supplies the GeckoLib cache, the controllers and the
 * tick clock below. Travel is computed here along a single axis, and the body is set back onto the
 * rail at the end of every server update.
 */
public class ConductorBossEntity extends Monster implements UndergroundAnimatable {

    /**
     * Current routine, one of the ACTION_ constants. The server sets it in beginAction and returns
     * it to ACTION_NONE when actionTicks runs out; the client reads it to pick the action clip.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.m_135353_(ConductorBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Phase 1 to 5. It is raised one step at a time by updatePhase and clamped to that range on
     * load.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(ConductorBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Boot ticks left. Any value above 0 counts as booting, which makes the train inert.
     */
    private static final EntityDataAccessor<Integer> DATA_BOOT =
            SynchedEntityData.m_135353_(ConductorBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Death progress as returned by MelnevoDeath.advance, matched against the scheduled values in
     * m_6153_ and against DEATH_TICKS.
     */
    private static final EntityDataAccessor<Integer> DATA_DEATH =
            SynchedEntityData.m_135353_(ConductorBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced so the client can show the dormant clip and skip its particles while the server waits
     * for a player. It defaults to false, so a freshly spawned train is awake unless
     * setDormant(true) is called.
     */
    private static final EntityDataAccessor<Boolean> DATA_DORMANT =
            SynchedEntityData.m_135353_(ConductorBossEntity.class, EntityDataSerializers.f_135035_);
    /**
     * synced roll speed in thousandths of a block per tick, signed along the rail axis.
     * it is encoded as an int because vanilla has no synced double accessor.
     */
    private static final EntityDataAccessor<Integer> DATA_ROLL =
            SynchedEntityData.m_135353_(ConductorBossEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Action ids stored in DATA_ACTION. actionPredicate maps each non-zero id to a clip and stops
     * the action controller for any other value.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_HORN = 1;
    public static final int ACTION_CHARGE = 2;
    public static final int ACTION_BRAKE = 3;
    public static final int ACTION_REVERSE = 4;
    public static final int ACTION_HAZARD = 5;
    public static final int ACTION_BARRICADE = 6;
    public static final int ACTION_DOORS = 7;
    public static final int ACTION_ALARM = 8;
    public static final int ACTION_ARC = 9;
    public static final int ACTION_BREACH = 10;
    public static final int ACTION_RUNAWAY = 11;

    /**
     * Routine lengths in ticks, passed to beginAction. BOOT_TICKS seeds DATA_BOOT and DEATH_TICKS
     * ends the death sequence.
     */
    public static final int HORN_TICKS = 24;
    public static final int CHARGE_TICKS = 40;
    public static final int BRAKE_TICKS = 30;
    public static final int REVERSE_TICKS = 36;
    public static final int HAZARD_TICKS = 40;
    public static final int BARRICADE_TICKS = 44;
    public static final int DOORS_TICKS = 32;
    public static final int ALARM_TICKS = 46;
    public static final int ARC_TICKS = 40;
    public static final int BREACH_TICKS = 54;
    public static final int RUNAWAY_TICKS = 60;
    public static final int HIT_TICKS = 8;
    public static final int ROLL_TICKS = 24;
    public static final int BOOT_TICKS = 90;
    public static final int DEATH_TICKS = 120;

    /** roll speed, in blocks per tick, at which the roll animation plays at speed 1 */
    public static final double ROLL_BLOCKS_PER_TICK = 0.073631;

    /**
     * Health fractions at which phases 2 to 5 begin. updatePhase tests them from lowest to
     * highest, so the deepest threshold crossed wins.
     */
    private static final float PHASE2_AT = 0.80f;
    private static final float PHASE3_AT = 0.62f;
    private static final float PHASE4_AT = 0.42f;
    private static final float PHASE5_AT = 0.20f;

    /**
     * A player must be within this radius on one of the scan ticks to wake a dormant train.
     */
    private static final double WAKE_RANGE = 14.0;
    private static final int WAKE_SCAN_INTERVAL = 20;
    /** how far the body is willing to scan for track ends from its starting position */
    private static final int SCAN_LIMIT = 64;
    /** half the length of the carriage, along the track */
    private static final double HALF_LENGTH = 2.25;
    private static final double MIN_RUN = 8.0;
    /** how thick the body is at the ram ends, measured across the track */
    private static final double RAM_HALF_WIDTH = 1.4;
    /** how far ahead of the nose the sweeping box reaches */
    private static final double RAM_REACH = 0.35;
    /** pause between repeat hits while merely cruising */
    private static final int RAM_COOLDOWN = 10;
    /** pause between repeat hits while charging or reversing */
    private static final int RAM_COOLDOWN_AFTER_CHARGE = 20;
    /**
     * Target speeds in blocks per tick. Divided by ROLL_BLOCKS_PER_TICK they give animation rates
     * of about 2.99 for cruise, 8.4 for charge and 4.6 for reverse; the last two are capped at
     * 4.0.
     */
    private static final double CRUISE_SPEED = 0.22;
    private static final double CHARGE_SPEED = 0.62;
    private static final double REVERSE_SPEED = 0.34;
    /** how fast the train creeps up to full cruise speed, per tick */
    private static final double ACCEL = 0.022;
    /** how fast it winds up into a charge */
    private static final double CHARGE_ACCEL = 0.075;
    /** how hard the brake sets the train down, per tick */
    private static final double BRAKE_ACCEL = 0.13;
    /**
     * The roll sound plays whenever the tick counter is a multiple of 11.
     */
    private static final int ROLL_SOUND_INTERVAL = 11;
    /**
     * Cap on stored cage positions. One barricade places at most 9, so barricadeReady keeps 9
     * slots free.
     */
    private static final int BARRIER_LIMIT = 24;
    /** blocks ahead of itself the train drops a barricade */
    private static final int BARRIER_OFFSET = 5;
    /** ticks a barricade stands before it is cleared */
    private static final int BARRIER_LIFETIME = 260;
    /** how far either side of the train the rail hazard spreads */
    private static final double HAZARD_RANGE = 13.0;
    /**
     * Half-width of the hazard strip across the rail, measured from the centreline by offRail.
     */
    private static final double HAZARD_HALF_WIDTH = 1.1;
    /**
     * The doors routine is refused once liveSummons reaches this count.
     */
    private static final int MAX_SUMMONS = 4;
    private static final double SUMMON_COUNT_RANGE = 24.0;
    /**
     * liveSummons reuses its last count for this many ticks before it scans again.
     */
    private static final int SUMMON_COUNT_CACHE_TICKS = 20;

    /**
     * The loop clips carry the still and rolling states. The thenPlay clips run once per routine,
     * and the thenPlayAndHold clips stay on their last frame until the action value changes.
     */
    private static final RawAnimation DORMANT = RawAnimation.begin().thenLoop("dormant");
    private static final RawAnimation BOOT = RawAnimation.begin().thenPlay("boot");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ROLL = RawAnimation.begin().thenLoop("roll");
    private static final RawAnimation ROLL_BACK = RawAnimation.begin().thenLoop("roll_back");
    private static final RawAnimation HORN = RawAnimation.begin().thenPlay("horn");
    private static final RawAnimation CHARGE = RawAnimation.begin().thenPlay("charge");
    private static final RawAnimation BRAKE = RawAnimation.begin().thenPlay("brake");
    private static final RawAnimation REVERSE = RawAnimation.begin().thenPlay("reverse");
    private static final RawAnimation HAZARD = RawAnimation.begin().thenPlay("hazard");
    private static final RawAnimation BARRICADE = RawAnimation.begin().thenPlay("barricade");
    private static final RawAnimation DOORS = RawAnimation.begin().thenPlay("doors");
    private static final RawAnimation ALARM = RawAnimation.begin().thenPlayAndHold("alarm");
    private static final RawAnimation ARC = RawAnimation.begin().thenPlayAndHold("arc");
    private static final RawAnimation BREACH = RawAnimation.begin().thenPlayAndHold("breach");
    private static final RawAnimation RUNAWAY = RawAnimation.begin().thenPlayAndHold("runaway");
    private static final RawAnimation HIT = RawAnimation.begin().thenPlay("hit");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    /**
     * GeckoLib per-instance animation state, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Notched green bar titled by a translation key. Its player set is also the audience for
     * announce, and its colour changes with each phase.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.m_237115_("entity.melnevo.conductor_boss").m_130940_(ChatFormatting.GREEN),
            BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.NOTCHED_10);

    /* routine timer and cooldowns */
    private int actionTicks;
    /**
     * Each cooldown drops by one per active update in tickCooldowns and counts as ready at 0 or
     * below. The setters below scale their input by phaseScale.
     */
    private int hornCooldown;
    private int chargeCooldown;
    private int brakeCooldown;
    private int reverseCooldown;
    private int hazardCooldown;
    private int barricadeCooldown;
    private int doorsCooldown;
    /**
     * Set only by sweep after a hit. While it is above 0, sweep neither damages victims nor
     * smashes barriers.
     */
    private int ramCooldown;
    /* summon count cached against the tick count so the AI does not rescan constantly */
    private int summonCount;
    /**
     * -1 means no scan has happened yet, which makes the first liveSummons call scan no matter
     * what the tick count is.
     */
    private int summonCountTick = -1;

    /* the rail: surveyed on the first server tick after spawn or load */
    private boolean surveyed;
    /**
     * True when the surveyed run is too short to move in. Charge and reverse then report not
     * ready, and every demand is stored as 0.
     */
    private boolean stationary;
    /**
     * This default only matters until survey runs, because survey overwrites it from the yaw.
     */
    private boolean railAxisX = true;
    /** the fixed coordinate of the rail line on the side axis (z when railAxisX) */
    private int railSide;
    /** floor level of the body - the track is the block below it */
    private int railY;
    /** extreme coordinates along the rail the body may roll between */
    private double runMin;
    private double runMax;
    /** +1 = front end runs toward +along, -1 = front end runs toward -along */
    private int facing = 1;
    /** signed speed along the rail, blocks per tick */
    private double speed;
    /** desired speed along the rail, signed - the eased speed always tries to reach it */
    private double demand;
    /**
     * Per-update step that tickTravel uses to close the gap between speed and demand. Callers pick
     * ACCEL, CHARGE_ACCEL or BRAKE_ACCEL.
     */
    private double demandAccel = ACCEL;
    /** set while the train refuses to obey anything but the timed routine that started it */
    private boolean throttleLocked;

    /** bottle cages dropped by the barricade routine, kept so they can be cleared */
    private final List<BlockPos> barriers = new ArrayList<>();
    /**
     * One shared lifetime for every stored cage. Restarting it for a new barricade also extends
     * the older cages, and all of them clear together.
     */
    private int barrierTicks;

    /**
     * The boss bar starts hidden; wake, or loading a train that is not dormant, shows it.
     */
    public ConductorBossEntity(EntityType<? extends ConductorBossEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 350;
        this.m_21530_();
        this.bossBar.m_8321_(false);
        this.m_20242_(true);
    }

    /**
     * Base attribute values for this entity type. The phase thresholds are fractions of m_21233_,
     * so they scale with whatever that value turns out to be.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 520.0)
                .m_22268_(Attributes.f_22281_, 16.0)
                .m_22268_(Attributes.f_22279_, 0.10)
                .m_22268_(Attributes.f_22284_, 18.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    /**
     * Registers the six synced values with their defaults: no action, phase 1, no boot, no death
     * progress, not dormant and zero roll.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(DATA_PHASE, 1);
        this.f_19804_.m_135372_(DATA_BOOT, 0);
        this.f_19804_.m_135372_(DATA_DEATH, 0);
        this.f_19804_.m_135372_(DATA_DORMANT, false);
        this.f_19804_.m_135372_(DATA_ROLL, 0);
    }

    /**
     * Registers the combat goal, player look-at, retaliation and player targeting. Targeting is
     * still filtered through the m_6710_ override below, which refuses targets while inert.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new ConductorBossCombatGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 28.0f));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /* ------------------------------------------------------------------ lifecycle */

    /**
     * A dormant train is dead still with no bar, until a player steps
     * within {@link #WAKE_RANGE}.
     */
    public void setDormant(boolean dormant) {
        // Only the dormant case changes the bar. Clearing dormancy through this method leaves the
        // bar alone, whereas wake shows it and adds players.
        this.f_19804_.m_135381_(DATA_DORMANT, dormant);
        if (dormant) {
            this.bossBar.m_8321_(false);
            this.bossBar.m_7706_();
        }
    }

    public boolean isDormant() {
        return this.f_19804_.m_135370_(DATA_DORMANT);
    }

    public boolean isBooting() {
        return this.f_19804_.m_135370_(DATA_BOOT) > 0;
    }

    /**
     * An inert train ignores every damage source, refuses new targets, starts no routine and plays
     * no action or hit clip.
     */
    public boolean isInert() {
        return this.isDormant() || this.isBooting();
    }

    /**
     * Clamps the synced count at 0. This is the value written to the save.
     */
    public int getBootTicksLeft() {
        return Math.max(0, this.f_19804_.m_135370_(DATA_BOOT));
    }

    /**
     * Clears dormancy and starts the 90-tick boot in the same call, so isInert stays true across
     * the switch and nothing can harm the train or start a routine until the boot ends. A player
     * joins the bar only if their m_20280_ to the train is at most 4096 (64 squared), so the wake
     * announcement reaches just those players.
     */
    private void wake(ServerLevel level) {
        this.f_19804_.m_135381_(DATA_DORMANT, false);
        this.f_19804_.m_135381_(DATA_BOOT, BOOT_TICKS);
        this.m_5496_(ModUndergroundSounds.CONDUCTOR_BOOT.get(), 2.6f, 0.6f);
        this.m_5496_(ModUndergroundSounds.CONDUCTOR_ALARM.get(), 1.8f, 1.1f);
        this.bossBar.m_8321_(true);
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20280_(this) <= 64.0 * 64.0) {
                this.bossBar.m_6543_(player);
            }
        }
        this.announce("msg.melnevo.conductor_boss_wake", ChatFormatting.GREEN);
    }

    /* ------------------------------------------------------------------ readouts */

    public int getPhase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    public int getAction() {
        return this.f_19804_.m_135370_(DATA_ACTION);
    }

    public int getDeathProgress() {
        return this.f_19804_.m_135370_(DATA_DEATH);
    }

    /** signed roll speed in blocks per tick */
    public double getSyncedRoll() {
        // Decodes the thousandths stored by setRollSignal; for example, -340 reads back as -0.34.
        return this.f_19804_.m_135370_(DATA_ROLL) / 1000.0;
    }

    /**
     * Phase 5 is the last phase and is never left once entered, because updatePhase only raises
     * the phase.
     */
    public boolean isRunaway() {
        return this.getPhase() >= 5;
    }

    /* ------------------------------------------------------------------ routines */

    /** begins a routine; false if one is already running or the train is in no state to act */
    boolean beginAction(int action, int ticks) {
        // A routine cannot pre-empt another: the running one must count down to 0 first, or
        // enterPhase must zero actionTicks. Example: beginAction(ACTION_HORN, HORN_TICKS) stores
        // 24, and DATA_ACTION returns to none on the 24th following active update.
        if (this.actionTicks > 0 || this.isInert()) return false;
        this.f_19804_.m_135381_(DATA_ACTION, action);
        this.actionTicks = ticks;
        return true;
    }

    boolean hornReady() {
        return this.hornCooldown <= 0;
    }

    boolean chargeReady() {
        return this.chargeCooldown <= 0 && !this.stationary;
    }

    boolean brakeReady() {
        return this.brakeCooldown <= 0;
    }

    /**
     * Example: with 15 cages stored, 15 + 9 = 24 passes the check; with 16 stored it fails until
     * some are cleared.
     */
    boolean barricadeReady() {
        // leave headroom for a full 3x3 block set
        return this.barricadeCooldown <= 0 && this.barriers.size() + 9 <= BARRIER_LIMIT;
    }

    boolean hazardReady() {
        // The hazard routine only unlocks from phase 2 onward.
        return this.hazardCooldown <= 0 && this.getPhase() >= 2;
    }

    boolean reverseReady() {
        // Reverse unlocks from phase 3 and, like charge, never on a stationary run.
        return this.reverseCooldown <= 0 && this.getPhase() >= 3 && !this.stationary;
    }

    boolean doorsReady() {
        // Doors unlock from phase 4 and also need fewer than MAX_SUMMONS live rats nearby.
        return this.doorsCooldown <= 0 && this.getPhase() >= 4 && this.liveSummons() < MAX_SUMMONS;
    }

    /**
     * Counts the ScrapRatEntity instances inside the hitbox grown by 24 blocks that pass m_6084_,
     * then serves that count until 20 ticks have gone by. Example: a scan at tick 100 is reused
     * for calls at ticks 100 to 119, and tick 120 scans again.
     */
    private int liveSummons() {
        if (this.summonCountTick >= 0 && this.f_19797_ - this.summonCountTick < SUMMON_COUNT_CACHE_TICKS) {
            return this.summonCount;
        }
        this.summonCount = this.m_9236_().m_6443_(ScrapRatEntity.class,
                this.m_20191_().m_82400_(SUMMON_COUNT_RANGE),
                rat -> rat.m_6084_()).size();
        this.summonCountTick = this.f_19797_;
        return this.summonCount;
    }

    /**
     * Example: a 100-tick cooldown becomes 88 in phase 2, 76 in phase 3, 62 in phase 4 and 45 in
     * phase 5. Phase 1 and any other value keep the full length.
     */
    private float phaseScale() {
        // cooldowns shrink phase by phase
        return switch (this.getPhase()) {
            case 2 -> 0.88f;
            case 3 -> 0.76f;
            case 4 -> 0.62f;
            case 5 -> 0.45f;
            default -> 1.0f;
        };
    }

    /**
     * Each setter stores round(t * phaseScale()). For example, setHazardCooldown(120) in phase 4
     * stores round(74.4) = 74. The scale is read when the setter is called, so a cooldown set
     * before a phase change keeps its old length.
     */
    void setHornCooldown(int t) { this.hornCooldown = Math.round(t * this.phaseScale()); }
    void setChargeCooldown(int t) { this.chargeCooldown = Math.round(t * this.phaseScale()); }
    void setBrakeCooldown(int t) { this.brakeCooldown = Math.round(t * this.phaseScale()); }
    void setReverseCooldown(int t) { this.reverseCooldown = Math.round(t * this.phaseScale()); }
    void setHazardCooldown(int t) { this.hazardCooldown = Math.round(t * this.phaseScale()); }
    void setBarricadeCooldown(int t) { this.barricadeCooldown = Math.round(t * this.phaseScale()); }
    void setDoorsCooldown(int t) { this.doorsCooldown = Math.round(t * this.phaseScale()); }

    /* ------------------------------------------------------------------ the rail */

    public boolean isRailAxisX() {
        return this.railAxisX;
    }

    /** the travel coordinate - the only axis the body will ever accept position from */
    double along() {
        // Reads x on an x rail and z on a z rail. All run limits, demands and sweep spans are
        // expressed in this coordinate.
        return this.railAxisX ? this.m_20185_() : this.m_20189_();
    }

    double alongOf(LivingEntity entity) {
        // Same axis choice as along, applied to another entity so cruise and hazard distances can
        // be measured along the track.
        return this.railAxisX ? entity.m_20185_() : entity.m_20189_();
    }

    /** how far an entity sits off the track centreline, in blocks */
    double offRail(LivingEntity entity) {
        // Example: with railSide 5 on an x rail the centreline is z 5.5, so an entity at z 6.4 is
        // 0.9 off the rail and falls inside the 1.1 hazard strip.
        double side = this.railAxisX ? entity.m_20189_() : entity.m_20185_();
        return Math.abs(side - (this.railSide + 0.5));
    }

    /** rail-local coordinates to a world position. side -1/0/+1 spans the rail footprint */
    private BlockPos rail(int along, int y, int side) {
        // side -1, 0 and +1 select the three columns of the footprint across the track; along and
        // y are used as given.
        return this.railAxisX
                ? new BlockPos(along, y, this.railSide + side)
                : new BlockPos(this.railSide + side, y, along);
    }

    /**
     * Reads the rail axis and facing from the current yaw, then scans both ways along the
     * track for the run the body can travel.
     */
    private void survey(ServerLevel level) {
        // Marked surveyed before anything else, so the scan runs once per spawn or load even when
        // it ends in a stationary run.
        this.surveyed = true;
        BlockPos here = this.m_20183_();
        // The body's block y is treated as the floor, so railClear checks the track at railY - 1.
        this.railY = here.m_123342_();

        // Yaws strictly between 45 and 135 degrees in either direction put the rail on x.
        // Examples: -90 gives an x rail with facing +1, 90 gives x with facing -1, 0 gives z with
        // facing +1, and 180 gives z with facing -1. A yaw of exactly 45 falls to the z axis.
        float yaw = Mth.m_14177_(this.m_146908_());
        this.railAxisX = Math.abs(yaw) > 45 && Math.abs(yaw) < 135;
        if (this.railAxisX) {
            this.railSide = here.m_123343_();
            this.facing = yaw > 0 ? -1 : 1;
        } else {
            this.railSide = here.m_123341_();
            this.facing = Math.abs(yaw) < 90 ? 1 : -1;
        }
        // Rounds the yaw to one of the four headings straight away, so later code can trust
        // railAxisX and facing against the synced yaw.
        this.snapYaw();

        // Each direction walks at most SCAN_LIMIT columns and stops at the first column that fails
        // railClear. The start column itself is never tested, so the run covers at most 129
        // columns.
        int start = this.railAxisX ? here.m_123341_() : here.m_123343_();
        int low = start;
        int high = start;
        for (int i = 1; i <= SCAN_LIMIT && this.railClear(level, low - 1); i++) low--;
        for (int i = 1; i <= SCAN_LIMIT && this.railClear(level, high + 1); i++) high++;

        // body centres stay half a carriage inside the rail extremes
        this.runMin = low + HALF_LENGTH;
        // Example: low 4 and high 20 give runMin 6.25 and runMax 18.75, so the ends of the
        // 4.5-long carriage stay over columns 4 through 20.
        this.runMax = high + 1 - HALF_LENGTH;
        // The run must be at least 3.5 blocks long, which needs 8 clear columns (8 - 4.5 = 3.5).
        // With 7 columns the span is 2.5, and the train is pinned where it stands.
        this.stationary = this.runMax - this.runMin < HALF_LENGTH * 2 - 1;
        if (this.stationary) {
            this.runMin = this.along();
            this.runMax = this.along();
        }
    }

    /**
     * A column is rail if there is solid track under it and the body's own space above it,
     * three wide and four tall, has no collision.
     */
    private boolean railClear(ServerLevel level, int along) {
        // Only the centre column of track is tested for support. Then every block in a 3 wide by 4
        // tall slice from the floor up must have an empty collision shape.
        BlockPos underfoot = this.rail(along, this.railY - 1, 0);
        if (level.m_8055_(underfoot).m_60812_(level, underfoot).m_83281_()) return false;

        for (int side = -1; side <= 1; side++) {
            for (int y = 0; y <= 3; y++) {
                BlockPos pos = this.rail(along, this.railY + y, side);
                BlockState state = level.m_8055_(pos);
                if (!state.m_60812_(level, pos).m_83281_()) return false;
            }
        }
        return true;
    }

    /** forces the nose to the facing direction every tick - no pitch, no steering */
    private void snapYaw() {
        float yaw;
        if (this.railAxisX) {
            // yaw -90 faces +x, +90 faces -x
            yaw = this.facing > 0 ? -90f : 90f;
        } else {
            // yaw 0 faces +z
            yaw = this.facing > 0 ? 0f : 180f;
        }
        // Every yaw field set here gets the same value and both pitch fields get 0, so the body
        // can only ever show one of the four rail headings.
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.m_5616_(yaw);
        this.f_20886_ = yaw;
        this.m_5618_(yaw);
        this.f_20884_ = yaw;
        this.m_146926_(0f);
        this.f_19860_ = 0f;
    }

    /** pins the body to the rail every tick: the body never leaves the line */
    private void pinToRail() {
        // Velocity is zeroed on every call, even before the survey, so motion never carries the
        // body off the line. Position changes only through tickTravel.
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
        if (!this.surveyed) return;

        // Only the along coordinate is kept, clamped to the run; the side coordinate goes back to
        // the rail centre and y back to railY. On a stationary run both limits equal the surveyed
        // position, so the body stays fixed.
        double along = Mth.m_14008_(this.along(), this.runMin, this.runMax);
        double side = this.railSide + 0.5;
        if (this.railAxisX) {
            this.m_6034_(along, this.railY, side);
        } else {
            this.m_6034_(side, this.railY, along);
        }
        this.snapYaw();
    }

    public int getFacing() {
        return this.facing;
    }

    boolean isStationary() {
        return this.stationary;
    }

    boolean isThrottleLocked() {
        return this.throttleLocked;
    }

    /**
     * Sets the speed the train creeps toward. A locked demand cannot be overridden by later
     * unlocked calls - the timed routine owns the throttle until it finishes.
     */
    void demand(double toward, double accel, boolean lock) {
        // Example: beginCharge(1) stores 0.62 with the lock set. A later cruiseToward is then
        // dropped until releaseThrottle, a stop hit, a phase change, death or a load clears the
        // lock, while another locked call replaces the demand at once.
        if (this.throttleLocked && !lock) return;
        this.demand = this.stationary ? 0 : toward;
        this.demandAccel = accel;
        this.throttleLocked = lock;
    }

    /**
     * Requests a hard stop at BRAKE_ACCEL. For example, from 0.62 the speed steps to 0.49, 0.36,
     * 0.23, 0.10 and then 0 over five updates.
     */
    void releaseThrottle() {
        this.throttleLocked = false;
        this.demand = 0;
        this.demandAccel = BRAKE_ACCEL;
    }

    /**
     * Example: with the train at 12 and the target at 20, delta is 8 and the demand becomes +0.22.
     * Within 1.6 blocks it brakes to 0. Since the call is unlocked, it has no effect while a
     * charge or reverse holds the throttle.
     */
    void cruiseToward(LivingEntity target) {
        double delta = this.alongOf(target) - this.along();
        if (Math.abs(delta) < 1.6) {
            this.demand(0, BRAKE_ACCEL, false);
            return;
        }
        this.demand(Math.signum(delta) * CRUISE_SPEED, ACCEL, false);
    }

    /**
     * direction is expected to be +1 or -1. From rest the speed reaches 0.62 on the ninth update
     * (8 x 0.075 = 0.60 first).
     */
    void beginCharge(int direction) {
        this.demand(direction * CHARGE_SPEED, CHARGE_ACCEL, true);
    }

    /**
     * Same ease rate as a charge, but it targets 0.34. Going from +0.22 to -0.34 therefore takes
     * eight updates.
     */
    void beginReverse(int direction) {
        this.demand(direction * REVERSE_SPEED, CHARGE_ACCEL, true);
    }

    double cruiseSpeed() {
        return CRUISE_SPEED;
    }

    double chargeSpeed() {
        return CHARGE_SPEED;
    }

    /* ------------------------------------------------------------------ the drive */

    @Override
    public void m_8119_() {
        // On the client this call only spawns particles. On the server, the branches for the
        // m_21224_ state, dormancy and booting still pin the body, but they skip cooldowns,
        // routines, phases and travel.
        super.m_8119_();

        if (!(this.m_9236_() instanceof ServerLevel level)) {
            this.clientParticles();
            return;
        }

        if (this.m_21224_()) {
            this.pinToRail();
            return;
        }

        if (this.isDormant()) {
            this.tickDormant(level);
            this.pinToRail();
            return;
        }

        if (this.isBooting()) {
            this.tickBoot(level);
            this.pinToRail();
            return;
        }

        // The order matters. Cooldowns and the routine timer drop first and the bar follows
        // health. updatePhase may then cancel the routine and release the throttle before
        // tickTravel moves the body, and pinToRail runs last so every call ends on the rail
        // centreline.
        this.tickCooldowns();

        // When the routine counter reaches 0, the synced action returns to none, which stops the
        // action clip on clients.
        if (this.actionTicks > 0 && --this.actionTicks == 0) {
            this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        }

        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());

        this.updatePhase(level);
        this.tickTravel(level);
        this.tickBarriers(level);
        this.pinToRail();
    }

    /** the wake scan: a nearby player that is neither spectating nor in creative wakes the train */
    private void tickDormant(ServerLevel level) {
        // Scans only when the tick counter is a multiple of 20. Players for whom m_5833_ or
        // m_7500_ holds are passed over, and they do not make the train look further for another
        // player.
        if (this.f_19797_ % WAKE_SCAN_INTERVAL != 0) return;
        Player player = level.m_45930_(this, WAKE_RANGE);
        if (player != null && !player.m_5833_() && !player.m_7500_()) {
            this.wake(level);
        }
    }

    /** boot: timed sounds and particles, ending with the horn */
    private void tickBoot(ServerLevel level) {
        // Counts DATA_BOOT down by one per call. When it reaches 0, isBooting turns false and the
        // next update runs the full drive. Speed and the roll signal are held at 0 throughout.
        int left = this.f_19804_.m_135370_(DATA_BOOT) - 1;
        this.f_19804_.m_135381_(DATA_BOOT, left);
        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(DATA_ROLL, 0);
        this.speed = 0;

        // elapsed runs from 1 to 90. Sound cues fire at 18, 34, 52, 70 and 84, and small particles
        // appear on every multiple of 6.
        int elapsed = BOOT_TICKS - left;
        switch (elapsed) {
            case 18 -> this.m_5496_(ModUndergroundSounds.CONDUCTOR_IDLE.get(), 1.4f, 0.45f);
            case 34 -> {
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_BOOT.get(), 2.2f, 0.8f);
                level.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 3.4, this.m_20189_(),
                        22, 0.5, 0.3, 0.5, 0.04);
            }
            case 52 -> this.m_5496_(ModUndergroundSounds.CONDUCTOR_HAZARD.get(), 1.5f, 1.2f);
            case 70 -> {
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_BRAKE.get(), 1.9f, 0.9f);
                level.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                        26, 1.6, 0.2, 1.2, 0.03);
            }
            case 84 -> this.m_5496_(ModUndergroundSounds.CONDUCTOR_HORN.get(), 2.4f, 0.7f);
            default -> {}
        }
        if (elapsed % 6 == 0) {
            level.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 3.2, this.m_20189_(),
                    3, 0.3, 0.1, 0.3, 0.02);
        }
    }

    /**
     * Only reached once the train is awake and booted, so cooldowns stay frozen while it is
     * dormant or booting.
     */
    private void tickCooldowns() {
        if (this.hornCooldown > 0) this.hornCooldown--;
        if (this.chargeCooldown > 0) this.chargeCooldown--;
        if (this.brakeCooldown > 0) this.brakeCooldown--;
        if (this.reverseCooldown > 0) this.reverseCooldown--;
        if (this.hazardCooldown > 0) this.hazardCooldown--;
        if (this.barricadeCooldown > 0) this.barricadeCooldown--;
        if (this.doorsCooldown > 0) this.doorsCooldown--;
        if (this.ramCooldown > 0) this.ramCooldown--;
    }

    /** rolls the body along the rail, eases to the demanded speed and sweeps for targets */
    private void tickTravel(ServerLevel level) {
        // The first active update surveys the rail. Until then, pinToRail leaves the position
        // alone because it returns early when no survey has run.
        if (!this.surveyed) this.survey(level);

        if (this.stationary) {
            this.speed = 0;
            this.setRollSignal(0);
            return;
        }

        // accelerate toward the demand, never past it
        double want = this.demand;
        // Example: going from 0 toward 0.22 at 0.022 reaches cruise in ten updates. Because each
        // step is capped at the demand, the speed never overshoots and oscillates.
        if (this.speed < want) {
            this.speed = Math.min(want, this.speed + this.demandAccel);
        } else if (this.speed > want) {
            this.speed = Math.max(want, this.speed - this.demandAccel);
        }
        // Any residue under 0.004 snaps to zero, so the train comes fully to rest instead of
        // creeping.
        if (Math.abs(this.speed) < 0.004) this.speed = 0.0;

        double from = this.along();
        // If clamping changed the step, the train has reached a stop. endOfLine zeroes the speed
        // and the throttle, but the clamped position is still applied below.
        double to = Mth.m_14008_(from + this.speed, this.runMin, this.runMax);
        if (to != from + this.speed) {
            this.endOfLine(level);
        }
        if (this.railAxisX) {
            this.m_6034_(to, this.m_20186_(), this.m_20189_());
        } else {
            this.m_6034_(this.m_20185_(), this.m_20186_(), to);
        }
        // The roll is published before the sweep. On a call that reached a stop the speed is
        // already 0, so no sweep or travel effects run.
        this.setRollSignal(this.speed);

        if (this.speed != 0) {
            this.sweep(level, from, to);
            this.travelEffects(level);
        }
    }

    private void setRollSignal(double blocksPerTick) {
        // Example: -0.34 blocks per tick encodes to -340. The synced entry is only written when
        // the encoded value actually changes.
        int encoded = (int) Math.round(blocksPerTick * 1000.0);
        if (this.f_19804_.m_135370_(DATA_ROLL) != encoded) {
            this.f_19804_.m_135381_(DATA_ROLL, encoded);
        }
    }

    /**
     * The ram. A box the length of the carriage and a hair taller than it sweeps the crossed
     * span on every step - so at charge speed the train does not skip over a target in one tick.
     */
    private void sweep(ServerLevel level, double from, double to) {
        // While ramCooldown runs, nobody is damaged and no barriers are smashed, even if the box
        // passes through them.
        if (this.ramCooldown > 0) return;

        // Example: a step from 10.0 to 10.62 gives lo 7.4 and hi 13.22, so the whole span the
        // carriage passed through in this step is covered.
        double lo = Math.min(from, to) - HALF_LENGTH - RAM_REACH;
        double hi = Math.max(from, to) + HALF_LENGTH + RAM_REACH;
        double side = this.railSide + 0.5;
        AABB box = this.railAxisX
                ? new AABB(lo, this.m_20186_() - 0.4, side - RAM_HALF_WIDTH, hi, this.m_20186_() + 3.4, side + RAM_HALF_WIDTH)
                : new AABB(side - RAM_HALF_WIDTH, this.m_20186_() - 0.4, lo, side + RAM_HALF_WIDTH, this.m_20186_() + 3.4, hi);

        // Damage and push depend on the synced action, not on speed. A fast move outside
        // ACTION_CHARGE or ACTION_REVERSE deals only the cruise values of 8 damage and 0.45 push.
        boolean charging = this.getAction() == ACTION_CHARGE || this.getAction() == ACTION_REVERSE;
        float damage = charging ? 26.0f : 8.0f;
        double push = charging ? 1.15 : 0.45;

        boolean hit = false;
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, box,
                entity -> entity != this && entity.m_6084_() && !this.isAlly(entity))) {
            victim.m_6469_(this.m_269291_().m_269333_(this), damage);
            // The push follows the sign of the train's speed along the rail axis, with a fixed
            // 0.42 lift. Other conductors are excluded by isAlly, so this entity's own empty
            // m_5997_ override never applies here.
            double dir = Math.signum(this.speed);
            if (this.railAxisX) {
                victim.m_5997_(dir * push, 0.42, 0.0);
            } else {
                victim.m_5997_(0.0, 0.42, dir * push);
            }
            victim.f_19864_ = true;
            hit = true;
        }
        // One cooldown covers the whole batch, so every victim inside the box this step is hit
        // before it starts.
        if (hit) {
            this.ramCooldown = charging ? RAM_COOLDOWN_AFTER_CHARGE : RAM_COOLDOWN;
            this.m_5496_(ModUndergroundSounds.CONDUCTOR_CHARGE.get(), 2.0f, charging ? 0.7f : 1.0f);
            level.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(),
                    14, 1.0, 0.6, 1.0, 0.2);
        }

        // barriers in the path are knocked down
        if (!this.barriers.isEmpty()) this.smashBarriers(level, box);
    }

    /**
     * Roll sound volume and pitch rise with speed. Above CRUISE_SPEED the particle count goes from
     * 2 to 5, and extra particles appear on even ticks.
     */
    private void travelEffects(ServerLevel level) {
        double magnitude = Math.abs(this.speed);
        if (this.f_19797_ % ROLL_SOUND_INTERVAL == 0) {
            this.m_5496_(ModUndergroundSounds.CONDUCTOR_ROLL.get(),
                    1.3f + (float) magnitude, 0.55f + (float) (magnitude * 0.9));
        }
        if (this.f_19797_ % 3 == 0) {
            level.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 3.3, this.m_20189_(),
                    magnitude > CRUISE_SPEED ? 5 : 2, 0.25, 0.1, 0.25, 0.03);
        }
        if (magnitude > CRUISE_SPEED && this.f_19797_ % 2 == 0) {
            level.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 3.6, this.m_20189_(),
                    2, 0.2, 0.1, 0.2, 0.02);
            level.m_8767_(ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 0.15, this.m_20189_(),
                    3, 1.1, 0.05, 0.6, 0.05);
        }
    }

    /** the stops at both ends - hitting one fast brakes hard, and at charge speed hurts the train */
    private void endOfLine(ServerLevel level) {
        // Example: reaching a stop at 0.62 plays the brake effects and deals 10 damage to the
        // train itself. At 0.22 only the brake effects play, since 0.22 is at least 0.176 but not
        // above 0.33. Below 0.176 the train stops silently.
        double magnitude = Math.abs(this.speed);
        this.speed = 0;
        this.releaseThrottle();
        this.setRollSignal(0);
        if (magnitude < CRUISE_SPEED * 0.8) return;

        this.m_5496_(ModUndergroundSounds.CONDUCTOR_BRAKE.get(), 2.4f, 0.5f);
        level.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(),
                30, 1.4, 0.4, 1.4, 0.06);
        if (magnitude > 0.33) {
            this.m_6469_(this.m_269291_().m_269264_(), 10.0f);
            level.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.6, this.m_20189_(),
                    20, 1.2, 0.8, 1.2, 0.3);
        }
    }

    /* ------------------------------------------------------------------ phases */

    private void updatePhase(ServerLevel level) {
        // Example: a hit that leaves 0.38 of m_21233_ makes want 4. From phase 1 the train then
        // enters phases 2, 3 and 4 over three updates, each with its own routine, bar colour and
        // announcement.
        float pct = this.m_21223_() / this.m_21233_();
        int want = 1;
        if (pct <= PHASE5_AT) want = 5;
        else if (pct <= PHASE4_AT) want = 4;
        else if (pct <= PHASE3_AT) want = 3;
        else if (pct <= PHASE2_AT) want = 2;
        // Phases never go down, so healing above a threshold does not undo one.
        if (want <= this.getPhase()) return;

        // one phase per tick, even when one hit crosses several thresholds
        this.enterPhase(level, this.getPhase() + 1);
    }

    private void enterPhase(ServerLevel level, int phase) {
        // Zeroing actionTicks first is what lets the beginAction below succeed even in the middle
        // of a routine. Clearing barriers and releasing the throttle drop any cage wall and locked
        // charge left from the previous phase.
        this.f_19804_.m_135381_(DATA_PHASE, phase);
        this.actionTicks = 0;
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        this.clearBarriers(level); // new phase, fresh blocks
        this.releaseThrottle();

        switch (phase) {
            case 2 -> {
                this.beginAction(ACTION_ALARM, ALARM_TICKS);
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_ALARM.get(), 2.6f, 0.9f);
                // Each phase sets a bar colour. m_7378_ repeats this mapping on load because the
                // bar itself is not saved.
                this.bossBar.m_6451_(BossEvent.BossBarColor.YELLOW);
                this.announce("msg.melnevo.conductor_boss_phase2", ChatFormatting.YELLOW);
                level.m_8767_(ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                        40, 2.0, 0.1, 1.0, 0.15);
            }
            case 3 -> {
                this.beginAction(ACTION_ARC, ARC_TICKS);
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_ARC.get(), 2.6f, 1.0f);
                this.bossBar.m_6451_(BossEvent.BossBarColor.BLUE);
                this.announce("msg.melnevo.conductor_boss_phase3", ChatFormatting.AQUA);
                level.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 2.4, this.m_20189_(),
                        30, 1.4, 0.8, 1.4, 0.06);
            }
            case 4 -> {
                this.beginAction(ACTION_BREACH, BREACH_TICKS);
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_BREACH.get(), 2.8f, 0.8f);
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_DOORS.get(), 2.0f, 0.9f);
                this.bossBar.m_6451_(BossEvent.BossBarColor.PURPLE);
                this.announce("msg.melnevo.conductor_boss_phase4", ChatFormatting.LIGHT_PURPLE);
                level.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.4, this.m_20189_(),
                        44, 1.8, 0.9, 1.8, 0.05);
            }
            case 5 -> {
                this.beginAction(ACTION_RUNAWAY, RUNAWAY_TICKS);
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_RUNAWAY.get(), 3.0f, 0.7f);
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_HORN.get(), 3.0f, 0.55f);
                this.bossBar.m_6451_(BossEvent.BossBarColor.RED);
                this.announce("msg.melnevo.conductor_boss_phase5", ChatFormatting.RED);
                level.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 2.8, this.m_20189_(),
                        50, 1.2, 1.0, 1.2, 0.08);
                // Passes the live bar to the runaway hook as the train enters its last phase.
                UndergroundEventHooks.onConductorRunaway(this.bossBar);
            }
            default -> {}
        }
    }

    /* ------------------------------------------------------------------ specials */

    /** the rail hazard: a live strip along the tracks around the train */
    void fireTrackHazard(ServerLevel level) {
        // The box is grown 13 blocks on both horizontal axes, then trimmed to 13 along the rail
        // and 1.1 across it. A victim that passes both checks takes 10 damage and an upward push
        // of 0.5.
        double centre = this.along();
        for (LivingEntity victim : level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(HAZARD_RANGE, 3.0, HAZARD_RANGE),
                entity -> entity != this && entity.m_6084_() && !this.isAlly(entity))) {
            if (Math.abs(this.alongOf(victim) - centre) > HAZARD_RANGE) continue;
            if (this.offRail(victim) > HAZARD_HALF_WIDTH) continue;
            victim.m_6469_(this.m_269291_().m_269333_(this), 10.0f);
            victim.m_5997_(0.0, 0.5, 0.0);
            victim.f_19864_ = true;
        }
        this.m_5496_(ModUndergroundSounds.CONDUCTOR_HAZARD.get(), 2.4f, 1.05f);
        // Particles mark the strip at every second block from -13 to +13 along the rail, fourteen
        // points in all.
        for (int step = -(int) HAZARD_RANGE; step <= (int) HAZARD_RANGE; step += 2) {
            double x = this.railAxisX ? centre + step : this.railSide + 0.5;
            double z = this.railAxisX ? this.railSide + 0.5 : centre + step;
            level.m_8767_(ParticleTypes.f_175830_, x, this.m_20186_() + 0.2, z,
                    5, 0.35, 0.08, 0.35, 0.12);
            level.m_8767_(ParticleTypes.f_123810_, x, this.m_20186_() + 0.15, z,
                    1, 0.2, 0.02, 0.2, 0.01);
        }
    }

    /**
     * Blocks the line with bottle cages: three wide across the rail and three tall, in a
     * single column along it, ahead of the nose. Only air is replaced.
     */
    void placeBarricade(ServerLevel level, int direction) {
        // Example: along 12.7 with direction -1 gives base 7. A base more than half a carriage
        // beyond either run end is refused without placing anything.
        int base = (int) Math.floor(this.along()) + direction * BARRIER_OFFSET;
        if (base < this.runMin - HALF_LENGTH || base > this.runMax + HALF_LENGTH) return;

        BlockState cage = ModBlocks.BOTTLE_CAGE.get().m_49966_();
        int placed = 0;
        for (int side = -1; side <= 1; side++) {
            for (int y = 0; y <= 2; y++) {
                // The cap is checked per block, so a nearly full list gets only a partial wall.
                if (this.barriers.size() >= BARRIER_LIMIT) break;
                BlockPos pos = this.rail(base, this.railY + y, side);
                if (level.m_8055_(pos).m_60795_()) {
                    level.m_7731_(pos, cage, 3);
                    this.barriers.add(pos);
                    placed++;
                }
            }
        }
        // barrierTicks restarts only if at least one cage was placed, and the restart covers every
        // stored cage.
        if (placed > 0) {
            this.barrierTicks = BARRIER_LIFETIME;
            this.m_5496_(ModUndergroundSounds.CONDUCTOR_BARRICADE.get(), 2.2f, 0.85f);
            double x = this.railAxisX ? base + 0.5 : this.railSide + 0.5;
            double z = this.railAxisX ? this.railSide + 0.5 : base + 0.5;
            level.m_8767_(ParticleTypes.f_123797_, x, this.m_20186_() + 1.4, z, 24, 1.0, 1.0, 1.0, 0.25);
        }
    }

    /**
     * Walks the list backward so that removing an entry by index never skips the next one. A
     * listed position that no longer holds a cage is dropped from the list without being broken.
     */
    private void smashBarriers(ServerLevel level, AABB box) {
        boolean broke = false;
        for (int i = this.barriers.size() - 1; i >= 0; i--) {
            BlockPos pos = this.barriers.get(i);
            if (!box.m_82381_(new AABB(pos))) continue;
            this.barriers.remove(i);
            if (level.m_8055_(pos).m_60713_(ModBlocks.BOTTLE_CAGE.get())) {
                level.m_46961_(pos, false);
                broke = true;
            }
        }
        if (broke) {
            this.m_5496_(ModUndergroundSounds.CONDUCTOR_BARRICADE.get(), 2.4f, 0.6f);
            level.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(),
                    18, 1.2, 0.8, 1.2, 0.3);
        }
    }

    /**
     * Counts down only while cages exist. After 260 active updates every stored cage clears
     * together.
     */
    private void tickBarriers(ServerLevel level) {
        if (this.barriers.isEmpty()) return;
        if (--this.barrierTicks > 0) return;
        this.clearBarriers(level);
    }

    /**
     * Breaks only positions that still hold a bottle cage, so any other block placed there since
     * is left untouched. The list and timer are reset either way.
     */
    private void clearBarriers(ServerLevel level) {
        for (BlockPos pos : this.barriers) {
            if (level.m_8055_(pos).m_60713_(ModBlocks.BOTTLE_CAGE.get())) {
                level.m_46961_(pos, false);
            }
        }
        this.barriers.clear();
        this.barrierTicks = 0;
    }

    /**
     * Used by both the ram sweep and the rail hazard, so scrapyard mobs, other conductors and
     * recycler bosses are never hit by either.
     */
    boolean isAlly(LivingEntity entity) {
        return entity instanceof ScrapYardMob || entity instanceof ConductorBossEntity || entity instanceof RecyclerBossEntity;
    }

    /**
     * Runs every fourth tick on the client once dormancy and the m_21224_ state are ruled out.
     * Phase 3 adds particles at the wheels and phase 5 adds a third kind higher up.
     */
    private void clientParticles() {
        if (this.isDormant() || this.m_21224_()) return;
        int phase = this.getPhase();
        if (this.f_19797_ % 4 != 0) return;
        double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.6;
        double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.6;
        this.m_9236_().m_7106_(ParticleTypes.f_123762_, x, this.m_20186_() + 3.4, z, 0.0, 0.02, 0.0);
        if (phase >= 3) this.m_9236_().m_7106_(ParticleTypes.f_175830_, x, this.m_20186_() + 0.2, z, 0.0, 0.0, 0.0);
        if (phase >= 5) this.m_9236_().m_7106_(ParticleTypes.f_123744_, x, this.m_20186_() + 2.2, z, 0.0, 0.01, 0.0);
    }

    /* ------------------------------------------------------------------ combat */

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While inert, every damage source is refused, including the train's own stop-impact
        // damage.
        if (this.isInert()) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_5997_(double x, double y, double z) {
        // ignores knockback; rams push their victims directly
    }

    public boolean m_5829_() {
        return true;
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // A null target is still accepted while inert, so an existing target can always be
        // cleared.
        if (target != null && this.isInert()) return;
        super.m_6710_(target);
    }

    protected void m_6153_() {
        // Advances the death counter through MelnevoDeath.advance and keeps the train still. On
        // the server, cages clear at t == 1 and smoke puffs every 5 counts. Sound cues play at 10,
        // 28, 40, 72 and 100, and the roll sound every 20. At DEATH_TICKS (120) a final burst
        // plays and the entity is removed with KILLED.
        int t = MelnevoDeath.advance(this, this.f_19804_.m_135370_(DATA_DEATH));
        this.f_19804_.m_135381_(DATA_DEATH, t);
        this.speed = 0;
        this.setRollSignal(0);

        if (this.m_9236_() instanceof ServerLevel level) {
            if (t == 1) {
                this.clearBarriers(level);
            }
            if (t % 5 == 0) {
                level.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                        12, 1.3, 0.9, 1.3, 0.03);
            }
            switch (t) {
                case 10 -> this.m_5496_(ModUndergroundSounds.CONDUCTOR_DEATH.get(), 2.8f, 0.55f);
                case 28 -> {
                    this.m_5496_(ModUndergroundSounds.CONDUCTOR_DERAIL.get(), 3.0f, 0.6f);
                    level.m_8767_(ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                            50, 1.8, 0.2, 1.2, 0.25);
                }
                case 40 -> {
                    this.m_5496_(ModUndergroundSounds.CONDUCTOR_BRAKE.get(), 2.6f, 0.5f);
                    level.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 1.4, this.m_20189_(),
                            5, 1.4, 0.7, 1.4, 0.0);
                }
                case 72 -> {
                    this.m_5496_(ModUndergroundSounds.CONDUCTOR_ARC.get(), 2.2f, 0.5f);
                    level.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(),
                            18, 1.4, 0.5, 1.4, 0.0);
                }
                case 100 -> this.m_5496_(ModUndergroundSounds.CONDUCTOR_HAZARD.get(), 1.6f, 0.45f);
                default -> {}
            }
            if (t % 20 == 0) {
                this.m_5496_(ModUndergroundSounds.CONDUCTOR_ROLL.get(), 1.4f, 0.4f + this.f_19796_.m_188501_() * 0.2f);
            }
            if (t >= DEATH_TICKS) {
                level.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(),
                        22, 1.8, 1.0, 1.8, 0.0);
                level.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(),
                        46, 2.0, 0.5, 2.0, 0.02);
                this.m_142687_(Entity.RemovalReason.KILLED);
            }
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Resets the routine, speed and throttle lock so nothing resumes, and empties the bar. It
        // then announces the defeat to the bar's players and passes the bar and source.m_7639_()
        // to onConductorDefeated.
        super.m_6667_(source);
        MelnevoDeath.silence(this, this.f_21345_, this.f_21346_);
        this.actionTicks = 0;
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        this.speed = 0;
        this.demand = 0;
        this.throttleLocked = false;
        this.setRollSignal(0);
        this.bossBar.m_142711_(0.0f);
        this.announce("msg.melnevo.conductor_boss_defeated", ChatFormatting.GREEN);
        UndergroundEventHooks.onConductorDefeated(this.bossBar, source.m_7639_());
    }

    private void announce(String key, ChatFormatting colour) {
        // Recipients are whoever is on the bar at the time, added by wake and by m_6457_.
        for (ServerPlayer player : this.bossBar.m_8324_()) {
            player.m_5661_(Component.m_237115_(key).m_130940_(colour), true);
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // A dormant train does not add the player to the bar; wake adds nearby players later.
        if (!this.isDormant()) {
            this.bossBar.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Removes the player from the bar, whatever the train's state.
        this.bossBar.m_6539_(player);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Cages are cleared here too, so whenever this runs on the server the train leaves no
        // barricade blocks behind.
        if (this.m_9236_() instanceof ServerLevel level) {
            this.clearBarriers(level);
        }
        // The bar is dropped before the entity is removed.
        this.bossBar.m_7706_();
        super.m_142687_(reason);
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // Keeps the bar title in step with the displayed name, including a custom one.
        this.bossBar.m_6456_(this.m_5446_());
    }

    /* ------------------------------------------------------------------ animation */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // the drive body: roll/roll_back carry the rolling cycle (signed for direction,
        // speed-scaled for rate). dormant/boot/idle are the still states
        controllers.add(new AnimationController<>(this, "move", 8, state -> {
            // Checks run in priority order: the m_21224_ state, then dormant, then booting, then
            // roll. A roll under 0.008 shows idle.
            if (this.m_21224_()) {
                state.getController().setAnimation(DEATH);
                state.getController().setAnimationSpeed(1.0);
                return PlayState.CONTINUE;
            }
            if (this.isDormant()) {
                state.getController().setAnimation(DORMANT);
                state.getController().setAnimationSpeed(1.0);
                return PlayState.CONTINUE;
            }
            if (this.isBooting()) {
                state.getController().setAnimation(BOOT);
                state.getController().setAnimationSpeed(1.0);
                return PlayState.CONTINUE;
            }
            double roll = this.getSyncedRoll();
            if (Math.abs(roll) < 0.008) {
                state.getController().setAnimation(IDLE);
                state.getController().setAnimationSpeed(1.0);
                return PlayState.CONTINUE;
            }
            // roll is signed along the rail axis; its sign against facing (read from the synced
            // yaw) tells whether the nose leads, which picks the clip whose wheels roll with the train
            double yawRad = Math.toRadians(this.m_146908_());
            // For the four snapped yaws, 0 gives 1 - 0 and -90 gives 0 + 1, so both are +1, while
            // 90 and 180 give -1; in each case this matches facing. Example: facing -1 with roll
            // -0.22 gives a positive product, so ROLL plays.
            int noseSign = Math.cos(yawRad) - Math.sin(yawRad) > 0 ? 1 : -1;
            boolean noseFirst = roll * noseSign > 0;
            state.getController().setAnimation(noseFirst ? ROLL : ROLL_BACK);
            // The rate is the roll divided by 0.073631, clamped to 0.05..4.0. Cruise at 0.22 plays
            // at about 2.99, while charge and reverse both hit the 4.0 cap.
            state.getController().setAnimationSpeed(Mth.m_14008_(Math.abs(roll) / ROLL_BLOCKS_PER_TICK, 0.05, 4.0));
            return PlayState.CONTINUE;
        }));
        // The action controller uses a transition time of 0, so routine clips switch in
        // immediately, while the react controller blends over 3 ticks.
        controllers.add(new AnimationController<>(this, "action", 0, this::actionPredicate));
        controllers.add(new AnimationController<>(this, "react", 3, this::reactPredicate));
    }

    private PlayState actionPredicate(AnimationState<ConductorBossEntity> state) {
        // Routine clips stop as soon as the synced action returns to none, so their length on
        // screen follows the server's actionTicks.
        if (this.m_21224_() || this.isInert()) return PlayState.STOP;
        switch (this.getAction()) {
            case ACTION_HORN -> state.getController().setAnimation(HORN);
            case ACTION_CHARGE -> state.getController().setAnimation(CHARGE);
            case ACTION_BRAKE -> state.getController().setAnimation(BRAKE);
            case ACTION_REVERSE -> state.getController().setAnimation(REVERSE);
            case ACTION_HAZARD -> state.getController().setAnimation(HAZARD);
            case ACTION_BARRICADE -> state.getController().setAnimation(BARRICADE);
            case ACTION_DOORS -> state.getController().setAnimation(DOORS);
            case ACTION_ALARM -> state.getController().setAnimation(ALARM);
            case ACTION_ARC -> state.getController().setAnimation(ARC);
            case ACTION_BREACH -> state.getController().setAnimation(BREACH);
            case ACTION_RUNAWAY -> state.getController().setAnimation(RUNAWAY);
            default -> { return PlayState.STOP; }
        }
        return PlayState.CONTINUE;
    }

    private PlayState reactPredicate(AnimationState<ConductorBossEntity> state) {
        if (this.m_21224_() || this.isInert() || this.f_20916_ <= 0) return PlayState.STOP;
        // When f_20916_ is at least f_20917_, the controller is reset so the hit clip restarts
        // from the beginning.
        if (this.f_20916_ >= this.f_20917_) state.getController().forceAnimationReset();
        state.getController().setAnimation(HIT);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object entity) {
        // GeckoLib's animation clock reads the f_19797_ counter of the entity it is given.
        return ((Entity) entity).f_19797_;
    }

    /* ------------------------------------------------------------------ sounds */

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // A dormant train makes no ambient sound.
        return this.isDormant() ? null : ModUndergroundSounds.CONDUCTOR_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModUndergroundSounds.CONDUCTOR_HURT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return null;
    }

    @Override
    protected float m_6121_() {
        return 1.7f;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    /* ------------------------------------------------------------------ nbt */

    @Override
    public void m_7380_(CompoundTag tag) {
        // Saves the phase, dormancy, boot ticks left and facing. Rail geometry, speed, cooldowns
        // and the routine are not written; they are rebuilt or reset on load. Cage positions are
        // written as packed longs along with their shared timer, and only when the list is not
        // empty.
        super.m_7380_(tag);
        tag.m_128405_("Phase", this.getPhase());
        tag.m_128379_("Dormant", this.isDormant());
        tag.m_128405_("Boot", this.getBootTicksLeft());
        tag.m_128405_("Facing", this.facing);

        if (!this.barriers.isEmpty()) {
            long[] packed = new long[this.barriers.size()];
            for (int i = 0; i < packed.length; i++) packed[i] = this.barriers.get(i).m_121878_();
            tag.m_128388_("Barriers", packed);
            tag.m_128405_("BarrierTicks", this.barrierTicks);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Out-of-range phase values load as 1 or 5.
        int phase = Mth.m_14045_(tag.m_128451_("Phase"), 1, 5);
        this.f_19804_.m_135381_(DATA_PHASE, phase);
        this.f_19804_.m_135381_(DATA_DORMANT, tag.m_128471_("Dormant"));
        this.f_19804_.m_135381_(DATA_BOOT, Math.max(0, tag.m_128451_("Boot")));
        // Only the sign of the saved facing is kept; without the tag the current facing stays.
        if (tag.m_128441_("Facing")) this.facing = tag.m_128451_("Facing") < 0 ? -1 : 1;

        this.barriers.clear();
        for (long packed : tag.m_128467_("Barriers")) {
            this.barriers.add(BlockPos.m_122022_(packed));
        }
        // A saved list whose timer is 0 or below still gets 1, so those cages clear on the first
        // active update after load.
        this.barrierTicks = this.barriers.isEmpty() ? 0 : Math.max(1, tag.m_128451_("BarrierTicks"));

        // restore the bar colour for the saved phase
        if (phase >= 5) this.bossBar.m_6451_(BossEvent.BossBarColor.RED);
        else if (phase >= 4) this.bossBar.m_6451_(BossEvent.BossBarColor.PURPLE);
        else if (phase >= 3) this.bossBar.m_6451_(BossEvent.BossBarColor.BLUE);
        else if (phase >= 2) this.bossBar.m_6451_(BossEvent.BossBarColor.YELLOW);
        // The bar is shown only for a train that is not dormant, and its fraction follows the
        // loaded health.
        this.bossBar.m_8321_(!this.isDormant());
        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());

        // re-survey the rail on the first tick after load
        this.surveyed = false;
        // Motion and the throttle lock start clean, so a train saved in the middle of a charge
        // loads at rest. The cooldowns and the routine timer are not saved either.
        this.speed = 0;
        this.demand = 0;
        this.throttleLocked = false;
    }
}
