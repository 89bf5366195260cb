package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.blockentity.scrapyard.MegaDumpsterBlockEntity;
import com.melnevo.mod.entity.MelnevoDeath;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModScrapYardSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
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
 * Scrap Yard boss: emerges from the ground, then fights with punches, slams,
 * throws, quakes and rat summons.
 *
 * It is entirely server driven: the client only mirrors the synced data
 * and plays animations and particles.
 *
 * A fight goes through three phases as its HP drops and gets faster each time.
 */
public class ScrapGolemEntity extends Monster implements ScrapYardMob, ScrapYardAnimatable {

    // --- synced state -------------------------------------------------------

    private static final EntityDataAccessor<Integer> DATA_ACTION =
        SynchedEntityData.m_135353_(ScrapGolemEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Phase 1-3, raised by updatePhase and never lowered.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
        SynchedEntityData.m_135353_(ScrapGolemEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Emerge ticks left, counting down from 70. Zero means the golem is fully out.
     */
    private static final EntityDataAccessor<Integer> DATA_EMERGE =
        SynchedEntityData.m_135353_(ScrapGolemEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Death ticks elapsed, counting up to DEATH_TICKS.
     */
    private static final EntityDataAccessor<Integer> DATA_DEATH =
        SynchedEntityData.m_135353_(ScrapGolemEntity.class, EntityDataSerializers.f_135028_);

    // the attack it is doing right now — the client plays the matching animation
    public static final int ACTION_NONE = 0;
    public static final int ACTION_PUNCH = 1;
    public static final int ACTION_SLAM = 2;
    public static final int ACTION_THROW = 3;
    public static final int ACTION_QUAKE = 4;
    public static final int ACTION_SUMMON = 5;
    public static final int ACTION_ENRAGE = 6;

    // --- timings (ticks) ----------------------------------------------------

    public static final int EMERGE_TICKS = 70;
    public static final int DEATH_TICKS = 80;
    public static final int ENRAGE_TICKS = 60;

    /** First ground-break stage starts this many ticks into the emerge. */
    public static final int RUMBLE_START = 4;
    /** Emerge tick at which the ground bursts. */
    public static final int EMERGE_BURST = 52;
    /** Tick at which all break indicators are cleared (just after the burst). */
    private static final int CRACK_CLEAR_TICK = EMERGE_BURST + 4;
    public static final int SETTLE_TICKS = 18;

    /**
     * Ground-break rings: two rings of 8 columns around the feet, broken with
     * a delay between them so the cracks spread outward.
     * Values are {x, z} column offsets relative to the feet.
     */
    private static final int[][] CRACK_RING_INNER = {
        {2, 0}, {-2, 0}, {0, 2}, {0, -2}, {1, 1}, {-1, 1}, {1, -1}, {-1, -1},
    };
    private static final int[][] CRACK_RING_OUTER = {
        {3, 1}, {3, -1}, {-3, 1}, {-3, -1}, {1, 3}, {-1, 3}, {1, -3}, {-1, -3},
    };
    /** Emerge tick the inner wave starts breaking. */
    private static final int INNER_START = RUMBLE_START;
    /** Emerge tick span over which the inner ring intensifies. */
    private static final int INNER_SPAN = 40;
    /** Emerge tick the outer wave starts breaking. */
    private static final int OUTER_START = 16;
    /** Emerge tick span over which the outer ring intensifies. */
    private static final int OUTER_SPAN = 34;

    // --- phase / animation --------------------------------------------------

    private static final float PHASE2_AT = 0.7f;
    private static final float PHASE3_AT = 0.35f;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");

    private static final RawAnimation EMERGE = RawAnimation.begin().thenPlayAndHold("emerge");
    private static final RawAnimation PUNCH = RawAnimation.begin().thenPlay("punch");
    private static final RawAnimation SLAM = RawAnimation.begin().thenPlay("slam");
    private static final RawAnimation THROW = RawAnimation.begin().thenPlay("throw");
    private static final RawAnimation QUAKE = RawAnimation.begin().thenPlay("quake");
    private static final RawAnimation SUMMON = RawAnimation.begin().thenPlay("summon");
    private static final RawAnimation ENRAGE = RawAnimation.begin().thenPlay("enrage");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private final ServerBossEvent bossBar = new ServerBossEvent(
        Component.m_237115_("entity.melnevo.scrap_golem").m_130940_(ChatFormatting.RED),
        BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Null means the golem belongs to no event. Rat counting then ignores the event, and the
     * orphan check never runs.
     */
    @Nullable
    private BlockPos eventAnchor;
    /** Saved, so the one scrap yard key is never dropped twice. */
    private boolean keyDropped;

    /** Ticks left on the current action; 0 = free to pick the next one. */
    private int actionTicks;
    /** Set on entering phase 3; starts the enrage action once nothing else runs. */
    private boolean enragePending;

    private int punchCooldown;
    private int slamCooldown;
    private int throwCooldown;
    private int quakeCooldown;
    private int summonCooldown;

    /**
     * Live event rats near us, re-counted at most every {@link #SUMMON_COUNT_CACHE_TICKS}
     * ticks so the box query does not run every tick.
     */
    private static final int MAX_SUMMONS = 4;
    private static final double SUMMON_COUNT_RANGE = 20.0;
    private static final int SUMMON_COUNT_CACHE_TICKS = 20;
    private int summonCount;
    private int summonCountTick = -1;

    /** Break-stage targets for the spawn ring, cached the first emerge tick. */
    @Nullable
    private BlockPos[] crackTargets;
    /** Last broken stage (0-9) per wave, -1 while the wave has not started. */
    private int innerStage = -1;
    private int outerStage = -1;

    public ScrapGolemEntity(EntityType<? extends ScrapGolemEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 250;
        this.m_21530_();
        // The bar stays hidden until the emerge finishes or the golem is loaded from a save.
        this.bossBar.m_8321_(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 400.0D)
            .m_22268_(Attributes.f_22281_, 16.0D)
            .m_22268_(Attributes.f_22279_, 0.18D)
            .m_22268_(Attributes.f_22284_, 16.0D)
            .m_22268_(Attributes.f_22285_, 6.0D)
            // immune to knockback
            .m_22268_(Attributes.f_22278_, 1.0D)
            .m_22268_(Attributes.f_22277_, 48.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ACTION, ACTION_NONE);
        this.f_19804_.m_135372_(DATA_PHASE, 1);
        this.f_19804_.m_135372_(DATA_EMERGE, 0);
        this.f_19804_.m_135372_(DATA_DEATH, 0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // one combat goal drives the whole fight
        this.f_21345_.m_25352_(1, new ScrapGolemCombatGoal(this));
        // looks at nearby players
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(
            this, Player.class, 20.0F));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // --- emerge -------------------------------------------------------------

    public void beginEmerge() {
        this.f_19804_.m_135381_(DATA_EMERGE, EMERGE_TICKS);
        this.m_5496_(ModScrapYardSounds.GOLEM_EMERGE.get(), 2.0F, 0.7F);
    }

    public boolean isEmerging() {
        return this.f_19804_.m_135370_(DATA_EMERGE) > 0;
    }

    /** 0→1 while climbing out of the ground, 1 = fully on top. */
    public float getEmergeProgress() {
        int left = this.f_19804_.m_135370_(DATA_EMERGE);
        return left <= 0 ? 1.0f : 1.0f - left / (float) EMERGE_TICKS;
    }

    /** Ticks left until the emerge finishes (0 = fully on top). */
    public int getEmergeTicksLeft() {
        return Math.max(0, this.f_19804_.m_135370_(DATA_EMERGE));
    }

    // --- public readout (renderer / goal) -----------------------------------

    public int getPhase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    public int getAction() {
        return this.f_19804_.m_135370_(DATA_ACTION);
    }

    public boolean isEnraged() {
        return getPhase() >= 3;
    }

    public int getDeathProgress() {
        return this.f_19804_.m_135370_(DATA_DEATH);
    }

    // --- actions ------------------------------------------------------------

    /** Begins an action — returns false while something else is still running. */
    boolean beginAction(int action, int ticks) {
        // Fails while another action still has ticks left or while emerging. Callers must check
        // the result before setting a cooldown or acting.
        if (this.actionTicks > 0 || isEmerging()) {
            return false;
        }
        this.f_19804_.m_135381_(DATA_ACTION, action);
        this.actionTicks = ticks;
        return true;
    }

    boolean punchReady() {
        return this.punchCooldown <= 0;
    }

    boolean slamReady() {
        return this.slamCooldown <= 0;
    }

    boolean throwReady() {
        return this.throwCooldown <= 0;
    }

    boolean quakeReady() {
        // Quake is available only in phase 3.
        return this.quakeCooldown <= 0 && getPhase() >= 3;
    }

    boolean summonReady() {
        // Summon needs phase 2 or higher and fewer than 4 live rats.
        return this.summonCooldown <= 0 && getPhase() >= 2
            && liveSummons() < MAX_SUMMONS;
    }

    /**
     * Living rats near the golem; when an event anchor is set, only rats of
     * that event are counted. Cached briefly — see {@link #SUMMON_COUNT_CACHE_TICKS}.
     */
    private int liveSummons() {
        // A negative summonCountTick means nothing has been counted yet. For example, a count
        // taken at tick 100 is reused through tick 119 and redone at tick 120, so it can lag
        // behind new or dead rats by up to 19 ticks.
        if (this.summonCountTick >= 0 && this.f_19797_ - this.summonCountTick < SUMMON_COUNT_CACHE_TICKS) {
            return this.summonCount;
        }
        BlockPos anchor = this.eventAnchor;
        this.summonCount = this.m_9236_().m_6443_(ScrapRatEntity.class,
            this.m_20191_().m_82400_(SUMMON_COUNT_RANGE),
            rat -> rat.m_6084_() && (anchor == null || rat.belongsToEvent(anchor))).size();
        this.summonCountTick = this.f_19797_;
        return this.summonCount;
    }

    /** Later phases shorten every cooldown. */
    private float phaseScale() {
        return switch (getPhase()) {
            case 2 -> 0.78f;
            case 3 -> 0.55f;
            default -> 1.0f;
        };
    }

    /**
     * The scale comes from the phase at the moment the cooldown is set. For example, 100 ticks
     * becomes 78 in phase 2 and 55 in phase 3.
     */
    void setPunchCooldown(int t) { this.punchCooldown = Math.round(t * phaseScale()); }
    void setSlamCooldown(int t) { this.slamCooldown = Math.round(t * phaseScale()); }
    void setThrowCooldown(int t) { this.throwCooldown = Math.round(t * phaseScale()); }
    void setQuakeCooldown(int t) { this.quakeCooldown = Math.round(t * phaseScale()); }
    void setSummonCooldown(int t) { this.summonCooldown = Math.round(t * phaseScale()); }

    // --- tick ---------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything below is server-only. The client just draws particles from the synced emerge
        // and phase values.
        if (this.m_9236_().f_46443_) {
            clientParticles();
            return;
        }

        // emerging — locked in place while climbing out of the ground
        int emerge = this.f_19804_.m_135370_(DATA_EMERGE);
        if (emerge > 0) {
            this.f_19804_.m_135381_(DATA_EMERGE, emerge - 1);
            this.m_21573_().m_26573_();
            // Keeps only downward vertical motion, so the golem can settle onto the ground but
            // never drifts sideways or rises while emerging.
            this.m_20334_(0.0D, Math.min(0.0D, this.m_20184_().f_82480_), 0.0D);
            if (this.m_9236_() instanceof ServerLevel server) {
                // Elapsed counts from 1 on the first emerge tick (emerge = 70) to 70 on the last
                // (emerge = 1). This matches the client, which reads the already-decremented
                // value.
                tickGroundBreak(server, EMERGE_TICKS - (emerge - 1));
            }
            // The cracks are normally cleared at elapsed 56 already. This call covers the case
            // where they were not. The bar stays hidden until here because the constructor hides
            // it.
            if (emerge == 1) {
                // fully emerged: clear the cracks and show the boss bar
                clearCracks();
                this.bossBar.m_8321_(true);
                if (this.m_9236_() instanceof ServerLevel server) {
                    // Players already beside the golem tracked it while it emerged, so they join the bar here.
                    for (ServerPlayer online : server.m_6907_()) {
                        if (online.m_20280_(this) <= 64.0 * 64.0) this.bossBar.m_6543_(online);
                    }
                }
                this.m_5496_(ModScrapYardSounds.GOLEM_IDLE.get(), 2.0F, 0.6F);
            }
            return;
        }
        if (this.m_21224_()) {
            return;
        }

        if (this.punchCooldown > 0) this.punchCooldown--;
        if (this.slamCooldown > 0) this.slamCooldown--;
        if (this.throwCooldown > 0) this.throwCooldown--;
        if (this.quakeCooldown > 0) this.quakeCooldown--;
        if (this.summonCooldown > 0) this.summonCooldown--;

        // Clears the action exactly on the tick the counter reaches 0. Because this runs before
        // the enrage check below, a pending enrage can start on that same tick.
        if (this.actionTicks > 0 && --this.actionTicks == 0) {
            this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        }

        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        updatePhase();

        // start the enrage roar as soon as no other action is running
        if (this.enragePending && beginAction(ACTION_ENRAGE, ENRAGE_TICKS)) {
            this.enragePending = false;
        }

        checkOrphaned();

        // Plays a step sound at most once every 18 ticks, and only while moving faster than a
        // small threshold.
        if (this.f_19797_ % 18 == 0 && this.m_20184_().m_165925_() > 0.002D) {
            this.m_5496_(ModScrapYardSounds.GOLEM_STEP.get(), 1.6F, 0.7F);
        }
    }

    private void clientParticles() {
        if (isEmerging()) {
            emergeParticles(EMERGE_TICKS - this.f_19804_.m_135370_(DATA_EMERGE));
        } else if (isEnraged() && this.f_19796_.m_188503_(2) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123755_,
                this.m_20208_(1.0D), this.m_20227_(0.9D), this.m_20262_(1.0D), 0.0D, 0.03D, 0.0D);
        }
    }

    /** Server: drive the two break-stage waves around the spawn point. */
    private void tickGroundBreak(ServerLevel server, int elapsed) {
        // After the clear tick nothing runs. Without this, the null targets would be searched for
        // again and the cracks would reappear.
        if (elapsed > CRACK_CLEAR_TICK) {
            return;
        }
        if (elapsed == CRACK_CLEAR_TICK) {
            clearCracks();
            return;
        }
        // Targets are picked once, from the feet position on the first call, so all later stages
        // hit the same blocks.
        if (this.crackTargets == null) {
            this.crackTargets = findCrackTargets(server);
        }

        // A stage is sent only when it changes, so each block gets at most 10 updates per wave
        // instead of one every tick.
        int inner = crackStage(elapsed, INNER_START, INNER_SPAN);
        if (inner != this.innerStage) {
            this.innerStage = inner;
            pushStage(server, 0, CRACK_RING_INNER.length, inner);
        }
        int outer = crackStage(elapsed, OUTER_START, OUTER_SPAN);
        if (outer != this.outerStage) {
            this.outerStage = outer;
            // The outer ring occupies indices 8-15 of crackTargets, right after the 8 inner
            // entries.
            pushStage(server, CRACK_RING_INNER.length, this.crackTargets.length, outer);
        }

        switch (elapsed) {
            case 12 ->
                playGroundBreakSound(server, 1.5F, 0.62F);
            // Fires at elapsed 32.
            case OUTER_START + 16 ->
                playGroundBreakSound(server, 1.9F, 0.5F);
            case EMERGE_BURST -> {
                playGroundBreakSound(server, 2.4F, 0.42F);
                this.m_5496_(ModScrapYardSounds.METAL_IMPACT.get(), 2.0F, 0.55F);
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11913_, SoundSource.HOSTILE, 1.3F, 0.55F);
            }
            default -> {
            }
        }
    }

    /** 0-9 stage for a wave running from {@code start} over {@code span} ticks. */
    private static int crackStage(int elapsed, int start, int span) {
        if (elapsed < start) {
            return -1;
        }
        // Integer division, clamped to 0-9. Inner wave (start 4, span 40): elapsed 24 gives (20 *
        // 10) / 40 = 5, and it reaches 9 at elapsed 40. Outer wave (start 16, span 34): elapsed 50
        // gives 10, which is clamped to 9.
        return Mth.m_14045_((elapsed - start) * 10 / span, 0, 9);
    }

    private void pushStage(ServerLevel server, int from, int to, int stage) {
        BlockPos[] targets = this.crackTargets;
        if (targets == null) {
            return;
        }
        for (int i = from; i < to; i++) {
            // A column with no solid ground within reach stays null and is skipped.
            if (targets[i] != null) {
                server.m_6801_(crackBreakerId(i), targets[i], stage);
            }
        }
    }

    /** Removes all crack indicators and forgets the targets. */
    private void clearCracks() {
        BlockPos[] targets = this.crackTargets;
        // Safe to call repeatedly. With no targets it only resets the field, and the stages are
        // reset only after indicators were actually removed.
        if (targets == null || !(this.m_9236_() instanceof ServerLevel server)) {
            this.crackTargets = null;
            return;
        }
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] != null) {
                server.m_6801_(crackBreakerId(i), targets[i], -1);
            }
        }
        this.crackTargets = null;
        this.innerStage = -1;
        this.outerStage = -1;
    }

    /** Negative ids so they can never collide with a real player's breaker id. */
    private int crackBreakerId(int index) {
        // Maps the entity id and ring index to a negative id from -1 down to -2^30. The mask keeps
        // the sum non-negative even if id * 31 overflows, so the result is always negative. For
        // example, id 5 and index 3 give 5 * 31 + 3 = 158, which becomes -159. Indices 0-7 are the
        // inner ring and 8-15 the outer ring.
        return -1 - ((this.m_19879_() * 31 + index) & 0x3FFF_FFFF);
    }

    /**
     * Picks the ground block to crack in each ring column: scans from one
     * block above the feet down to three below and takes the first non-air,
     * non-fluid block with a collision shape.
     */
    private BlockPos[] findCrackTargets(ServerLevel server) {
        BlockPos[] out = new BlockPos[CRACK_RING_INNER.length + CRACK_RING_OUTER.length];
        BlockPos feet = this.m_20183_();
        int i = 0;
        for (int[] off : CRACK_RING_INNER) {
            out[i++] = surfaceNear(server, feet.m_7918_(off[0], 0, off[1]));
        }
        for (int[] off : CRACK_RING_OUTER) {
            out[i++] = surfaceNear(server, feet.m_7918_(off[0], 0, off[1]));
        }
        return out;
    }

    /** First solid block from {@code column + 1} down to {@code column - 3}. */
    @Nullable
    private static BlockPos surfaceNear(ServerLevel server, BlockPos column) {
        // Checks 5 blocks, from one above the feet level down to three below. It skips air, blocks
        // holding a fluid, and blocks with an empty collision shape. Returns null if none of the 5
        // qualify.
        for (int dy = 1; dy >= -3; dy--) {
            BlockPos p = column.m_7918_(0, dy, 0);
            BlockState state = server.m_8055_(p);
            if (state.m_60795_() || !state.m_60819_().m_76178_()
                || state.m_60812_(server, p).m_83281_()) {
                continue;
            }
            return p;
        }
        return null;
    }

    /** Break sound of the block underfoot, with a fallback when standing on air. */
    private void playGroundBreakSound(ServerLevel server, float volume, float pitch) {
        BlockPos below = this.m_20183_().m_7495_();
        BlockState state = server.m_8055_(below);
        // Air has no break sound of its own.
        SoundEvent breakSound = state.m_60795_()
            ? SoundEvents.f_11993_
            : state.getSoundType(server, below, this).m_56775_();
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            breakSound, SoundSource.HOSTILE, volume, pitch);
    }

    /** Ground particles as it pushes its way up, then a burst on emerging. */
    private void emergeParticles(int elapsed) {
        if (elapsed < RUMBLE_START) {
            return;
        }
        var option = new BlockParticleOption(
            ParticleTypes.f_123794_, groundState());
        double x = this.m_20185_();
        double y = this.m_20186_() + 0.1D;
        double z = this.m_20189_();

        // Equality is exact, so the burst particles are drawn only on the single tick whose synced
        // value gives elapsed 52.
        if (elapsed == EMERGE_BURST) {
            // the eruption: flying ground blocks and extra particles around it
            for (int i = 0; i < 70; i++) {
                double ang = this.f_19796_.m_188500_() * Math.PI * 2.0D;
                double r = 0.6D + this.f_19796_.m_188500_() * 2.8D;
                double speed = 0.25D + this.f_19796_.m_188500_() * 0.35D;
                this.m_9236_().m_7106_(option,
                    x + Math.cos(ang) * r, y, z + Math.sin(ang) * r,
                    Math.cos(ang) * speed, 0.45D + this.f_19796_.m_188500_() * 0.5D, Math.sin(ang) * speed);
            }
            for (int i = 0; i < 24; i++) {
                double ang = this.f_19796_.m_188500_() * Math.PI * 2.0D;
                double r = 1.0D + this.f_19796_.m_188500_() * 2.6D;
                this.m_9236_().m_7106_(ParticleTypes.f_123755_,
                    x + Math.cos(ang) * r, y + this.f_19796_.m_188500_() * 0.6D, z + Math.sin(ang) * r,
                    Math.cos(ang) * 0.12D, 0.12D, Math.sin(ang) * 0.12D);
            }
            for (int i = 0; i < 8; i++) {
                this.m_9236_().m_7106_(ParticleTypes.f_123759_,
                    this.m_20208_(2.2D), y + 0.3D, this.m_20262_(2.2D), 0.0D, 0.08D, 0.0D);
            }
            return;
        }

        if (elapsed > EMERGE_BURST) {
            // settling after the burst
            if (this.f_19796_.m_188503_(2) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123755_,
                    this.m_20208_(2.4D), y, this.m_20262_(2.4D), 0.0D, 0.04D, 0.0D);
            }
            return;
        }

        // the rumble: ground particles rising more and more until the burst
        float ramp = (elapsed - RUMBLE_START) / (float) (EMERGE_BURST - RUMBLE_START);
        // The ramp runs from 0 at elapsed 4 to about 0.98 at elapsed 51. That gives 1 to 6 ground
        // particles per tick, and a smoke chance rising from 0.3 to about 0.79.
        int count = 1 + Mth.m_14143_(ramp * 6.0f);
        for (int i = 0; i < count; i++) {
            double ang = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double r = 1.4D + this.f_19796_.m_188500_() * 1.9D;
            double px = x + Math.cos(ang) * r;
            double pz = z + Math.sin(ang) * r;
            this.m_9236_().m_7106_(option,
                px, y, pz, Math.cos(ang) * 0.04D, 0.16D + ramp * 0.42D, Math.sin(ang) * 0.04D);
        }
        if (this.f_19796_.m_188501_() < 0.3f + ramp * 0.5f) {
            double ang = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double r = 1.2D + this.f_19796_.m_188500_() * 2.0D;
            this.m_9236_().m_7106_(ParticleTypes.f_123755_,
                x + Math.cos(ang) * r, y, z + Math.sin(ang) * r, 0.0D, 0.05D + ramp * 0.1D, 0.0D);
        }
    }

    private BlockState groundState() {
        BlockState state = this.m_9236_().m_8055_(this.m_20183_().m_7495_());
        // Standing over air would give no usable block particle, so a fixed block is used instead.
        return state.m_60795_() ? Blocks.f_49994_.m_49966_() : state;
    }

    private void updatePhase() {
        float pct = this.m_21223_() / this.m_21233_();
        // With 400 max health, phase 2 starts at 280 HP or less and phase 3 at 140 HP or less. The
        // phase only ever rises. Healing never lowers it, and a single hit from phase 1 to phase 3
        // skips the phase 2 announcement.
        int want = pct <= PHASE3_AT ? 3 : pct <= PHASE2_AT ? 2 : 1;
        if (want <= getPhase()) {
            return;
        }
        this.f_19804_.m_135381_(DATA_PHASE, want);

        if (want == 3) {
            this.enragePending = true;
            this.m_5496_(ModScrapYardSounds.GOLEM_ENRAGE.get(), 2.0F, 0.8F);
            // These movement speeds replace the base 0.18. The same values are reapplied on load.
            this.m_21051_(Attributes.f_22279_).m_22100_(0.26D);
            this.bossBar.m_6451_(BossEvent.BossBarColor.PURPLE);
            announce("msg.melnevo.scrap_golem_enraged", ChatFormatting.DARK_PURPLE);
        } else {
            this.m_5496_(ModScrapYardSounds.GOLEM_IDLE.get(), 1.8F, 0.7F);
            this.m_21051_(Attributes.f_22279_).m_22100_(0.22D);
            announce("msg.melnevo.scrap_golem_phase2", ChatFormatting.GOLD);
        }
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20227_(1.5D), this.m_20189_(),
                12, 1.2D, 1.0D, 1.2D, 0.0D);
        }
    }

    /** Vanish if the event's dumpster is gone or no longer owns this boss. */
    private void checkOrphaned() {
        // Checked every 80 ticks and skipped while dying, so a golem in its death sequence is
        // never removed by this check.
        if (this.eventAnchor == null || this.f_19797_ % 80 != 0 || this.m_21224_()) {
            return;
        }
        // If the chunk were not checked, an unloaded dumpster would read as missing and the golem
        // would be removed wrongly.
        if (!this.m_9236_().m_46805_(this.eventAnchor)) {
            // the chunk is unloaded - we cannot tell if the event is over, so do not touch it
            return;
        }
        if (!(this.m_9236_().m_7702_(this.eventAnchor) instanceof MegaDumpsterBlockEntity dumpster)) {
            // the dumpster is gone
            this.m_146870_();
            return;
        }
        // Removes the golem once its event lists a different UUID as the boss, for example after
        // the event has restarted.
        if (!dumpster.getEvent().isBossOf(this.m_20148_())) {
            this.m_146870_();
        }
    }

    private void announce(String key, ChatFormatting colour) {
        for (ServerPlayer player : this.bossBar.m_8324_()) {
            player.m_5661_(Component.m_237115_(key).m_130940_(colour), true);
        }
    }

    // --- damage / death -----------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // still in the ground — nothing can touch it yet
        if (isEmerging()) {
            // Every hit is refused during the emerge, so the boss cannot lose health before the
            // bar is visible.
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /** A boss does not get pushed around. */
    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_6153_() {
        // Counts up from 1. Sparks every 6 ticks, the death sound at tick 8, and a metal break
        // sound every 14 ticks. Removal happens at tick 80.
        int t = this.f_19804_.m_135370_(DATA_DEATH) + 1;
        this.f_19804_.m_135381_(DATA_DEATH, t);
        // keep the vanilla death timer at 0; removal happens after DEATH_TICKS
        this.f_20919_ = 0;
        MelnevoDeath.hold(this);

        if (this.m_9236_() instanceof ServerLevel server) {
            if (t % 6 == 0) {
                server.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20227_(0.8D),
                    this.m_20189_(), 10, 1.0D, 0.8D, 1.0D, 0.02D);
            }
            if (t == 8) {
                this.m_5496_(ModScrapYardSounds.GOLEM_DEATH.get(), 2.0F, 0.7F);
            }
            if (t % 14 == 0) {
                this.m_5496_(ModScrapYardSounds.METAL_BREAK.get(), 1.4F,
                    0.6F + this.f_19796_.m_188501_() * 0.3F);
            }
            if (t >= DEATH_TICKS) {
                server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20227_(1.0D),
                    this.m_20189_(), 20, 1.4D, 1.0D, 1.4D, 0.0D);
                this.m_142687_(Entity.RemovalReason.KILLED);
            }
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        boolean firstDeath = !keyDropped;
        keyDropped = true;
        super.m_6667_(source);
        // the golem is the only source of the scrap yard key: one drops where it falls
        if (firstDeath && !this.m_9236_().f_46443_) {
            this.m_19983_(new ItemStack(ModItems.SCRAP_YARD_KEY.get()));
        }
        MelnevoDeath.silence(this, this.f_21345_, this.f_21346_);
        this.f_19804_.m_135381_(DATA_ACTION, ACTION_NONE);
        this.bossBar.m_142711_(0.0f);
        announce("msg.melnevo.scrap_golem_defeated", ChatFormatting.GREEN);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // The bar is added only for players who start tracking after the emerge is over.
        if (!isEmerging()) {
            this.bossBar.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // no lingering cracks after the golem is gone
        clearCracks();
        this.bossBar.m_7706_();
        super.m_142687_(reason);
    }

    // --- animation + sounds -------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // base movement — also plays emerge/death since nothing else is allowed then
        controllers.add(new AnimationController<>(this, "move", 8, state -> {
            // Death is checked before emerging so the death animation always wins on this layer.
            if (this.m_21224_()) {
                state.getController().setAnimation(DEATH);
                return PlayState.CONTINUE;
            }
            if (isEmerging()) {
                state.getController().setAnimation(EMERGE);
                return PlayState.CONTINUE;
            }
            state.getController().setAnimation(state.isMoving() ? WALK : IDLE);
            return PlayState.CONTINUE;
        }));
        // actions play on their own layer while they run
        controllers.add(new AnimationController<>(this, "action", 0, this::actionPredicate));
    }

    private PlayState actionPredicate(AnimationState<ScrapGolemEntity> state) {
        // The action layer stays silent while dying or emerging, so only the move layer animates
        // then.
        if (this.m_21224_() || isEmerging()) {
            return PlayState.STOP;
        }
        switch (getAction()) {
            case ACTION_PUNCH -> state.getController().setAnimation(PUNCH);
            case ACTION_SLAM -> state.getController().setAnimation(SLAM);
            case ACTION_THROW -> state.getController().setAnimation(THROW);
            case ACTION_QUAKE -> state.getController().setAnimation(QUAKE);
            case ACTION_SUMMON -> state.getController().setAnimation(SUMMON);
            case ACTION_ENRAGE -> state.getController().setAnimation(ENRAGE);
            default -> {
                return PlayState.STOP;
            }
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return ModScrapYardSounds.GOLEM_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModScrapYardSounds.GOLEM_HURT.get();
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return null;
    }

    /** Never despawns when far from players. */
    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    // --- ScrapYardMob -------------------------------------------------------

    @Override
    @Nullable
    public BlockPos getEventAnchor() {
        return this.eventAnchor;
    }

    @Override
    public void setEventAnchor(@Nullable BlockPos anchor) {
        this.eventAnchor = anchor;
    }

    // --- save / load --------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ScrapYardMobSave.writeAnchor(tag, this.eventAnchor);
        tag.m_128405_("Phase", getPhase());
        tag.m_128379_("KeyDropped", this.keyDropped);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.eventAnchor = ScrapYardMobSave.readAnchor(tag);
        this.keyDropped = tag.m_128471_("KeyDropped");
        // A missing Phase key reads as 0 and is raised to 1.
        this.f_19804_.m_135381_(DATA_PHASE, Math.max(1, tag.m_128451_("Phase")));
        // loaded from save — show the boss bar right away
        this.bossBar.m_8321_(true);
        if (getPhase() >= 3) {
            this.bossBar.m_6451_(BossEvent.BossBarColor.PURPLE);
            this.m_21051_(Attributes.f_22279_).m_22100_(0.26D);
        } else if (getPhase() == 2) {
            this.m_21051_(Attributes.f_22279_).m_22100_(0.22D);
        }
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // Keeps the bar title in step with a custom name.
        this.bossBar.m_6456_(this.m_5446_());
    }
}
