/*
 * Defines a zombie-derived mob that floats, ignores gravity, passes through blocks and never
 * accumulates fall distance. When a player kills it on the server, it drops one or two essence
 * items and, half the time, one random empty bottle. Normal zombie death handling follows.
 */
package com.melnevo.mod.entity;

import com.melnevo.mod.init.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Bottle Ghost: a floating zombie-based mob with moderate HP.
 * Drops empty bottles and Bottle Wisp Essence when killed by a player.
 */
public class BottleGhostEntity extends Zombie {

    public BottleGhostEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // passes through blocks
    }

    /**
     * Starts from the zombie builder, so attributes not listed keep their zombie values, then
     * overrides three attributes with 12, 3 and 0.35.
     */
    public static AttributeSupplier.Builder m_34328_() {
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 12.0D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.35D);
    }

    @Override protected SoundEvent m_7515_() { return SoundEvents.f_11919_; }
    /**
     * The hurt and death sounds share one event.
     */
    @Override protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_11983_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_11983_; }

    /**
     * Returning true turns off gravity, so the mob does not sink while moving.
     */
    @Override public boolean m_20068_() { return true; }

    @Override
    public void m_6667_(DamageSource source) {
        // The check uses the entity that caused the damage, so a player's projectile still counts;
        // drops are skipped on the client and for kills by non-players.
        if (!m_9236_().f_46443_ && source.m_7639_() instanceof Player) {
            m_19983_(new net.minecraft.world.item.ItemStack(
                    ModItems.BOTTLE_WISP_ESSENCE.get(), 1 + f_19796_.m_188503_(2)));
            // Half of player kills add one bottle, with each of the three types at one in three.
            if (f_19796_.m_188501_() < 0.5f) {
                int pick = f_19796_.m_188503_(3);
                net.minecraft.world.item.ItemStack bottle;
                if (pick == 0) {
                    bottle = new net.minecraft.world.item.ItemStack(com.melnevo.mod.init.ModItems.EMPTY_BOTTLE.get());
                } else if (pick == 1) {
                    bottle = new net.minecraft.world.item.ItemStack(com.melnevo.mod.init.ModItems.EMPTY_BOTTLE_ALUMINIUM.get());
                } else {
                    bottle = new net.minecraft.world.item.ItemStack(com.melnevo.mod.init.ModItems.EMPTY_BOTTLE_PLASTIC.get());
                }
                m_19983_(bottle);
            }
        }
        // Parent death logic runs after the custom drops.
        super.m_6667_(source);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This is done after the parent tick, where movement would have added fall distance.
        this.f_19789_ = 0.0f; // never builds up fall distance
    }
}
