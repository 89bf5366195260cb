/*
 * Runs a monster whose state lives in two synced data entries: a prime counter and a fragment
 * flag. startPriming sets the counter to 1, each server pass of m_8119_ raises it by one, and when
 * it reaches PRIME_TICKS burst hurts and pushes nearby living entities with distance falloff,
 * spawns two or three fragments if this creeper is not one, and calls m_146870_. The other side of
 * m_8119_ only draws particles while the counter is positive. The fragment flag shrinks the box,
 * lowers stats, blocks bottle throwing through canThrow and is saved under "Fragment".
 */
package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.init.ModScrapYardEntities;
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
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Bottle Creeper. Runs at its target, primes, and bursts in a shower of glass that
 * deals radial damage and knockback. Full-size creepers split into two or three
 * smaller fragments when they burst.
 */
public class BottleCreeperEntity extends Monster implements ScrapYardMob {

    /**
     * 0 means idle; 1 through PRIME_TICKS counts ticks since priming began, read by isPriming and
     * getPrimeProgress.
     */
    private static final EntityDataAccessor<Integer> DATA_PRIME =
            SynchedEntityData.m_135353_(BottleCreeperEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Only markAsFragment sets this, and nothing shown clears it.
     */
    private static final EntityDataAccessor<Boolean> DATA_FRAGMENT =
            SynchedEntityData.m_135353_(BottleCreeperEntity.class, EntityDataSerializers.f_135035_);

    /** ticks from priming to the burst */
    private static final int PRIME_TICKS = 32;
    private static final double PRIME_RANGE_SQR = 3.0 * 3.0;
    private static final float BURST_DAMAGE = 7.0F;
    private static final double BURST_RADIUS = 3.5;

    /**
     * Copied to every fragment in spawnFragments and kept across save and load via
     * ScrapYardMobSave.
     */
    @Nullable
    private BlockPos eventAnchor;
    /** ticks until it may throw another bottle (healthy bottle creepers only) */
    private int throwCooldown;

    public BottleCreeperEntity(EntityType<? extends BottleCreeperEntity> type, Level level) {
        super(type, level);
        // Set to 6 for full-size creepers; markAsFragment lowers it to 2.
        this.f_21364_ = 6;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // markAsFragment overwrites the f_22276_ base with 6 and the f_22279_ base with 0.32, so
        // these values hold only for full-size creepers.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.27D)
                .m_22268_(Attributes.f_22277_, 32.0D);  // can lob bottles at range
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both entries must be defined here before any getter reads them; the defaults mean idle
        // and not a fragment.
        this.f_19804_.m_135372_(DATA_PRIME, 0);
        this.f_19804_.m_135372_(DATA_FRAGMENT, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The burst goal at priority 1 runs ahead of the melee goal at 3 and reads the target that
        // the two target goals at 1 and 2 fill in.
        this.f_21345_.m_25352_(1, new BottleCreeperBurstGoal(this));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Turns this creeper into a small, weak but faster fragment. */
    public void markAsFragment() {
        // Called on new entities in spawnFragments and on load in m_7378_, which puts the saved
        // health back afterwards because the line below forces it to 6.
        this.f_19804_.m_135381_(DATA_FRAGMENT, true);
        this.m_21051_(Attributes.f_22276_).m_22100_(6.0D);
        this.m_21153_(6.0F);
        this.m_21051_(Attributes.f_22279_).m_22100_(0.32D);
        this.f_21364_ = 2;   // fragments give less experience
    }

    public boolean isFragment() {
        return this.f_19804_.m_135370_(DATA_FRAGMENT);
    }

    public boolean isPriming() {
        return this.f_19804_.m_135370_(DATA_PRIME) > 0;
    }

    public float getPrimeProgress() {
        // 0 when idle, 1/32 right after startPriming, 0.5 at a counter of 16, 1.0 at PRIME_TICKS.
        return this.f_19804_.m_135370_(DATA_PRIME) / (float) PRIME_TICKS;
    }

    void startPriming() {
        // The guard lets the goal call this on every pass without restarting the counter or
        // replaying the sound.
        if (!isPriming()) {
            this.f_19804_.m_135381_(DATA_PRIME, 1);
            this.m_5496_(ModScrapYardSounds.CREEPER_PRIME.get(), 1.0F, 0.9F);
        }
    }

    void cancelPriming() {
        // Used by the burst goal when it stops, so a creeper that loses its target never bursts.
        this.f_19804_.m_135381_(DATA_PRIME, 0);
    }

    /** can this creeper throw a bottle right now? (fragments never throw) */
    boolean canThrow() {
        // throwCooldown counts down in m_8119_; the burst goal resets it to 60–99 after each
        // throw.
        return this.throwCooldown <= 0 && !isFragment();
    }

    void setThrowCooldown(int ticks) {
        this.throwCooldown = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Decremented before the prime check so the cooldown runs out even when the creeper is not
        // priming.
        if (this.throwCooldown > 0) this.throwCooldown--;
        int prime = this.f_19804_.m_135370_(DATA_PRIME);
        if (prime <= 0) return;

        // On this side the counter is only read, never advanced; particles appear on about half
        // the passes, when m_188503_(2) returns 0.
        if (this.m_9236_().f_46443_) {
            // particles while priming
            if (this.f_19796_.m_188503_(2) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123797_, this.m_20208_(0.6),
                        this.m_20227_(0.6), this.m_20262_(0.6), 0, 0.05, 0);
            }
            return;
        }

        // The passes that see 1 to 31 step the counter up, so the one that sees 32 bursts, 32
        // passes after startPriming.
        if (prime >= PRIME_TICKS) {
            burst();
        } else {
            this.f_19804_.m_135381_(DATA_PRIME, prime + 1);
        }
    }

    private void burst() {
        // Bursting needs a ServerLevel for the particle, entity query and spawn calls below.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        this.m_5496_(ModScrapYardSounds.CREEPER_BURST.get(), 1.3F, 1.0F);
        server.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20227_(0.5), this.m_20189_(),
                8, 0.6, 0.4, 0.6, 0);
        server.m_8767_(ParticleTypes.f_123753_, this.m_20185_(), this.m_20227_(0.5), this.m_20189_(),
                24, 1.0, 0.5, 1.0, 0.05);

        // The query box is a cube grown by BURST_RADIUS, so its corners are dropped by this
        // squared-distance check.
        double r2 = BURST_RADIUS * BURST_RADIUS;
        for (LivingEntity e : server.m_45976_(LivingEntity.class,
                this.m_20191_().m_82400_(BURST_RADIUS))) {
            // Every bottle creeper is skipped, so fragments spawned below take no damage or push
            // from this burst.
            if (e == this || e instanceof BottleCreeperEntity) continue;
            double d = e.m_20280_(this);
            if (d > r2) continue;
            // Falls from 1 at the centre to 0 at the radius; at 1.75 blocks it is 0.5, giving 3.5
            // damage, 0.3 horizontal push and 0.175 upward.
            float falloff = (float) (1.0 - Math.sqrt(d) / BURST_RADIUS);
            e.m_6469_(this.m_269291_().m_269333_(this), BURST_DAMAGE * falloff);
            double dx = e.m_20185_() - this.m_20185_();
            double dz = e.m_20189_() - this.m_20189_();
            // The 0.1 floor keeps the division finite for an entity straight above; for dx 0.05,
            // dz 0 the push is 0.5 × 0.6 × falloff.
            double len = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            e.m_5997_(dx / len * 0.6 * falloff, 0.35 * falloff, dz / len * 0.6 * falloff);

        }

        // full-size creepers split into fragments
        if (!isFragment()) {
            // 2 plus 0 or 1 gives two or three fragments; they are marked as fragments, so they
            // never split again.
            spawnFragments(server, 2 + this.f_19796_.m_188503_(2));
        }
        this.m_146870_();
    }

    private void spawnFragments(ServerLevel server, int count) {
        for (int i = 0; i < count; i++) {
            var fragment = ModScrapYardEntities.BOTTLE_CREEPER.get().m_20615_(server);
            if (fragment == null) return;
            // Each fragment lands within 0.75 blocks of the burst on x and z, at the same height,
            // with a random yaw from 0 to 360.
            fragment.m_7678_(this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.5,
                    this.m_20186_(),
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.5,
                    this.f_19796_.m_188501_() * 360.0F, 0.0F);
            fragment.markAsFragment();
            // Fragments inherit the anchor and current target, so they keep chasing the same
            // entity.
            fragment.setEventAnchor(this.eventAnchor);
            fragment.m_6710_(this.m_5448_());
            server.m_7967_(fragment);
        }
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // The box is kept by the entity, so a creeper that becomes a fragment takes its smaller
        // size here, on the server and on the client.
        if (DATA_FRAGMENT.equals(key)) this.m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions base = super.m_6972_(pose);
        // Fragments are 0.55 times the base size.
        return isFragment() ? base.m_20388_(0.55F) : base;
    }

    @Override
    protected SoundEvent m_7515_() { return ModScrapYardSounds.CREEPER_IDLE.get(); }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModScrapYardSounds.CREEPER_HURT.get(); }

    @Override
    protected SoundEvent m_5592_() { return ModScrapYardSounds.CREEPER_DEATH.get(); }

    @Override
    @Nullable
    public BlockPos getEventAnchor() {
        return eventAnchor;
    }

    @Override
    public void setEventAnchor(@Nullable BlockPos anchor) {
        this.eventAnchor = anchor;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ScrapYardMobSave.writeAnchor(tag, eventAnchor);
        // This flag is all m_7378_ needs to rebuild fragment stats on load.
        tag.m_128379_("Fragment", isFragment());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.eventAnchor = ScrapYardMobSave.readAnchor(tag);
        if (tag.m_128471_("Fragment")) {
            // Health is read first because markAsFragment sets it to 6; a saved 4 becomes 6, then
            // min(4, m_21233_) restores 4.
            float health = this.m_21223_();
            markAsFragment();
            this.m_21153_(Math.min(health, this.m_21233_()));
        }
    }
}
