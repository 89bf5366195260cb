/*
 * Holds the guardian's state and timers, while the combat goal decides its moves. A move is a
 * synced action number plus a server-side actionTicks countdown: beginAction refuses while the
 * countdown runs, and each server tick counts down that timer and the three move cooldowns,
 * clearing the action when it hits zero. A hit that leaves the health ratio at or below 0.34 arms
 * the enrage once. The roar then starts on a later tick, as its own action, once nothing else is
 * playing; it raises speed and sets the synced raging flag for 200 ticks. Clients read the two
 * synced values to choose animations and spawn rage particles, and the death sequence runs until a
 * counter reaches 48, when the entity is removed.
 */
package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.entity.MelnevoDeath;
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
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Scrap Guardian, boss of the Scrap Yard. Three moves (heavy punch,
 * shockwave slam, scrap throw) and a one-time enrage roar at or below about a
 * third of its health that shortens its cooldowns and speeds it up for a while.
 */
public class ScrapGuardianEntity extends Monster implements ScrapYardMob, ScrapYardAnimatable {
    /**
     * Both values are synced so that client-side animation and particle code can read the current
     * move and the raging state.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.m_135353_(ScrapGuardianEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_RAGING =
            SynchedEntityData.m_135353_(ScrapGuardianEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Action numbers shared with the combat goal. 0 means no action, and the action controller
     * stops on any value not listed here.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_PUNCH = 1;
    public static final int ACTION_SLAM = 2;
    public static final int ACTION_THROW = 3;
    public static final int ACTION_ENRAGE = 4;

    /**
     * Idle and walk variants loop, the moves play once, and death holds its last frame.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation IDLE_RAGE = RawAnimation.begin().thenLoop("idle_rage");
    private static final RawAnimation WALK_RAGE = RawAnimation.begin().thenLoop("walk_rage");
    private static final RawAnimation PUNCH = RawAnimation.begin().thenPlay("punch");
    private static final RawAnimation SLAM = RawAnimation.begin().thenPlay("slam");
    private static final RawAnimation THROW = RawAnimation.begin().thenPlay("throw");
    private static final RawAnimation ENRAGE = RawAnimation.begin().thenPlay("enrage");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    private static final int DEATH_TICKS = 48;
    /**
     * Compared against the ratio in m_6469_: 30/90 is about 0.333 and triggers, while 31/90 is
     * about 0.344 and does not.
     */
    private static final float RAGE_THRESHOLD = 0.34F;
    private static final int RAGE_DURATION = 200;
    private static final int ROAR_TICKS = 22;
    /**
     * Values written to f_22279_: the base value at creation and after endRage, and the raised
     * value during a rage.
     */
    private static final double SPEED_BASE = 0.19;
    private static final double SPEED_RAGING = 0.28;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable
    private BlockPos eventAnchor;
    /**
     * Server-side ticks left in the current action; zero lets beginAction start a new one. This
     * field is not saved.
     */
    private int actionTicks;
    private int deathElapsed;
    private int rageTicks;
    /**
     * Set on the first trigger and saved, so a guardian enrages at most once, even across reloads.
     */
    private boolean hasRaged;
    /**
     * True from the trigger until the roar actually begins. It is saved, so a roar that was still
     * waiting happens after loading.
     */
    private boolean roarPending;
    /**
     * Cooldowns are set by the combat goal, counted down each server tick and not saved.
     */
    private int punchCooldown;
    private int slamCooldown;
    private int throwCooldown;

    public ScrapGuardianEntity(EntityType<? extends ScrapGuardianEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 25;
    }

    /**
     * f_22281_ is set to 11, which the combat goal reads for punch and slam damage. f_22279_
     * starts at SPEED_BASE, which endRage restores.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 90.0)
                .m_22268_(Attributes.f_22281_, 11.0)
                .m_22268_(Attributes.f_22279_, SPEED_BASE)
                .m_22268_(Attributes.f_22284_, 14.0)
                .m_22268_(Attributes.f_22285_, 4.0)
                .m_22268_(Attributes.f_22278_, 0.9)
                .m_22268_(Attributes.f_22277_, 36.0);
    }

    @Override
    protected void m_8097_() {
        // Both synced values are registered with their defaults here, before anything sets them.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(DATA_RAGING, false);
    }

    @Override
    protected void m_8099_() {
        // Priority 1 puts the combat goal ahead of strolling and looking; because it claims MOVE
        // and LOOK, it keeps those goals out while a target exists. Targeting tries whoever hurt
        // the guardian before the nearest player.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new ScrapGuardianCombatGoal(this));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 14.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ---- actions ------------------------------------------------------

    public int getAction() {
        return this.f_19804_.m_135370_(DATA_ACTION);
    }

    public boolean isRaging() {
        return this.f_19804_.m_135370_(DATA_RAGING);
    }

    /** Starts an action for a fixed number of ticks. False if one is playing. */
    boolean beginAction(int action, int ticks) {
        // The countdown, not the synced value, decides. The two are set together here and cleared
        // together in m_8119_ and m_6667_.
        if (actionTicks > 0) {
            return false;
        }
        this.f_19804_.m_135381_(DATA_ACTION, action);
        actionTicks = ticks;
        return true;
    }

    boolean punchReady() {
        return punchCooldown <= 0;
    }

    boolean slamReady() {
        return slamCooldown <= 0;
    }

    boolean throwReady() {
        return throwCooldown <= 0;
    }

    /** Cooldowns are shortened while raging, so we scale the assigned value. */
    float cooldownScale() {
        // While raging the slam minimum of 110 becomes 60.5, which Math.round turns into 61.
        return isRaging() ? 0.55F : 1.0F;
    }

    void setPunchCooldown(int t) {
        // Scaling happens when a cooldown is set at the end of a move, so a cooldown that is
        // already counting keeps its full length when a rage starts.
        punchCooldown = Math.round(t * cooldownScale());
    }

    void setSlamCooldown(int t) {
        slamCooldown = Math.round(t * cooldownScale());
    }

    void setThrowCooldown(int t) {
        throwCooldown = Math.round(t * cooldownScale());
    }

    // ---- tick ---------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        // When f_46443_ is set, the method only spawns rage particles, on one tick in three on
        // average, and returns before any timer runs.
        if (this.m_9236_().f_46443_) {
            if (isRaging() && this.f_19796_.m_188503_(3) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                        this.m_20208_(0.7), this.m_20227_(0.8), this.m_20262_(0.7), 0.0, 0.02, 0.0);
            }
            return;
        }

        // Cooldowns stop at 0, which is the value the ready checks test for.
        if (punchCooldown > 0) {
            punchCooldown--;
        }
        if (slamCooldown > 0) {
            slamCooldown--;
        }
        if (throwCooldown > 0) {
            throwCooldown--;
        }

        // When the countdown reaches zero the synced action goes back to none, so the action
        // animation stops.
        if (actionTicks > 0) {
            actionTicks--;
            if (actionTicks == 0) {
                this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
            }
        }
        // The roar waits for any running move, because beginAction refuses while actionTicks is
        // above zero. roarPending stays set until the roar starts.
        if (roarPending && beginAction(ACTION_ENRAGE, ROAR_TICKS)) {
            roarPending = false;
            roar();
        }
        // The rage ends after its fixed run, no matter how often the guardian is hit.
        if (rageTicks > 0) {
            rageTicks--;
            if (rageTicks == 0) {
                endRage();
            }
        }
    }

    // ---- enrage -------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The check runs after the base handling, and only when the hit landed, on the server,
        // before any earlier rage and while m_6084_ still holds.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_
                && !hasRaged && this.m_6084_()
                && this.m_21223_() / this.m_21233_() <= RAGE_THRESHOLD) {
            startRage();
        }
        return hurt;
    }

    /**
     * Only sets flags; every effect waits until m_8119_ plays the roar.
     */
    private void startRage() {
        hasRaged = true;
        roarPending = true;
    }

    /**
     * The rage timer, the synced flag and the speed all start here, when the roar action actually
     * begins, not at the damage that triggered it.
     */
    private void roar() {
        rageTicks = RAGE_DURATION;
        this.f_19804_.m_135381_(DATA_RAGING, true);
        this.m_5496_(ModScrapYardSounds.GUARDIAN_RAGE.get(), 1.4F, 0.8F);
        // Sets f_22279_ to SPEED_RAGING; endRage puts SPEED_BASE back.
        this.m_21051_(Attributes.f_22279_).m_22100_(SPEED_RAGING);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20227_(1.2),
                    this.m_20189_(), 18, 0.6, 0.6, 0.6, 0.02);
        }
    }

    private void endRage() {
        this.f_19804_.m_135381_(DATA_RAGING, false);
        this.m_21051_(Attributes.f_22279_).m_22100_(SPEED_BASE);
    }

    // ---- animation ----------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The raging posture is held back during the enrage action, so the normal loops play
        // through the roar and the rage loops start only after it ends. 6 is the blend time
        // between animations.
        controllers.add(new AnimationController<>(this, "move", 6, state -> {
            boolean posture = isRaging() && getAction() != ACTION_ENRAGE;
            if (state.isMoving()) {
                state.getController().setAnimation(posture ? WALK_RAGE : WALK);
            } else {
                state.getController().setAnimation(posture ? IDLE_RAGE : IDLE);
            }
            return PlayState.CONTINUE;
        }));
        // Move animations start with no blend time.
        controllers.add(new AnimationController<>(this, "action", 0, this::actionPredicate));
    }

    private PlayState actionPredicate(AnimationState<ScrapGuardianEntity> state) {
        // The death check comes first, so it takes priority over any action value.
        if (this.m_21224_()) {
            state.getController().setAnimation(DEATH);
            return PlayState.CONTINUE;
        }
        return switch (getAction()) {
            case ACTION_PUNCH -> {
                state.getController().setAnimation(PUNCH);
                yield PlayState.CONTINUE;
            }
            case ACTION_SLAM -> {
                state.getController().setAnimation(SLAM);
                yield PlayState.CONTINUE;
            }
            case ACTION_THROW -> {
                state.getController().setAnimation(THROW);
                yield PlayState.CONTINUE;
            }
            case ACTION_ENRAGE -> {
                state.getController().setAnimation(ENRAGE);
                yield PlayState.CONTINUE;
            }
            // With no action this controller stops, leaving only the move controller to animate.
            default -> PlayState.STOP;
        };
    }

    @Override
    public void m_6667_(DamageSource source) {
        // After the base handling, both goal selectors are passed to MelnevoDeath.silence. The
        // countdown and synced action are then reset, so no move blocks or resumes during the
        // death sequence.
        super.m_6667_(source);
        MelnevoDeath.silence(this, this.f_21345_, this.f_21346_);
        actionTicks = 0;
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
    }

    @Override
    protected void m_6153_() {
        // The counter comes from MelnevoDeath.advance. The effects fire only if it lands exactly
        // on 4, 30 and 42, and removal happens once it reaches 48.
        deathElapsed = MelnevoDeath.advance(this, deathElapsed);
        if (this.m_9236_() instanceof ServerLevel server) {
            if (deathElapsed == 4) {
                server.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20227_(1.4),
                        this.m_20189_(), 18, 0.7, 0.7, 0.7, 0.02);
                this.m_5496_(ModScrapYardSounds.METAL_IMPACT.get(), 1.1F, 0.55F);
            }
            if (deathElapsed == 30) {
                this.m_5496_(ModScrapYardSounds.METAL_IMPACT.get(), 1.4F, 0.4F);
            }
            if (deathElapsed == 42) {
                server.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20227_(0.3),
                        this.m_20189_(), 22, 1.0, 0.15, 1.0, 0.03);
                this.m_5496_(ModScrapYardSounds.METAL_IMPACT.get(), 1.5F, 0.35F);
            }
            // Removal happens only on the server, with reason KILLED.
            if (deathElapsed >= DEATH_TICKS) {
                this.m_142687_(Entity.RemovalReason.KILLED);
            }
        }
    }

    // ---- plumbing -----------------------------------------------------

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object entity) {
        // Animation time is read from the entity's f_19797_ counter.
        return ((Entity) entity).f_19797_;
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModScrapYardSounds.GUARDIAN_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModScrapYardSounds.GUARDIAN_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModScrapYardSounds.GUARDIAN_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // The block position and state are ignored; every call plays the same quiet, low-pitched
        // metal sound.
        this.m_5496_(ModScrapYardSounds.METAL_IMPACT.get(), 0.4F, 0.7F);
    }

    @Nullable
    @Override
    public BlockPos getEventAnchor() {
        return eventAnchor;
    }

    @Override
    public void setEventAnchor(@Nullable BlockPos anchor) {
        this.eventAnchor = anchor;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the anchor and the rage state are saved; the cooldowns, actionTicks and the synced
        // action are not.
        super.m_7380_(tag);
        ScrapYardMobSave.writeAnchor(tag, eventAnchor);
        tag.m_128379_("HasRaged", hasRaged);
        tag.m_128405_("RageTicks", rageTicks);
        tag.m_128379_("RoarPending", roarPending);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.eventAnchor = ScrapYardMobSave.readAnchor(tag);
        hasRaged = tag.m_128471_("HasRaged");
        rageTicks = tag.m_128451_("RageTicks");
        roarPending = tag.m_128471_("RoarPending");
        // A positive rageTicks means a rage was running when the entity was saved, so the synced
        // flag and raging speed are set again here. The saved rageTicks then counts down in
        // m_8119_ as usual.
        if (rageTicks > 0) {
            this.f_19804_.m_135381_(DATA_RAGING, true);
            this.m_21051_(Attributes.f_22279_).m_22100_(SPEED_RAGING);
        }
    }
}
