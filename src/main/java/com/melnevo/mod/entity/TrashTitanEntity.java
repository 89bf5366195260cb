/*
 * A zombie-based boss with raised stats, its own goals and sounds, client-side particles and a
 * player-kill loot table; CataclysmSummonerItem spawns it. m_8099_ replaces the inherited goal
 * setup, and m_34328_ supplies the attributes. m_8119_ adds particles every fifth tick. m_6667_
 * drops the Recycling Aegis, tokens, a possible core and bottles.
 */
package com.melnevo.mod.entity;

import com.melnevo.mod.init.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TrashTitanEntity extends Zombie {

    public TrashTitanEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.f_21364_ = 50; // 50 experience points
    }

    @Override
    protected void m_8099_() {
        // super.m_8099_ is not called, so only these six goals are registered. Within each
        // selector, a lower number has higher priority.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 0.6D, false));
        this.f_21345_.m_25352_(3, new RandomStrollGoal(this, 0.4D));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        // In the target selector, retaliation at priority 1 takes precedence over seeking the
        // nearest Player at priority 2.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Because it is static, it hides Zombie.m_34328_ rather than overriding it. It starts from the
     * Zombie builder and replaces five of its values.
     */
    public static AttributeSupplier.Builder m_34328_() {
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 100.0)        // 100 HP
                .m_22268_(Attributes.f_22281_, 8.0)          // 8 damage
                .m_22268_(Attributes.f_22279_, 0.2)          // Movement speed
                .m_22268_(Attributes.f_22278_, 0.8)          // Knockback resistance
                .m_22268_(Attributes.f_22284_, 4.0);         // Armor
    }

    @Override
    protected SoundEvent m_7515_() {
        // The three sound methods each return a fixed event, and the damage source has no effect
        // on the hurt sound.
        return SoundEvents.f_12356_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12360_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12359_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Particles added to a server level are discarded, so spawn them on the client
        if (this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
            // Spawn particles around the Titan
            this.m_9236_().m_7106_(ParticleTypes.f_123792_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 2.0D,
                    this.m_20186_() + 2.0D,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 2.0D,
                    0, 0, 0);
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_ && source.m_7639_() instanceof Player) {
            // Drop Recycling Aegis
            this.m_19983_(new ItemStack(ModItems.RECYCLING_AEGIS.get()));

            // Drop 3-5 Bottle Singularity Tokens
            this.m_19983_(new ItemStack(ModItems.BOTTLE_SINGULARITY_TOKEN.get(), 3 + this.f_19796_.m_188503_(3)));

            // 50% chance to drop Bottle Cataclysm Core
            if (this.f_19796_.m_188501_() < 0.5f) {
                this.m_19983_(new ItemStack(ModItems.BOTTLE_CATACLYSM_CORE.get()));
            }

            // Drop at least 5 empty bottles of random kinds
            for (int i = 0; i < 5 + this.f_19796_.m_188503_(5); i++) {
                int r = this.f_19796_.m_188503_(3);
                ItemStack bottle;
                if (r == 0) bottle = new ItemStack(ModItems.EMPTY_BOTTLE.get());
                else if (r == 1) bottle = new ItemStack(ModItems.EMPTY_BOTTLE_ALUMINIUM.get());
                else bottle = new ItemStack(ModItems.EMPTY_BOTTLE_PLASTIC.get());
                this.m_19983_(bottle);
            }
        }
    }

    // Titans are never babies
    @Override
    public boolean m_6162_() { return false; }
}
