/*
 * Defines a small hostile mob that can spend its first ticks "emerging". During that time a synced
 * counter keeps it immobile and unpushable, and stops it from attacking or dodging. beginEmerging
 * sets the counter and m_8119_ counts it down on the server, while getEmergeProgress turns it into
 * a 0-to-1 value either side can read. A separate dodge cooldown is counted down in the same tick
 * and checked by canDodge. The nullable event anchor is saved and loaded through ScrapYardMobSave.
 */
package com.melnevo.mod.entity.scrapyard;

import com.melnevo.mod.init.ModScrapYardSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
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

public class ScrapRatEntity extends Monster implements ScrapYardMob {

    /**
     * Remaining emerge ticks, kept in synched entity data so client code calling isEmerging or
     * getEmergeProgress sees the countdown the server drives; zero means not emerging.
     */
    private static final EntityDataAccessor<Integer> DATA_EMERGE =
            SynchedEntityData.m_135353_(ScrapRatEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Full length of an emerge in ticks and also the divisor in getEmergeProgress, so changing it
     * rescales the progress value.
     */
    private static final int EMERGE_TICKS = 16;

    /**
     * Stays null for rats not tied to an event; only non-null values are written to NBT.
     */
    @Nullable
    private BlockPos eventAnchor;

    /**
     * Ticks until the next dodge is allowed; a plain unsynced field, decremented once per tick in
     * m_8119_ and never taken below zero.
     */
    private int dodgeCooldown;

    public ScrapRatEntity(EntityType<? extends ScrapRatEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 3;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 8.0)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.34)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22278_, 0.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registered with 0, so a freshly spawned rat counts as fully emerged until beginEmerging
        // is called.
        this.f_19804_.m_135372_(DATA_EMERGE, 0);
    }

    @Override
    protected void m_8099_() {
        // Goals run by priority number, not by the order of these calls: the dodge goal at 1
        // outranks melee at 2 even though it is added later, and retaliation targeting (1) beats
        // nearest-player targeting (2).
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(1, new ScrapRatDodgeGoal(this));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }

    public void beginEmerging() {
        // Restarts the countdown at 16 even if an emerge is already running; pitch is 1.2 plus up
        // to 0.3 of random spread.
        this.f_19804_.m_135381_(DATA_EMERGE, EMERGE_TICKS);
        m_5496_(ModScrapYardSounds.RAT_EMERGE.get(), 0.8F, 1.2F + this.f_19796_.m_188501_() * 0.3F);
    }

    public boolean isEmerging() {
        return this.f_19804_.m_135370_(DATA_EMERGE) > 0;
    }

    /** 0 = just started emerging, 1 = fully emerged. */
    public float getEmergeProgress() {
        int left = this.f_19804_.m_135370_(DATA_EMERGE);
        // Example: with 12 ticks left progress is 1 - 12/16 = 0.25; with 4 left it is 0.75; zero
        // or below yields exactly 1.
        return left <= 0 ? 1.0F : 1.0F - (left / (float) EMERGE_TICKS);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (dodgeCooldown > 0) {
            dodgeCooldown--;
        }
        int emerge = this.f_19804_.m_135370_(DATA_EMERGE);
        // Only the side whose level has f_46443_ false decrements, and clients follow through the
        // synched value instead of counting on their own.
        if (emerge > 0 && !m_9236_().f_46443_) {
            this.f_19804_.m_135381_(DATA_EMERGE, emerge - 1);
        }
    }

    @Override
    public boolean m_6107_() {
        // Immobile while emerging.
        return super.m_6107_() || isEmerging();
    }

    @Override
    public boolean m_6094_() {
        // Can't be pushed while emerging.
        return !isEmerging() && super.m_6094_();
    }

    /**
     * The cooldown must have run out and the rat must not be emerging.
     */
    boolean canDodge() {
        return dodgeCooldown <= 0 && !isEmerging();
    }

    /**
     * Overwrites rather than adds; 0 or less lets canDodge pass at once unless the rat is
     * emerging.
     */
    void setDodgeCooldown(int ticks) {
        this.dodgeCooldown = ticks;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Refused before the base call, so an emerging rat deals no damage and plays no bite
        // sound.
        if (isEmerging()) {
            return false;
        }
        boolean hit = super.m_7327_(target);
        // The bite sound plays only on a reported hit, with pitch from 1.0 to just under 1.4.
        if (hit) {
            m_5496_(ModScrapYardSounds.RAT_BITE.get(), 0.7F, 1.0F + this.f_19796_.m_188501_() * 0.4F);
        }
        return hit;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21642_;
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModScrapYardSounds.RAT_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModScrapYardSounds.RAT_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModScrapYardSounds.RAT_DEATH.get();
    }

    @Override
    protected float m_6121_() {
        return 0.5F;
    }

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
        // Written after the base data; nothing is added when the anchor is null.
        ScrapYardMobSave.writeAnchor(tag, eventAnchor);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Replaces the current anchor, with null when the tag has no anchor key.
        this.eventAnchor = ScrapYardMobSave.readAnchor(tag);
    }
}
