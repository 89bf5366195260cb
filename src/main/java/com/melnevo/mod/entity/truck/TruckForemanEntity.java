/*
 * Defines a boss member of the truck crew whose combat goal, registered at priority 1, starts four
 * special actions (slam, toss, shout, call) on top of the inherited crew melee. Each action pairs
 * a total tick length with the tick at which its effect fires, and the package-private resolve
 * methods apply those effects. A server-side boss bar follows the health ratio every tick, is
 * handed to players in the m_6457_ and m_6452_ overrides, and is cleared on removal. Death runs a
 * 70-tick effect timeline, and a saved keysDropped flag limits the key drop to one.
 */
package com.melnevo.mod.entity.truck;

import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.init.ModTruckEntities;
import com.melnevo.mod.init.ModTruckItems;
import com.melnevo.mod.init.ModTruckSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Mini-boss of the truck crew: heavy area slams, bottle tosses, a shout that
 * rallies nearby crew and a whistle that calls in a collector, all shown with
 * a boss bar. Drops the truck keys once when he dies.
 */
public class TruckForemanEntity extends TruckCrewEntity {

    /* --- repertoire ids ------------------------------------------------ */
    public static final int ACTION_HEAVY = 10;   // area slam (GeckoLib)
    /**
     * Ids 10 to 13 are mapped to animations in animationForAction, and any other id is passed to
     * the crew parent's mapping.
     */
    public static final int ACTION_TOSS = 11;    // bottle at range (GeckoLib)
    public static final int ACTION_SHOUT = 12;   // rally the crew  (GeckoLib)
    public static final int ACTION_CALL = 13;    // summon a collector (GeckoLib)

    /* --- animations ---------------------------------------------------- */
    private static final RawAnimation HEAVY = RawAnimation.begin().thenPlay("heavy");
    private static final RawAnimation TOSS = RawAnimation.begin().thenPlay("toss");
    private static final RawAnimation SHOUT = RawAnimation.begin().thenPlay("shout");
    private static final RawAnimation CALL = RawAnimation.begin().thenPlay("call");

    /* --- base crew melee ------------------------------------------------- */
    static final int ATTACK_TICKS = 24;
    /**
     * Returned by attackImpactTick beside attackTicks, so the melee effect falls on tick 13 of the
     * 24-tick swing, a little past its midpoint.
     */
    static final int ATTACK_IMPACT = 13;

    /* --- heavy slam --------------------------------------------------- */
    static final int HEAVY_TICKS = 36;
    /**
     * The slam's effect tick is 22 of 36, which leaves 14 ticks after impact before the action's
     * length runs out.
     */
    static final int HEAVY_IMPACT = 22;
    /** radius of the slam's damage and knockback */
    private static final double HEAVY_RADIUS = 3.6;
    /* --- toss (thrown bottle) ------------------------------------------- */
    static final int TOSS_TICKS = 24;
    static final int TOSS_RELEASE = 14;
    /* --- shout (rally) --------------------------------------------------- */
    static final int SHOUT_TICKS = 26;
    static final int SHOUT_BEAT = 6;
    /** duration of the buff handed to crew inside the shout radius */
    static final int SHOUT_BUFF_TICKS = 160;
    /* --- call (summon reinforcement) ------------------------------------- */
    static final int CALL_TICKS = 30;
    static final int CALL_BEAT = 10;
    /* --- death ------------------------------------------------------------ */
    private static final int DEATH_TICKS = 70;

    /** shown to players while they track the foreman */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.m_237115_("entity.melnevo.melnevo_truck_foreman").m_130940_(ChatFormatting.GOLD),
            BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Set on the first m_6667_ call and saved to NBT, so a repeat call or a reloaded foreman does
     * not drop the keys again.
     */
    private boolean keysDropped;

    public TruckForemanEntity(EntityType<? extends TruckForemanEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 180;
        this.m_21530_();
        this.bossBar.m_8321_(true);
    }

    /**
     * The values are layered onto the Monster base builder, and the f_22281_ value of 13.0 is read
     * back in resolveHeavy as the slam's base power.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 220.0)
                .m_22268_(Attributes.f_22281_, 13.0)
                .m_22268_(Attributes.f_22279_, 0.24)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22285_, 5.0)
                .m_22268_(Attributes.f_22278_, 0.85)
                .m_22268_(Attributes.f_22277_, 44.0);
    }

    /* ===== goals ========================================================== */

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Lower numbers win in the goal selector, so the combat goal outranks strolling and
        // looking, and in the target selector retaliation at 1 comes before seeking the nearest
        // player at 2.
        this.f_21345_.m_25352_(1, new TruckForemanCombatGoal(this));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.5));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0f));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /* ===== action timeline ================================================ */

    @Override
    int attackTicks() {
        return ATTACK_TICKS;
    }

    @Override
    int attackImpactTick() {
        return ATTACK_IMPACT;
    }

    @Override
    double attackRangeSqr() {
        // This is a squared distance, so the melee reach is about sqrt(11), roughly 3.3 blocks.
        return 11.0D;
    }

    @Override
    @Nullable
    protected RawAnimation animationForAction(int action) {
        return switch (action) {
            case ACTION_HEAVY -> HEAVY;
            case ACTION_TOSS -> TOSS;
            case ACTION_SHOUT -> SHOUT;
            case ACTION_CALL -> CALL;
            default -> super.animationForAction(action);
        };
    }

    /**
     * Starts one of the foreman's own actions through the shared crew
     * {@link #beginAction}, for use by {@link TruckForemanCombatGoal}.
     */
    boolean beginBossAction(int action, int durationTicks) {
        // Passes the parent's boolean result straight back to the caller.
        return this.beginAction(action, durationTicks);
    }

    /**
     * The slam: every player within {@link #HEAVY_RADIUS} takes damage and is
     * knocked away from the foreman, both weaker the farther they stand.
     */
    void resolveHeavy(@Nullable LivingEntity target) {
        // The sound comes before the ServerLevel check, so it plays on either side, while
        // particles and damage happen only on the server.
        this.m_5496_(ModTruckSounds.FOREMAN_SLAM.get(), 1.4F, 0.75F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123796_, this.m_20185_(),
                    this.m_20186_() + 0.1D, this.m_20189_(), 20, 1.6D, 0.1D, 1.6D, 0.03D);

            float power = (float) this.m_21133_(Attributes.f_22281_);
            // The query box is a cube grown from the foreman's block position, so its corners
            // reach past HEAVY_RADIUS. The distance check below trims the hits to a sphere
            // measured from the exact position.
            List<Player> crowd = server.m_45976_(Player.class,
                    new AABB(this.m_20183_()).m_82400_(HEAVY_RADIUS));
            for (Player p : crowd) {
                double d = Math.sqrt(p.m_20280_(this));
                if (d > HEAVY_RADIUS) continue;
                // Falloff is 1 at the centre and drops to 0 at the radius.
                float falloff = (float) (1.0D - d / HEAVY_RADIUS);
                // The damage falloff has a floor of 0.3. With power 13: at d=0 the hit is
                // 13×1.35=17.55, at d=1.8 it is 8.775, and at d=3.0 falloff is about 0.17, clamped
                // to 0.3, giving 5.265.
                p.m_6469_(this.m_269291_().m_269333_(this), power * 1.35F * Math.max(0.3F, falloff));
                // The push has no floor, so it shrinks to zero at the edge. The horizontal part
                // grows with the player's offset but is scaled by falloff: at d=1.8 it is
                // 1.8×0.28×0.5=0.252 with 0.23 upward. A player at the same x and z gets only the
                // 0.46 vertical part.
                p.m_5997_((p.m_20185_() - this.m_20185_()) * 0.28D * falloff, 0.46D * falloff,
                        (p.m_20189_() - this.m_20189_()) * 0.28D * falloff);
            }
        }
    }

    /**
     * Throws a bottle at the target on a slightly lobbed arc.
     */
    void resolveToss(@Nullable LivingEntity target) {
        // Nothing happens without a target, or when the f_46443_ flag that also gates the boss bar
        // update is set. In those cases even the throw sound is skipped.
        if (target == null || this.m_9236_().f_46443_) return;
        ThrownBottleEntity bottle = new ThrownBottleEntity(this.m_9236_(), this);
        double dx = target.m_20185_() - this.m_20185_();
        // Aims at 0.6 of the target's height, measured from the bottle's own spawn height rather
        // than the foreman's feet.
        double dy = target.m_20227_(0.6D) - bottle.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // Adds 20% of the horizontal distance to the vertical aim to lob the bottle: a target 10
        // blocks away gets 2 extra blocks of rise. The last two arguments are 1.25 and 3.5.
        bottle.m_6686_(dx, dy + flat * 0.20D, dz, 1.25F, 3.5F);
        this.m_9236_().m_7967_(bottle);
        // Played only after a bottle has actually been added to the level.
        this.m_5496_(ModTruckSounds.FOREMAN_THROW.get(), 1.1F, 0.9F);
    }

    /**
     * Rally the crew inside earshot: every other living truck crew mob in
     * radius gets a timed buff, and those without a target take the
     * foreman's.
     */
    void resolveShout() {
        // As with the slam, the shout sound plays before the server check.
        this.m_5496_(ModTruckSounds.FOREMAN_SHOUT.get(), 1.5F, 1.0F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123792_, this.m_20185_(),
                    this.m_20188_() + 0.4D, this.m_20189_(), 6, 0.6D, 0.3D, 0.6D, 0.0D);
            // Read once before the loop, so every ally is pointed at the same entity.
            LivingEntity provoke = this.m_5448_();
            // A cube 20 blocks out from the bounding box, filtered to exclude the foreman and any
            // crew for which m_6084_ is false.
            List<TruckCrewEntity> clan = server.m_6443_(TruckCrewEntity.class,
                    this.m_20191_().m_82400_(20.0D),
                    other -> other != this && other.m_6084_());
            for (TruckCrewEntity ally : clan) {
                // Applied again on every shout, for 160 ticks at amplifier 0 with both flags
                // false.
                ally.m_7292_(new MobEffectInstance(MobEffects.f_19596_, SHOUT_BUFF_TICKS, 0, false, false));
                // Allies that already have a target keep it. If the foreman has no target, allies
                // get only the buff.
                if (provoke != null && ally.m_5448_() == null) {
                    ally.m_6710_(provoke);
                }
            }
        }
    }

    /**
     * Summons a collector next to the foreman, bound to the same truck and
     * aimed at the foreman's target. Does nothing if five or more other crew
     * are already nearby.
     */
    void resolveCall() {
        // Plays on both sides, and even when the crew cap below stops the summon.
        this.m_5496_(ModTruckSounds.FOREMAN_WHISTLE.get(), 1.3F, 1.0F);
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        // Counts within 24 blocks, wider than the shout's 20, and excludes the foreman and crew
        // that fail m_6084_.
        int nearbyCrew = server.m_6443_(TruckCrewEntity.class,
                this.m_20191_().m_82400_(24.0D),
                mob -> mob != this && mob.m_6084_()).size();
        // With 4 other crew nearby a collector is still summoned, making 5, after which further
        // calls stop here.
        if (nearbyCrew >= 5) return;   // enough crew around already
        MelnevoCollectorEntity collector =
                ModTruckEntities.MELNEVO_COLLECTOR.get().m_20615_(server);
        // m_20615_ can return null, in which case nothing is spawned.
        if (collector == null) return;
        // A random angle in [0, 2π) places the collector on a 2.4-block ring at the foreman's
        // height; an angle of π/2 puts it 2.4 blocks along +z.
        double angle = this.m_217043_().m_188500_() * Math.PI * 2.0D;
        collector.m_7678_(this.m_20185_() + Math.cos(angle) * 2.4D,
                this.m_20186_(), this.m_20189_() + Math.sin(angle) * 2.4D, this.m_146908_(), 0.0F);
        // Copies the foreman's truck id as it is, null included.
        collector.setTruckId(this.getTruckId());
        collector.markAsSummon();
        // The collector gets the foreman's current target, which may be null.
        collector.m_6710_(this.m_5448_());
        server.m_7967_(collector);
        server.m_8767_(ParticleTypes.f_123759_, collector.m_20185_(), collector.m_20186_() + 0.6D,
                collector.m_20189_(), 8, 0.3D, 0.3D, 0.3D, 0.01D);
    }

    /* ===== boss bar =============================================================== */

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Health over maximum, e.g. 110/220 gives 0.5, is updated on the server only.
            this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Adds the player to the bar when the parent call runs, and the m_6452_ override below
        // takes them off again.
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // The bar is cleared before the parent removal runs.
        this.bossBar.m_7706_();
        super.m_142687_(reason);
    }

    /* ===== death spectacle =========================================================== */

    @Override
    protected int deathDuration() {
        return DEATH_TICKS;
    }

    @Override
    protected void deathEffects(ServerLevel server, int elapsed) {
        // A one-off burst on tick 2.
        if (elapsed == 2) {
            server.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20227_(1.6D),
                    this.m_20189_(), 24, 0.8D, 0.8D, 0.8D, 0.02D);
        }
        // Every 12th tick below 64: 0, 12, 24, 36, 48 and 60. This leaves a quiet gap before the
        // final burst.
        if (elapsed % 12 == 0 && elapsed < DEATH_TICKS - 6) {
            server.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20227_(0.9D),
                    this.m_20189_(), 6, 0.6D, 0.4D, 0.6D, 0.01D);
            // The pitch varies randomly between 0.5 and 0.7.
            this.m_5496_(ModTruckSounds.FOREMAN_HURT.get(), 0.7F,
                    0.5F + this.m_217043_().m_188501_() * 0.2F);
        }
        // The final burst on tick 66, shortly before the 70-tick death ends.
        if (elapsed == DEATH_TICKS - 4) {
            server.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20227_(0.4D),
                    this.m_20189_(), 18, 0.9D, 0.2D, 0.9D, 0.02D);
        }
    }

    @Override
    public void m_6667_(DamageSource cause) {
        // The flag is read and set before super.m_6667_, so a second call, including one reached
        // from inside the parent, finds it already true.
        boolean firstDeath = !keysDropped;
        keysDropped = true;
        super.m_6667_(cause);
        // The flag is set on both sides, but the keys and the extra death sound come only on the
        // server.
        if (firstDeath && !this.m_9236_().f_46443_) {
            // the keys drop where he falls, only once
            this.m_19983_(new ItemStack(ModTruckItems.TRUCK_KEYS.get()));
            this.m_5496_(ModTruckSounds.FOREMAN_DEATH.get(), 1.6F, 0.9F);
        }
    }

    /* ===== sounds & persistence ======================================================= */

    @Override
    protected SoundEvent m_7515_() {
        return ModTruckSounds.FOREMAN_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModTruckSounds.FOREMAN_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModTruckSounds.FOREMAN_DEATH.get();
    }

    public boolean m_6072_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved beside the parent's data so a reloaded foreman keeps the drop-once rule.
        tag.m_128379_("KeysDropped", this.keysDropped);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.keysDropped = tag.m_128471_("KeysDropped");
    }
}
