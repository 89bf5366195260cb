/*
 * Defines a hostile mob whose combat moves are chosen by a separate goal and carried out here on
 * the server, while a synced integer tells clients which action clip to play. The goal calls
 * beginAction to claim the mob for a number of ticks and publish the move, then calls performSlam
 * or spitBottle partway through. The server tick counts that timer and three per-move cooldowns
 * down, and resets the synced action to none when the timer runs out. On death the action is
 * cleared, a 40-tick sequence of particles and sounds plays, and the mob removes itself; an
 * optional anchor position is saved with the entity.
 */
package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.entity.MelnevoDeath;
import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.init.ModScrapYardSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Recycling Machine — a scrapyard monster whose move rotation is run on the
 * server by {@link RecyclingMachineCombatGoal}: a melee SLAM cone, a CHARGE and
 * a ranged SPIT of bottles.
 *
 * Two animation controllers — idle/walk, and a one-shot action clip that also
 * plays the death. The action controller plays whichever move the combat goal started.
 */
public class RecyclingMachineEntity extends Monster implements ScrapYardMob, ScrapYardAnimatable {

    // --- Action sync: an int the renderer's "action" loop reads ----------
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.m_135353_(RecyclingMachineEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Values stored in DATA_ACTION; actionPredicate maps 1 to 3 to clips, and any other value,
     * including ACTION_NONE, stops the action controller.
     */
    public static final int ACTION_NONE   = 0;
    public static final int ACTION_SLAM   = 1;
    public static final int ACTION_CHARGE = 2;
    public static final int ACTION_SPIT   = 3;

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Broadcast anchor (see {@link ScrapYardMob}). */
    @Nullable private BlockPos eventAnchor;

    /** Countdown of the current action; 0 = free. Server-side only. */
    private int actionTicks = 0;
    /** Server-only death beat counter. */
    private int deathElapsed = 0;

    // Per-move cooldowns, counted down in the server tick and set by the combat goal.
    private int slamCooldown = 0;
    private int spitCooldown = 0;
    private int chargeCooldown = 0;

    public RecyclingMachineEntity(EntityType<? extends RecyclingMachineEntity> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.f_21364_ = 12;
        // Don't path into water.
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
    }

    /**
     * The 6.0 given to Attributes.f_22281_ is the value performSlam reads back as its hit damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 45.0)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.21)
                .m_22268_(Attributes.f_22284_, 6.0)        // ARMOR — rolling steel
                .m_22268_(Attributes.f_22278_, 0.6)        // KNOCKBACK_RESISTANCE
                .m_22268_(Attributes.f_22277_, 32.0);      // FOLLOW_RANGE — spots you from afar
    }

    /**
     * Registers DATA_ACTION with ACTION_NONE as its start value, so getAction reads 0 until a move
     * begins.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
    }

    /**
     * Lower numbers take precedence: the combat goal at 1 outranks wandering (6) and looking at
     * players (7), and retaliating against an attacker outranks hunting the nearest player.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new RecyclingMachineCombatGoal(this)); // slam/charge/spit
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // --- Action sync -----------------------------------------------------

    public int getAction() { return this.f_19804_.m_135370_(DATA_ACTION); }

    /** Server-only (called by the goal): begin {@code action} lasting {@code ticks}. */
    boolean beginAction(int action, int ticks) {
        // Refuses to overlap moves: while a timer is still running it changes nothing and returns
        // false, so the caller must check the result before treating the move as started.
        if (this.actionTicks > 0) return false;
        this.f_19804_.m_135381_(DATA_ACTION, action);
        this.actionTicks = ticks;
        return true;
    }

    /**
     * A move is ready once its cooldown has reached zero or below; the setters overwrite the
     * remaining count rather than adding to it.
     */
    boolean isBusy() { return this.actionTicks > 0; }
    boolean slamReady()   { return this.slamCooldown <= 0; }
    boolean spitReady()   { return this.spitCooldown <= 0; }
    boolean chargeReady() { return this.chargeCooldown <= 0; }
    void setSlamCooldown(int t)   { this.slamCooldown = t; }
    void setSpitCooldown(int t)   { this.spitCooldown = t; }
    void setChargeCooldown(int t) { this.chargeCooldown = t; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client copies stop here, so the cooldowns, the action timer and the synced action only
        // change on the server.
        if (this.m_9236_().f_46443_) return;
        if (this.slamCooldown > 0)   this.slamCooldown--;
        if (this.spitCooldown > 0)   this.spitCooldown--;
        if (this.chargeCooldown > 0) this.chargeCooldown--;
        // Pre-decrement: after beginAction with 20 ticks, the action stays published for 20 server
        // ticks, and on the tick the count hits 0 it resets to ACTION_NONE, which makes
        // actionPredicate return STOP.
        if (this.actionTicks > 0 && --this.actionTicks == 0) {
            this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        }
    }

    // --- Move execution (server, fired by the combat goal mid-action) ----

    /** SLAM: a flat melee cone ahead — nearby targets in a wide arc take a heavy hit + push. */
    void performSlam() {
        this.m_5496_(ModScrapYardSounds.MACHINE_SLAM.get(), 1.1F, 0.9F);
        // Candidates come from the bounding box grown 3 blocks on every side, so reach is measured
        // from the box edge rather than the centre.
        double range = 3.0;
        for (LivingEntity e : this.m_9236_().m_45976_(LivingEntity.class,
                this.m_20191_().m_82400_(range))) {
            // The mob itself and other recycling machines are never hit.
            if (e == this || e instanceof RecyclingMachineEntity) continue;
            // Only what's roughly in front.
            double dx = e.m_20185_() - this.m_20185_();
            double dz = e.m_20189_() - this.m_20189_();
            // The facing vector is (-sin yaw, cos yaw): yaw 0 faces +z and yaw 90 faces -x.
            float yaw = this.m_146908_() * ((float) Math.PI / 180F);
            double fx = -Math.sin(yaw), fz = Math.cos(yaw);
            // The 0.1 floor avoids dividing by zero; a target at exactly the same x and z gives a
            // dot product of 0 and is skipped.
            double len = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            // Keeps targets whose direction is within about 70 degrees of the facing on either
            // side, a cone roughly 140 degrees wide, since cos 70° ≈ 0.35.
            if ((dx / len) * fx + (dz / len) * fz < 0.35) continue;
            e.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_));
            // The push follows the mob's facing, not the line to the target: 0.7 sideways and 0.35
            // upward.
            e.m_5997_(fx * 0.7, 0.35, fz * 0.7);
        }
    }

    /** SPIT: lob one bottle in a tight arc at {@code target}. */
    void spitBottle(LivingEntity target) {
        ThrownBottleEntity bottle = new ThrownBottleEntity(this.m_9236_(), this);
        double dx = target.m_20185_() - this.m_20185_();
        // Aims from the bottle's own spawn height to 60% of the target's height.
        double dy = target.m_20227_(0.6) - bottle.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Adds 15% of the horizontal distance to the vertical aim to arc the throw. For a target
        // 10 blocks away on level ground, that lifts the aim by 1.5. The shot uses speed 1.3 and
        // spread 4.0.
        bottle.m_6686_(dx, dy + horiz * 0.15, dz, 1.3F, 4.0F);
        this.m_9236_().m_7967_(bottle);
    }

    // --- GeckoLib --------------------------------------------------------

    private static final RawAnimation IDLE   = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK   = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation SLAM   = RawAnimation.begin().thenPlay("slam");
    private static final RawAnimation CHARGE = RawAnimation.begin().thenPlay("charge");
    private static final RawAnimation SPIT   = RawAnimation.begin().thenPlay("spit");
    private static final RawAnimation DEATH  = RawAnimation.begin().thenPlayAndHold("death");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Walk or idle loop with a 5-tick blend between them; it returns CONTINUE on every call,
        // so this layer never stops.
        controllers.add(new AnimationController<>(this, "move", 5, state -> {
            state.getController().setAnimation(state.isMoving() ? WALK : IDLE);
            return PlayState.CONTINUE;
        }));
        // Zero-tick transition, so a move's clip starts at once when the synced action changes.
        controllers.add(new AnimationController<>(this, "action", 0, this::actionPredicate));
    }

    private PlayState actionPredicate(AnimationState<RecyclingMachineEntity> state) {
        // The death check comes first, so the death clip overrides any action. It plays once and
        // holds its last frame.
        if (this.m_21224_()) {
            state.getController().setAnimation(DEATH);
            return PlayState.CONTINUE;
        }
        RawAnimation anim = switch (getAction()) {
            case ACTION_SLAM   -> SLAM;
            case ACTION_CHARGE -> CHARGE;
            case ACTION_SPIT   -> SPIT;
            default            -> null;
        };
        if (anim == null) return PlayState.STOP;
        state.getController().setAnimation(anim);
        return PlayState.CONTINUE;
    }

    // --- Death beats (shared scaffolding) --------------------------------

    private static final int DEATH_TICKS = 40;

    /**
     * Clearing the timer and the synced action means a move cut short by death leaves no stale
     * action value behind.
     */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        MelnevoDeath.silence(this, this.f_21345_, this.f_21346_);
        this.actionTicks = 0;
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
    }

    protected void m_6153_() {
        // Each effect below fires only on the tick the returned counter equals its value.
        this.deathElapsed = MelnevoDeath.advance(this, this.deathElapsed);

        // Particles, sounds and removal happen only in a server level.
        if (this.m_9236_() instanceof ServerLevel server) {
            // The smoke appears 0.4 blocks out horizontally at offset (sin yaw, cos yaw), at 90%
            // of the mob's height.
            if (deathElapsed == 3) {
                // The stack coughs — grey smoke.
                server.m_8767_(ParticleTypes.f_123755_,
                        this.m_20185_() - Math.sin(-this.m_146908_() * ((float) Math.PI / 180F)) * 0.4,
                        this.m_20227_(0.9),
                        this.m_20189_() + Math.cos(-this.m_146908_() * ((float) Math.PI / 180F)) * 0.4,
                        16, 0.4, 0.4, 0.4, 0.03);
                this.m_5496_(ModScrapYardSounds.MACHINE_HURT.get(), 1.0F, 0.45F);
            }
            if (deathElapsed == 12 || deathElapsed == 19) {
                server.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20227_(1.5),
                        this.m_20189_(), 5, 0.4, 0.3, 0.4, 0.05);
            }
            if (deathElapsed == 35) {
                // The box folds flat.
                server.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20227_(0.25),
                        this.m_20189_(), 16, 0.8, 0.15, 0.8, 0.02);
                this.m_5496_(ModScrapYardSounds.METAL_IMPACT.get(), 1.3F, 0.4F);
            }
            // Using >= also removes the mob if the counter passes 40 without landing on it
            // exactly.
            if (deathElapsed >= DEATH_TICKS) {
                this.m_142687_(Entity.RemovalReason.KILLED);
            }
        }
    }

    // --- GeckoLib plumbing -----------------------------------------------

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
    /**
     * GeckoLib's animation clock follows the entity's own tick counter.
     */
    @Override public double getTick(Object entity) { return ((Entity) entity).f_19797_; }

    // --- Sounds ----------------------------------------------------------

    @Override protected SoundEvent m_7515_() { return ModScrapYardSounds.MACHINE_IDLE.get(); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return ModScrapYardSounds.MACHINE_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModScrapYardSounds.MACHINE_DEATH.get(); }

    // --- ScrapYardMob ----------------------------------------------------

    @Override @Nullable
    public BlockPos getEventAnchor() { return this.eventAnchor; }

    @Override
    public void setEventAnchor(@Nullable BlockPos anchor) { this.eventAnchor = anchor; }

    /**
     * The anchor is written alongside the base entity data; readAnchor in the loader must read the
     * same layout.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ScrapYardMobSave.writeAnchor(tag, this.eventAnchor);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Whatever readAnchor returns replaces the field, including null when no anchor was
        // stored.
        this.eventAnchor = ScrapYardMobSave.readAnchor(tag);
    }
}
