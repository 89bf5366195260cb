package com.melnevo.mod.entity.truck;

import com.melnevo.mod.entity.MelnevoDeath;
import com.melnevo.mod.init.ModTruckSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base of the Truck Crew mobs.
 *
 * SYNCED ACTION: the mob's current behaviour is mirrored into the DATA_ACTION slot so the client animates
 * in step with the server. {@link #beginAction} starts a timed action; while {@link #actionTicks} &gt; 0 the
 * mob is committed and no other action can begin. The server tick counts it down.
 *
 * Subtypes supply their melee rhythm ({@link #attackTicks}, {@link #attackImpactTick},
 * {@link #attackRangeSqr}) and may add a special action via {@link #trySpecial} / {@link #tickSpecial}.
 *
 * Animation: movement controller (IDLE/WALK/RUN) + action controller (ATTACK/special/HIT/DEATH).
 */
public abstract class TruckCrewEntity extends Monster implements TruckMob, GeoEntity {

    /** The synced current action. */
    protected static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.m_135353_(TruckCrewEntity.class, EntityDataSerializers.f_135028_);

    /** Action codes; the client animates from these. */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_ATTACK = 1;
    public static final int ACTION_SPECIAL = 2;
    public static final int ACTION_HIT = 3;

    /* ---- animations ---- */
    protected static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    protected static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    protected static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    protected static final RawAnimation HIT = RawAnimation.begin().thenPlay("hit");
    protected static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    /** Squared per-tick movement above which the run loop replaces the walk loop. */
    private static final double RUN_THRESHOLD_SQR = 0.018;
    /** Ticks the HIT pose holds after a blow lands. */
    private static final int HIT_TICKS = 10;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Truck this mob belongs to (null = none). */
    @Nullable
    private UUID truckId;

    /** Ticks remaining on the current committed action; while &gt; 0 the mob takes no new action. */
    protected int actionTicks;
    /**
     * Both cooldowns count down once per server tick; 0 or below means ready.
     */
    private int attackCooldown;
    private int specialCooldown;

    /**
     * Whether this mob was summoned. The flag is written to the save NBT so reloaded summons stay
     * excluded by {@link #countsTowardClear}.
     */
    private boolean summoned;

    /**
     * Not written to NBT, so a reloaded dying mob restarts its death count from 0.
     */
    private int deathElapsed;

    /**
     * The action slot starts at 0 (ACTION_NONE), so a freshly spawned mob shows no action clip
     * until a server-side beginAction.
     */
    protected TruckCrewEntity(EntityType<? extends TruckCrewEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // animationForAction maps ACTION_NONE to null, so locomotion drives the clip.
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
    }

    /** Baseline goals and melee targeting. */
    @Override
    protected void m_8099_() {
        // The combat goal at priority 1 outranks stroll (6) and the look goals (7, 8); only
        // floating (0) comes before it.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new TruckCrewCombatGoal(this));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Retaliation (1) is preferred over seeking the nearest visible player (2).
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    /* ---- action faculty ---- */

    /** Current action code, read from {@link #DATA_ACTION}. */
    public int getAction() {
        return this.f_19804_.m_135370_(DATA_ACTION);
    }

    /**
     * Start a timed action if the mob is free to act. Returns false (does nothing) when already committed
     * to another action.
     */
    boolean beginAction(int action, int ticks) {
        // A committed action is never interrupted, so a flinch from m_6469_ is dropped while a
        // swing or special is still counting down.
        if (this.actionTicks > 0) {
            return false;
        }
        this.f_19804_.m_135381_(DATA_ACTION, action);
        this.actionTicks = ticks;
        return true;
    }

    boolean attackReady() {
        return this.attackCooldown <= 0;
    }

    boolean specialReady() {
        return this.specialCooldown <= 0;
    }

    void setAttackCooldown(int ticks) {
        this.attackCooldown = ticks;
    }

    void setSpecialCooldown(int ticks) {
        this.specialCooldown = ticks;
    }

    /* ---- per-subtype hooks (the goal stays generic, the subtype carries the rhythm) ---- */

    /** Total ticks of this subtype's melee swing (its rhythm). */
    abstract int attackTicks();

    /** Swing tick on which the melee blow lands. */
    abstract int attackImpactTick();

    /** Squared range within which this subtype swings. */
    abstract double attackRangeSqr();

    /** Try to start this subtype's special action; default: none. */
    boolean trySpecial(LivingEntity target, double distSqr) {
        return false;
    }

    /** Tick per-subtype special work while its action is active. */
    void tickSpecial(int elapsed, @Nullable LivingEntity target) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Counters run on the server only; the client follows DATA_ACTION alone.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (this.specialCooldown > 0) {
            this.specialCooldown--;
        }
        // The reset fires once, on the tick actionTicks reaches 0. Example:
        // beginAction(ACTION_ATTACK, 22) returns the slot to ACTION_NONE 22 server ticks later.
        if (this.actionTicks > 0 && --this.actionTicks == 0) {
            this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Flinch only on the server and only while alive, so a killing blow cannot start HIT over
        // the death cleanup.
        if (hurt && !this.m_9236_().f_46443_ && this.m_6084_()) {
            // Flinch on a landed hit.
            beginAction(ACTION_HIT, HIT_TICKS);
        }
        return hurt;
    }

    /* ---- death ---- */

    /** Total ticks this subtype's death lasts before it is removed. */
    protected abstract int deathDuration();

    /** Per-tick death VFX for this subtype at {@code elapsed} ticks into death. Default: none. */
    protected void deathEffects(ServerLevel level, int elapsed) {
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        MelnevoDeath.silence(this, this.f_21345_, this.f_21346_);
        // Zeroing actionTicks stops the countdown from rewriting the slot after death and frees
        // the mob from its committed action.
        this.actionTicks = 0;
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
    }

    /**
     * Death ticking. Advances {@code deathElapsed} each tick; on the server, runs the per-subtype VFX and
     * removes the mob once {@link #deathDuration()} is reached.
     */
    @Override
    protected void m_6153_() {
        // This override does not call super, so removal timing comes only from deathDuration()
        // below.
        this.deathElapsed = MelnevoDeath.advance(this, this.deathElapsed);
        if (this.m_9236_() instanceof ServerLevel sl) {
            deathEffects(sl, this.deathElapsed);
            // Using >= rather than == keeps removal firing even if deathElapsed steps past the
            // exact duration.
            if (this.deathElapsed >= deathDuration()) {
                this.m_142687_(Entity.RemovalReason.KILLED);
            }
        }
    }

    /** Ticks elapsed into the current death. */
    public int getDeathElapsed() {
        return this.deathElapsed;
    }

    /* ---- animation wiring ---- */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Locomotion: idle unless the mob is moving, with walk/run split by the last tick's horizontal speed.
        controllers.add(new AnimationController<>(this, "move", 6, state -> {
            // Move controller blends over 6 ticks; the action controller uses 0, so attacks and
            // flinches snap in.
            if (!state.isMoving()) {
                state.getController().setAnimation(IDLE);
                return PlayState.CONTINUE;
            }
            // Horizontal distance moved since the previous tick. The threshold 0.018 is about
            // 0.134 blocks per tick: moving 0.15 per tick gives 0.0225 and RUN, moving 0.1 gives
            // 0.01 and WALK.
            double dx = this.m_20185_() - this.f_19854_;
            double dz = this.m_20189_() - this.f_19856_;
            state.getController().setAnimation((dx * dx + dz * dz) > RUN_THRESHOLD_SQR ? RUN : WALK);
            return PlayState.CONTINUE;
        }));
        // Action controller: death holds, attack/special play once, hit flinch.
        controllers.add(new AnimationController<>(this, "action", 0, this::actionPredicate));
    }

    private PlayState actionPredicate(AnimationState<TruckCrewEntity> state) {
        if (this.m_21224_()) {
            // m_6667_ clears DATA_ACTION, so death keys off the dead-or-dying state instead.
            state.getController().setAnimation(DEATH);
            return PlayState.CONTINUE;
        }
        RawAnimation anim = animationForAction(getAction());
        if (anim == null) {
            // Stopping this controller leaves the move controller's clip visible.
            return PlayState.STOP;
        }
        state.getController().setAnimation(anim);
        return PlayState.CONTINUE;
    }

    /** Map a synced action code to its clip, or null to let the locomotion controller drive. */
    @Nullable
    protected RawAnimation animationForAction(int action) {
        return switch (action) {
            case ACTION_ATTACK -> ATTACK;
            // Subtypes choose the special clip; the code ACTION_SPECIAL is shared.
            case ACTION_SPECIAL -> specialAnimation();
            case ACTION_HIT -> HIT;
            default -> null;
        };
    }

    /**
     * Clip played for {@link #ACTION_SPECIAL}. Defaults to the baseline swing; override when a subtype has
     * its own special pose.
     */
    protected RawAnimation specialAnimation() {
        return ATTACK;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }

    /* ---- sounds ---- */

    @Override
    protected SoundEvent m_7515_() {
        return ModTruckSounds.CREW_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModTruckSounds.CREW_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModTruckSounds.CREW_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(ModTruckSounds.CREW_STEP.get(), 0.28f, 1.0f);
    }

    /* ---- truck tether + clear condition ---- */

    @Override
    @Nullable
    public UUID getTruckId() {
        return this.truckId;
    }

    @Override
    public void setTruckId(@Nullable UUID truck) {
        this.truckId = truck;
    }

    /**
     * Mark this mob as summoned. Summons are excluded by {@link #countsTowardClear}.
     */
    public void markAsSummon() {
        this.summoned = true;
    }

    @Override
    public boolean countsTowardClear() {
        // Summoned mobs are excluded; a normal crew counts normally.
        return !this.summoned;
    }

    /** Never despawns by distance. */
    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        TruckMobSave.writeTruck(tag, this.truckId);
        // The key must match the read in m_7378_. A missing key reads as false, so saves without
        // it load as counted crew.
        tag.m_128379_("MelnevoSummon", this.summoned);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.truckId = TruckMobSave.readTruck(tag);
        this.summoned = tag.m_128471_("MelnevoSummon");
    }
}
