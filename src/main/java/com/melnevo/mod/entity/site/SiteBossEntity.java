/*
 * A Geckolib-animated monster whose attacks, health and sounds come from a SiteBoss configuration
 * found by its entity type. It sleeps until a player comes near. Each awake server tick it
 * refreshes its boss bar, raises its phase as health falls, counts down cooldowns and lingering
 * effects, and advances the current action. An attack goal chooses moves through canUse and
 * startAction, and tickAction resolves each move's effect once, on its impact tick. Action, action
 * tick, phase, awake flag and death progress are synced so the client-side animation controllers
 * can choose clips.
 */
package com.melnevo.mod.entity.site;

import com.melnevo.mod.entity.MelnevoDeath;
import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.entity.truck.TruckCrewEntity;
import com.melnevo.mod.init.ModSiteBosses;
import com.melnevo.mod.init.ModSiteSounds;
import com.melnevo.mod.init.ModTruckEntities;
import com.melnevo.mod.worldgen.structures.SiteBoss;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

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
 * The generic site boss. The whole behaviour lives in this one class; the
 * {@link SiteBoss} configuration decides which creature it is and dials every
 * number.
 *
 * <p><b>Dormancy.</b> The entity does nothing — no timers, no actions — until a
 * player comes within {@link #WAKE_RANGE}.
 *
 * <p><b>Phases.</b> Each health threshold crossed raises the phase, which opens
 * attacks with a higher minimum phase and resets every cooldown.
 */
public class SiteBossEntity extends Monster implements GeoEntity {

    // -- Synced state ---------------------------------------------------

    private static final int ACTION_NONE = -1;
    /** The wake animation, played once on waking. */
    private static final int ACTION_WAKE = -2;

    /**
     * The running action: an index into boss.attacks(), or the negative ACTION_NONE or
     * ACTION_WAKE, which can never collide with an index.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.m_135353_(SiteBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Ticks elapsed in the current action; startAction and endAction both reset it to 0.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION_TICK =
            SynchedEntityData.m_135353_(SiteBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Current phase, starting at 1 and only ever raised by updatePhase or set on load.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(SiteBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Death progress counter, fed back through MelnevoDeath.advance on every death tick.
     */
    private static final EntityDataAccessor<Integer> DATA_DEATH =
            SynchedEntityData.m_135353_(SiteBossEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Awake flag; while false the tick does nothing but look for a player, and all damage is
     * refused.
     */
    private static final EntityDataAccessor<Boolean> DATA_AWAKE =
            SynchedEntityData.m_135353_(SiteBossEntity.class, EntityDataSerializers.f_135035_);

    // -- Tuning ---------------------------------------------------------

    /** Blocks within which a player wakes the boss. */
    private static final int WAKE_RANGE = 20;
    /** Ticks the wake animation holds before the boss may act. */
    public static final int WAKE_TICKS = 40;
    /** Blocks from the anchor beyond which the boss counts as off its leash. */
    private static final double LEASH_RANGE = 50.0;
    /** Escorts a boss may have alive around it at once. */
    private static final int MAX_SUMMONS = 4;
    /** Ticks the commander's mark lasts. */
    private static final int MARK_TICKS = 140;
    /** Damage multiplier against the marked target. */
    private static final float MARK_BONUS = 1.75F;
    /** Ticks the floor hazard lasts. */
    private static final int HAZARD_TICKS = 200;
    /** Ticks between hazard damage pulses. */
    private static final int HAZARD_PERIOD = 10;
    /** Ticks a self-buff runs. */
    private static final int BUFF_TICKS = 160;

    // -- Animations -----------------------------------------------------

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation WAKE = RawAnimation.begin().thenPlayAndHold("wake");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");
    private static final RawAnimation HIT = RawAnimation.begin().thenPlay("hit");

    /** One prebuilt clip per attack, indexed like {@link SiteBoss#attacks()}. */
    private final RawAnimation[] attackClips;

    // -- State ----------------------------------------------------------

    private final SiteBoss boss;
    /**
     * One cache per instance, handed to Geckolib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Players join the bar on waking and when they start tracking an awake boss, and leave it when
     * tracking stops; its progress is only updated while awake.
     */
    private final ServerBossEvent bossBar;
    /** Per-attack cooldowns in ticks. */
    private final int[] cooldowns;

    /** The leash measures from here. */
    @Nullable
    private BlockPos anchor;

    // Timers for attack effects that outlast the attack itself.
    private int hazardTicks;
    @Nullable
    private BlockPos hazardCentre;
    /**
     * Counts down each awake tick; when it reaches zero the marked entity is dropped, which
     * disarms the bonus in strike.
     */
    private int markTicks;
    @Nullable
    private LivingEntity marked;
    /**
     * Counted down each awake tick and saved with the entity.
     */
    private int buffTicks;
    /** Whether the current attack's impact has already resolved. */
    private boolean impactSpent;

    /**
     * Falls back to the first SiteBoss value when the type has no registered configuration, so
     * boss is never null. attackClips, cooldowns and boss.attacks() are all sized from the same
     * list, so one index addresses the same attack in all three.
     */
    public SiteBossEntity(EntityType<? extends SiteBossEntity> type, Level level) {
        super(type, level);
        SiteBoss found = ModSiteBosses.of(type);
        this.boss = found != null ? found : SiteBoss.values()[0];
        this.attackClips = new RawAnimation[boss.attacks().size()];
        for (int i = 0; i < attackClips.length; i++) {
            // Each attack's clip is named by the attack's id and plays once, without looping.
            attackClips[i] = RawAnimation.begin().thenPlay(boss.attacks().get(i).id());
        }
        this.cooldowns = new int[attackClips.length];
        this.bossBar = new ServerBossEvent(Component.m_237115_(boss.translationKey()),
                boss.barColour(), BossEvent.BossBarOverlay.PROGRESS);
        f_21364_ = 60;
        m_21530_();
    }

    /**
     * The attribute set, sized per boss.
     */
    public static AttributeSupplier.Builder createAttributes(SiteBoss boss) {
        // Starts from the base Monster attribute set and overrides four values from the
        // configuration, plus two fixed values of 1.0 and 40.0.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, boss.health())
                .m_22268_(Attributes.f_22284_, boss.armour())
                .m_22268_(Attributes.f_22281_, boss.attackDamage())
                .m_22268_(Attributes.f_22279_, boss.speed())
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    public SiteBoss boss() {
        return boss;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starting synced state: no action, tick 0, phase 1, no death progress, asleep.
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(DATA_ACTION_TICK, 0);
        this.f_19804_.m_135372_(DATA_PHASE, 1);
        this.f_19804_.m_135372_(DATA_DEATH, 0);
        this.f_19804_.m_135372_(DATA_AWAKE, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The attack goal runs right after floating and ahead of the look goals, so a chosen
        // attack takes precedence over idle looking.
        this.f_21345_.m_25352_(1, new SiteBossAttackGoal(this));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Targeting retaliates against whatever hurt the boss before falling back to the nearest
        // player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // -- Synced accessors -----------------------------------------------

    public boolean isAwake() {
        return this.f_19804_.m_135370_(DATA_AWAKE);
    }

    public int action() {
        return this.f_19804_.m_135370_(DATA_ACTION);
    }

    public int actionTick() {
        return this.f_19804_.m_135370_(DATA_ACTION_TICK);
    }

    public int phase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    public boolean isBusy() {
        // True during the wake action as well as during attacks, because anything other than
        // ACTION_NONE counts.
        return action() != ACTION_NONE;
    }

    @Nullable
    public BlockPos anchor() {
        return anchor;
    }

    public void setAnchor(BlockPos pos) {
        // An anchor set here is kept on waking; wake only fills the anchor when it is still null.
        this.anchor = pos.m_7949_();
    }

    /** Whether the boss has wandered out of its room. */
    public boolean beyondLeash() {
        // Compares squared distances against 50 squared, 2500, to avoid a square root; with no
        // anchor the boss is never beyond its leash.
        return anchor != null && anchor.m_203193_(m_20182_()) > LEASH_RANGE * LEASH_RANGE;
    }

    // -- Tick -----------------------------------------------------------

    @Override
    public void m_8024_() {
        // Per-tick server logic. A sleeping boss returns after the wake check, so its cooldowns
        // and timers stay frozen until it wakes.
        super.m_8024_();
        ServerLevel server = (ServerLevel) m_9236_();

        if (!isAwake()) {
            tickDormant(server);
            return;
        }

        // Health divided by maximum health, e.g. 300 of 500 gives a bar at 0.6.
        bossBar.m_142711_(m_21223_() / m_21233_());
        // The phase is updated before cooldowns tick down, so on the tick a new phase zeroes them
        // the decrement loop leaves them at zero.
        updatePhase();

        for (int i = 0; i < cooldowns.length; i++) {
            if (cooldowns[i] > 0) {
                cooldowns[i]--;
            }
        }

        // The pre-decrement clears the mark on the exact tick the count reaches zero, which is 140
        // awake ticks after marking.
        if (markTicks > 0 && --markTicks == 0) {
            marked = null;
        }
        if (buffTicks > 0) {
            buffTicks--;
        }
        tickHazard(server);

        if (isBusy()) {
            tickAction(server);
        } else if (f_19797_ % 70 == 0) {
            playCue(ModSiteSounds.Cue.IDLE, 1.0F, 0.9F);
        }
    }

    /**
     * The dormant boss does nothing but watch for a player, every fourth tick.
     */
    private void tickDormant(ServerLevel server) {
        // Searches only on ticks whose count divides by four, which cuts the player search to a
        // quarter of ticks.
        if (f_19797_ % 4 != 0) {
            return;
        }
        Player near = server.m_45930_(this, WAKE_RANGE);
        // Skips dead players and the same two player states that hostileTo excludes, so those
        // players never start the fight.
        if (near != null && near.m_6084_() && !near.m_5833_() && !near.m_7500_()) {
            wake(near);
        }
    }

    /**
     * Wakes the boss on the triggering player: it starts the 40-tick wake action, anchors the
     * leash at the current block if no anchor exists yet, and makes that player its target.
     */
    private void wake(Player trigger) {
        this.f_19804_.m_135381_(DATA_AWAKE, true);
        // ACTION_WAKE is negative, so startAction arms no cooldown and plays no attack cue for it.
        startAction(ACTION_WAKE);
        if (this.anchor == null) {
            this.anchor = m_20183_();
        }
        m_6710_(trigger);
        playCue(ModSiteSounds.Cue.WAKE, 2.0F, 1.0F);
        if (m_9236_() instanceof ServerLevel server) {
            // Players who began tracking while the boss slept were never added to the bar.
            for (ServerPlayer online : server.m_6907_()) {
                // Compares squared distance, so this adds players within 64 blocks (64 squared is
                // 4096).
                if (online.m_20280_(this) <= 64.0 * 64.0) bossBar.m_6543_(online);
            }
        }
    }

    // Phases -----------------------------------------------------------------

    private void updatePhase() {
        // Keeps the highest phase from 2 up to boss.phases() whose threshold the health fraction
        // is at or below. For example, with thresholds 0.66 and 0.33, a boss at 0.5 health reaches
        // phase 2. With only one phase the loop never runs and the result stays 1.
        float fraction = m_21223_() / m_21233_();
        int reached = 1;
        for (int phase = 2; phase <= boss.phases(); phase++) {
            if (fraction <= boss.phaseThreshold(phase)) {
                reached = phase;
            }
        }
        // Phases only rise: a lower or equal result returns, so healing never drops the boss back
        // a phase.
        if (reached <= phase()) {
            return;
        }

        this.f_19804_.m_135381_(DATA_PHASE, reached);
        // A new phase opens with every move immediately usable.
        Arrays.fill(cooldowns, 0);
        // Pitch climbs with the phase: phase 2 plays at 1.0 and phase 3 at 1.1.
        playCue(ModSiteSounds.Cue.WAKE, 2.2F, 0.8F + 0.1F * reached);
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123755_,
                    m_20185_(), m_20186_() + m_20206_() * 0.7, m_20189_(), 24, 0.8, 0.6, 0.8, 0.02);
        }
    }

    // Actions ----------------------------------------------------------------

    private void tickAction(ServerLevel server) {
        int index = action();
        // The count is incremented before it is checked, so the first tick after startAction sees
        // 1; impact ticks therefore count from 1.
        int elapsed = actionTick() + 1;
        this.f_19804_.m_135381_(DATA_ACTION_TICK, elapsed);

        if (index == ACTION_WAKE) {
            // The wake action ends after 40 elapsed ticks, and only then can the attack goal start
            // a move.
            if (elapsed >= WAKE_TICKS) {
                endAction();
            }
            return;
        }

        SiteBoss.Attack attack = boss.attacks().get(index);
        // Damage lands on the impact tick and only there, once per attack.
        if (elapsed == attack.impactTick() && !impactSpent) {
            impactSpent = true;
            resolve(server, attack);
        }
        if (elapsed >= attack.totalTicks()) {
            endAction();
        }
    }

    /**
     * Called from the attack goal as well as from wake. It resets the tick count and the impact
     * flag for every action.
     */
    void startAction(int index) {
        this.f_19804_.m_135381_(DATA_ACTION, index);
        this.f_19804_.m_135381_(DATA_ACTION_TICK, 0);
        impactSpent = false;
        // Only real attacks arm their cooldown, and they arm it at the start, so the cooldown runs
        // while the attack plays. The cue's pitch rises by index, e.g. index 2 plays at 0.85 +
        // 0.24 = 1.09.
        if (index >= 0) {
            SiteBoss.Attack attack = boss.attacks().get(index);
            cooldowns[index] = attack.cooldown();
            playCue(ModSiteSounds.Cue.ATTACK, 1.4F, 0.85F + 0.12F * index);
        }
        m_21573_().m_26573_();
    }

    /**
     * Also called on death and after loading, so neither a corpse nor a reloaded boss carries on a
     * half-played attack.
     */
    private void endAction() {
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        this.f_19804_.m_135381_(DATA_ACTION_TICK, 0);
        impactSpent = false;
    }

    /** Whether the goal may pick this attack: cooled down, and its phase reached. */
    boolean canUse(int index) {
        SiteBoss.Attack attack = boss.attacks().get(index);
        return cooldowns[index] <= 0 && phase() >= attack.minPhase();
    }

    int attackCount() {
        return attackClips.length;
    }

    SiteBoss.Attack attackAt(int index) {
        return boss.attacks().get(index);
    }

    // Effects ----------------------------------------------------------------

    private void resolve(ServerLevel server, SiteBoss.Attack attack) {
        // The three arc kinds differ only in total angle: 120 degrees, 50 degrees, or a full
        // circle.
        switch (attack.kind()) {
            case MELEE_ARC -> hitArc(server, attack, 120);
            case CONE -> hitArc(server, attack, 50);
            case AOE_RING -> hitArc(server, attack, 360);
            case RANGED_VOLLEY -> volley(server, attack);
            case PULL -> pull(server, attack);
            case HAZARD_FLOOR -> pourHazard(server, attack);
            case MARK -> mark(server, attack);
            case BUFF -> buff(server);
            case SUMMON -> summon(server);
        }
    }

    /**
     * Collects hostile entities in the bounding box grown by the range, then drops those whose
     * offset is longer than the range.
     */
    private void hitArc(ServerLevel server, SiteBoss.Attack attack, double arc) {
        double range = attack.range();
        Vec3 facing = Vec3.m_82498_(0.0F, m_146908_());
        AABB box = m_20191_().m_82400_(range);
        for (LivingEntity victim : server.m_6443_(LivingEntity.class, box, this::hostileTo)) {
            Vec3 toward = victim.m_20182_().m_82546_(m_20182_());
            if (toward.m_165924_() > range) {
                continue;
            }
            // For partial arcs, compares the flattened direction to the victim with the flattened
            // facing from the yaw; a 50-degree cone accepts victims within 25 degrees either side.
            // The clamp keeps rounding error from pushing the dot product past ±1, where acos
            // would return NaN.
            if (arc < 360) {
                Vec3 flat = new Vec3(toward.f_82479_, 0.0, toward.f_82481_).m_82541_();
                double degrees = Math.toDegrees(Math.acos(
                        Mth.m_14008_(flat.m_82526_(new Vec3(facing.f_82479_, 0.0, facing.f_82481_).m_82541_()),
                                -1.0, 1.0)));
                if (degrees > arc / 2.0) {
                    continue;
                }
            }
            strike(victim, attack);
            // Only the full ring knocks victims back, 0.8 outward and 0.42 up; a victim standing
            // at the centre has no direction, so it is pushed along +z.
            if (arc >= 360) {
                Vec3 push = toward.m_165924_() < 1.0E-4 ? new Vec3(0.0, 0.0, 1.0)
                        : new Vec3(toward.f_82479_, 0.0, toward.f_82481_).m_82541_();
                victim.m_5997_(push.f_82479_ * 0.8, 0.42, push.f_82481_ * 0.8);
            }
        }
        // The particle spread is 40% of the attack range.
        burst(server, ParticleTypes.f_123797_, 18, range * 0.4);
    }

    private void volley(ServerLevel server, SiteBoss.Attack attack) {
        LivingEntity target = m_5448_();
        if (target == null) {
            return;
        }
        // Later phases throw more bottles per volley, up to three.
        int shots = Math.min(phase(), 3);
        for (int i = 0; i < shots; i++) {
            ThrownBottleEntity shot = new ThrownBottleEntity(server, this);
            double dx = target.m_20185_() - m_20185_();
            // The height is aimed at 0.7 of the target's height, measured from the bottle's own
            // spawn height rather than the boss's feet.
            double dy = target.m_20227_(0.7) - shot.m_20186_();
            double dz = target.m_20189_() - m_20189_();
            double flat = Math.sqrt(dx * dx + dz * dz);
            // The same distance is checked on every pass, so an out-of-range target stops the
            // volley on the first pass, before any bottle spawns.
            if (flat > attack.range()) {
                return;
            }
            // Raises the aim by 20% of the horizontal distance to lob the bottle. The first bottle
            // flies tight, with spread 2, and the rest scatter with spread 7.
            shot.m_6686_(dx, dy + flat * 0.2, dz, 1.35F, i == 0 ? 2.0F : 7.0F);
            server.m_7967_(shot);
        }
    }

    private void pull(ServerLevel server, SiteBoss.Attack attack) {
        AABB box = m_20191_().m_82400_(attack.range());
        for (LivingEntity victim : server.m_6443_(LivingEntity.class, box, this::hostileTo)) {
            // This offset points from the victim toward the boss, so the pull drags victims
            // inward.
            Vec3 toward = m_20182_().m_82546_(victim.m_20182_());
            double distance = toward.m_82553_();
            // Victims closer than 1.5 blocks are neither pulled nor struck.
            if (distance < 1.5 || distance > attack.range()) {
                continue;
            }
            // Weaker the further out the victim stands.
            double strength = 0.9 * (1.0 - distance / attack.range());
            Vec3 step = toward.m_82541_().m_82490_(strength);
            victim.m_5997_(step.f_82479_, 0.12, step.f_82481_);
            victim.f_19864_ = true;
            strike(victim, attack);
        }
        burst(server, ParticleTypes.f_123762_, 30, attack.range() * 0.5);
    }

    private void pourHazard(ServerLevel server, SiteBoss.Attack attack) {
        // A new pour replaces any running hazard and re-centres it on the boss's current block,
        // with a fresh 200 ticks.
        this.hazardTicks = HAZARD_TICKS;
        this.hazardCentre = m_20183_();
        burst(server, ParticleTypes.f_123756_, 40, attack.range() * 0.6);
    }

    /**
     * Runs only from the awake tick, so it freezes while the boss sleeps. The radius is fixed at 5
     * blocks whatever the attack's range.
     */
    private void tickHazard(ServerLevel server) {
        if (hazardTicks <= 0 || hazardCentre == null) {
            return;
        }
        hazardTicks--;
        double radius = 5.0;
        Vec3 centre = Vec3.m_82512_(hazardCentre);

        if (f_19797_ % 4 == 0) {
            server.m_8767_(ParticleTypes.f_123744_, centre.f_82479_, centre.f_82480_ + 0.2, centre.f_82481_,
                    8, radius * 0.5, 0.1, radius * 0.5, 0.01);
        }
        // Damage pulses on ticks whose count divides by 10, so a full hazard gives about 20 pulses
        // of 4 damage.
        if (f_19797_ % HAZARD_PERIOD != 0) {
            return;
        }
        // A box 10 blocks wide and 3 tall narrows the search, and the squared-distance test then
        // keeps only victims within 5 blocks of the centre.
        AABB box = AABB.m_165882_(centre, radius * 2, 3, radius * 2);
        for (LivingEntity victim : server.m_6443_(LivingEntity.class, box, this::hostileTo)) {
            if (victim.m_20182_().m_82557_(centre) > radius * radius) {
                continue;
            }
            victim.m_6469_(m_269291_().m_269333_(this), 4.0F);
            victim.m_20254_(3);
        }
        if (hazardTicks == 0) {
            hazardCentre = null;
        }
    }

    /**
     * A first use on the target marks it for 140 ticks; a second use on the same target while the
     * mark lasts springs it.
     */
    private void mark(ServerLevel server, SiteBoss.Attack attack) {
        LivingEntity target = m_5448_();
        if (target == null || m_20270_(target) > attack.range()) {
            return;
        }
        // The second use on the marked target springs it for the bonus.
        if (marked == target && markTicks > 0) {
            // Strikes before clearing the mark, so strike still applies MARK_BONUS. For example,
            // damage 10 at phase 2 gives 11.5, then 20.125 when marked.
            strike(target, attack);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2));
            markTicks = 0;
            marked = null;
            burst(server, ParticleTypes.f_123797_, 24, 1.0);
            return;
        }
        this.marked = target;
        this.markTicks = MARK_TICKS;
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, MARK_TICKS, 0));
        server.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + target.m_20206_() + 0.3,
                target.m_20189_(), 14, 0.3, 0.2, 0.3, 0.01);
    }

    /**
     * Heals 6% of maximum health, e.g. 30 on a 500-health boss, and applies a level-two effect for
     * the 160-tick buff.
     */
    private void buff(ServerLevel server) {
        this.buffTicks = BUFF_TICKS;
        m_7292_(new MobEffectInstance(MobEffects.f_19606_, BUFF_TICKS, 1));
        m_5634_(m_21233_() * 0.06F);
        burst(server, ParticleTypes.f_123809_, 40, 1.4);
    }

    /** Spawns up to two escorts, capped so the fight can't bury the player in adds. */
    private void summon(ServerLevel server) {
        // Counts every living collector within 20 blocks, not only this boss's own.
        AABB nearby = m_20191_().m_82400_(20);
        long alive = server.m_6443_(Mob.class, nearby,
                mob -> mob.m_6095_() == ModTruckEntities.MELNEVO_COLLECTOR.get() && mob.m_6084_())
                .size();
        // With 3 alive, room is 1 and one escort spawns; at 4 or more, room is zero or negative
        // and the loop never runs.
        int room = (int) (MAX_SUMMONS - alive);
        for (int i = 0; i < Math.min(2, room); i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2;
            // Spots lie on a ring 2.5 to 4.5 blocks out, at the boss's own height.
            double distance = 2.5 + f_19796_.m_188500_() * 2.0;
            BlockPos spot = BlockPos.m_274561_(m_20185_() + Math.cos(angle) * distance,
                    m_20186_(), m_20189_() + Math.sin(angle) * distance);
            Mob helper = ModTruckEntities.MELNEVO_COLLECTOR.get().m_20615_(server);
            if (helper == null) {
                continue;
            }
            helper.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, m_146908_(), 0.0F);
            if (!server.m_45786_(helper)) {
                // No room to stand means no escort.
                helper.m_146870_();
                continue;
            }
            if (helper instanceof TruckCrewEntity crew) {
                crew.markAsSummon();
            }
            // Escorts take the boss's current target before they are added to the world.
            helper.m_6710_(m_5448_());
            server.m_7967_(helper);
        }
        burst(server, ParticleTypes.f_123796_, 26, 2.0);
    }

    /** One hit: the attack's base damage scaled by phase, the mark bonus if armed. */
    private void strike(LivingEntity victim, SiteBoss.Attack attack) {
        // Adds 15% per phase above the first, e.g. damage 8 at phase 3 becomes 8 × 1.3 = 10.4.
        float damage = attack.damage() * (1.0F + 0.15F * (phase() - 1));
        if (victim == marked && markTicks > 0) {
            damage *= MARK_BONUS;
        }
        victim.m_6469_(m_269291_().m_269333_(this), damage);
    }

    private boolean hostileTo(LivingEntity other) {
        // Excludes the boss itself, dead entities, every SiteBossEntity and players in two
        // particular states; all other living entities can be hit.
        return other != this && other.m_6084_() && !(other instanceof SiteBossEntity)
                && !(other instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    private void burst(ServerLevel server, ParticleOptions particle, int count, double spread) {
        // Centred at half the boss's height, with a fixed vertical spread of 0.4.
        server.m_8767_(particle, m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(), count,
                spread, 0.4, spread, 0.03);
    }

    private void playCue(ModSiteSounds.Cue cue, float volume, float pitch) {
        // The sound is looked up by boss and cue, and is played at the boss's position in the
        // hostile category.
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSiteSounds.get(boss, cue),
                SoundSource.HOSTILE, volume, pitch);
    }

    // -- Lifecycle ------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A dormant boss takes no damage.
        if (!isAwake()) {
            // Returns false while the boss is asleep, before the superclass ever sees the damage.
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_6677_(DamageSource source) {
        // The hurt cue's pitch is randomised between 0.9 and 1.1.
        playCue(ModSiteSounds.Cue.HURT, 1.2F, 0.9F + f_19796_.m_188501_() * 0.2F);
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // The step cue's pitch is randomised between 0.7 and 0.9.
        playCue(ModSiteSounds.Cue.STEP, 0.9F, 0.7F + f_19796_.m_188501_() * 0.2F);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // After the superclass runs, the death handler silences the goals, ends any action, and
        // clears the hazard and the mark so nothing resolves during the death animation.
        super.m_6667_(source);
        MelnevoDeath.silence(this, f_21345_, f_21346_);
        endAction();
        hazardTicks = 0;
        hazardCentre = null;
        markTicks = 0;
        marked = null;
        bossBar.m_7706_();
    }

    @Override
    protected void m_6153_() {
        // The progress value kept in the synced slot lets the client follow the death.
        int elapsed = MelnevoDeath.advance(this, f_19804_.m_135370_(DATA_DEATH));
        this.f_19804_.m_135381_(DATA_DEATH, elapsed);

        if (m_9236_() instanceof ServerLevel server) {
            // Particles appear every 8 ticks of progress.
            if (elapsed % 8 == 0) {
                server.m_8767_(ParticleTypes.f_123755_, m_20185_(),
                        m_20186_() + m_20206_() * 0.6, m_20189_(), 12,
                        m_20205_() * 0.6, 0.5, m_20205_() * 0.6, 0.02);
            }
            // The death cue plays once, a third of the way in.
            int third = deathDuration() / 3;
            if (elapsed == third) {
                playCue(ModSiteSounds.Cue.DEATH, 2.4F, 0.7F);
            }
            // At the configured duration the boss bursts a final set of particles and is removed
            // as killed.
            if (elapsed >= deathDuration()) {
                server.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + m_20206_() * 0.4, m_20189_(),
                        18, m_20205_(), 0.8, m_20205_(), 0.0);
                m_142687_(Entity.RemovalReason.KILLED);
            }
        }
    }

    /** How long the death plays, in ticks. */
    protected int deathDuration() {
        return boss.deathTicks();
    }

    // Boss bar ---------------------------------------------------------

    /**
     * Players who start tracking an awake, living boss get its bar.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        // A player who starts tracking joins the bar only if the boss is awake and not dead; wake
        // covers the players who were already tracking.
        super.m_6457_(player);
        if (isAwake() && !m_21224_()) {
            bossBar.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Leaving tracking always removes the player from the bar.
        bossBar.m_6539_(player);
    }

    // Persistence ------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        // The anchor and the hazard centre are written only when set; the running action, the mark
        // and the death progress are not saved.
        super.m_7380_(tag);
        tag.m_128379_("Awake", isAwake());
        tag.m_128405_("Phase", phase());
        tag.m_128405_("Hazard", hazardTicks);
        tag.m_128405_("Buff", buffTicks);
        if (hazardCentre != null) {
            tag.m_128405_("HazardX", hazardCentre.m_123341_());
            tag.m_128405_("HazardY", hazardCentre.m_123342_());
            tag.m_128405_("HazardZ", hazardCentre.m_123343_());
        }
        if (anchor != null) {
            tag.m_128405_("AnchorX", anchor.m_123341_());
            tag.m_128405_("AnchorY", anchor.m_123342_());
            tag.m_128405_("AnchorZ", anchor.m_123343_());
        }
        tag.m_128385_("Cooldowns", cooldowns.clone());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_AWAKE, tag.m_128471_("Awake"));
        // A missing or zero phase loads as 1.
        this.f_19804_.m_135381_(DATA_PHASE, Math.max(1, tag.m_128451_("Phase")));
        this.hazardTicks = tag.m_128451_("Hazard");
        this.buffTicks = tag.m_128451_("Buff");
        // A missing hazard centre keeps its current value, which is null on a fresh entity.
        if (tag.m_128441_("HazardX")) {
            this.hazardCentre = new BlockPos(tag.m_128451_("HazardX"), tag.m_128451_("HazardY"),
                    tag.m_128451_("HazardZ"));
        }
        if (tag.m_128441_("AnchorX")) {
            this.anchor = new BlockPos(tag.m_128451_("AnchorX"), tag.m_128451_("AnchorY"),
                    tag.m_128451_("AnchorZ"));
        }
        int[] saved = tag.m_128465_("Cooldowns");
        // Copies only as many cooldowns as both arrays hold, so a changed attack list loads
        // without overflow and extra slots start at zero.
        System.arraycopy(saved, 0, cooldowns, 0, Math.min(saved.length, cooldowns.length));
        // A loaded boss always starts idle, even if it was saved in the middle of an action.
        endAction();
    }

    // Misc -----------------------------------------------------------

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distanceSquared) {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    // Animation --------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The death clip holds its last frame rather than stopping, so the
        // model doesn't snap back to standing.
        controllers.add(new AnimationController<>(this, "move", 6, state -> {
            if (m_21224_()) {
                // Death overrides everything, and play-and-hold keeps the last frame.
                state.getController().setAnimation(DEATH);
                return PlayState.CONTINUE;
            }
            // Sleeping and waking share the WAKE clip, so the move controller shows it until the
            // 40-tick wake action ends.
            if (action() == ACTION_WAKE || !isAwake()) {
                state.getController().setAnimation(WAKE);
                return PlayState.CONTINUE;
            }
            state.getController().setAnimation(state.isMoving() ? WALK : IDLE);
            return PlayState.CONTINUE;
        }));

        // Attacks play with no transition.
        controllers.add(new AnimationController<>(this, "action", 0, this::actionPredicate));
        // Shows the hit clip with a 3-tick transition while the f_20916_ counter is positive, but
        // never on a sleeping or dead boss.
        controllers.add(new AnimationController<>(this, "react", 3, this::reactPredicate));
    }

    private PlayState actionPredicate(AnimationState<SiteBossEntity> state) {
        int index = action();
        // The negative values, no action and waking, stop this controller; the move controller
        // plays the wake clip.
        if (m_21224_() || index < 0) {
            return PlayState.STOP;
        }
        // The synced index picks the clip built in the constructor for the same attack.
        state.getController().setAnimation(attackClips[index]);
        return PlayState.CONTINUE;
    }

    private PlayState reactPredicate(AnimationState<SiteBossEntity> state) {
        if (m_21224_() || !isAwake() || f_20916_ <= 0) {
            return PlayState.STOP;
        }
        state.getController().setAnimation(HIT);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public boolean isDormant() {
        return !isAwake();
    }

    public String modelName() {
        // The boss configuration's id serves as the model name.
        return boss.id();
    }

    /** The configured bosses, for anything that wants to iterate them. */
    public static List<SiteBoss> all() {
        // An unmodifiable list of every configured boss.
        return List.of(SiteBoss.values());
    }
}
