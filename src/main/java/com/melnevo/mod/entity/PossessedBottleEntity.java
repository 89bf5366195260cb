/*
 * Defines a hostile mob that chases and strikes the nearest player, floats with gravity off, and
 * shows drifting particles on the client. It ignores one damage type and adds one or two Ghost
 * Glass items to its normal drops. The goals choose and attack the target, the tick keeps the mob
 * airborne, and the loot hook runs after the inherited drops.
 */
package com.melnevo.mod.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Opętana butelka — unoszący się wrogi mob atakujący graczy wręcz.
 * Ma 20 HP i 3.0 obrażeń.
 */
public class PossessedBottleEntity extends Monster {

    private static final EntityDataAccessor<Boolean> GLOWING =
            SynchedEntityData.m_135353_(PossessedBottleEntity.class,
                    EntityDataSerializers.f_135035_);

    public PossessedBottleEntity(EntityType<? extends PossessedBottleEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Built from the plain Mob builder. The attack value of 3.0 is what each melee hit deals.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)    // HP
                .m_22268_(Attributes.f_22279_, 0.25D)   // speed
                .m_22268_(Attributes.f_22281_, 3.0D)    // atak
                .m_22268_(Attributes.f_22280_, 0.3D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(GLOWING, true);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The melee goal at priority 2 yields only to floating at priority 0.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // unosi się — bez grawitacji
        this.m_20242_(true);

        // cząsteczki po stronie klienta co 10 ticków
        if (this.m_9236_().f_46443_ && this.f_19797_ % 10 == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123771_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    this.m_20186_() + this.f_19796_.m_188500_() * 1.0,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    0.0, 0.05, 0.0);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // odporna na ten jeden typ obrażeń
        if (source.m_276093_(DamageTypes.f_268671_)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killed) {
        // The inherited drops come first, then Ghost Glass.
        super.m_7472_(source, looting, killed);
        // drop Ghost Glass (1-2x)
        this.m_19983_(new net.minecraft.world.item.ItemStack(
                com.melnevo.mod.init.ModItems.GHOST_GLASS.get(),
                1 + this.f_19796_.m_188503_(2)));
    }

    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    protected net.minecraft.sounds.SoundEvent m_7515_() {
        return net.minecraft.sounds.SoundEvents.f_11987_;
    }

    @Override
    protected net.minecraft.sounds.SoundEvent m_7975_(DamageSource source) {
        return net.minecraft.sounds.SoundEvents.f_11983_;
    }

    @Override
    protected net.minecraft.sounds.SoundEvent m_5592_() {
        // Reuses the hurt sound for death.
        return net.minecraft.sounds.SoundEvents.f_11983_;
    }
}
