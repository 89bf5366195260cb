/*
 * Implements a thrown bottle that damages what it hits according to its material. It raises the
 * thrower's suspicion when it strikes a villager, and breaks with a sound and item particles on
 * any impact. material reads the carried stack, damageFor turns the result into 4, 3 or 2 points,
 * and both hit hooks do their work only on the server before the projectile is removed.
 */
package com.melnevo.mod.entity;

import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.suspicion.SuspicionCapability;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Rzucona butelka, rozbijająca się przy trafieniu.
 * Dmg: glass 4.0, aluminium 3.0, plastic 2.0.
 * Trafienie mieszkańca przez gracza dodaje mu 2 punkty podejrzliwości.
 */
public class ThrownBottleEntity extends ThrowableItemProjectile {

    public ThrownBottleEntity(EntityType<? extends ThrownBottleEntity> type, Level level) {
        super(type, level);
    }

    public ThrownBottleEntity(Level level, LivingEntity thrower) {
        super(ModEntities.THROWN_BOTTLE.get(), thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.EMPTY_BOTTLE.get();
    }

    private Material material() {
        ItemStack stack = m_7846_();
        Item heldItem = stack.m_41720_();
        // A stack whose item is not an EmptyBottleItem counts as GLASS, the highest damage.
        if (heldItem instanceof EmptyBottleItem bottle) {
            return bottle.getMaterial();
        }
        return Material.GLASS;
    }

    private float damageFor(Material material) {
        // There is no default, so a new Material will not compile until it gets a damage value
        // here.
        return switch (material) {
            case GLASS -> 4f;
            case ALUMINIUM -> 3f;
            case PLASTIC -> 2f;
        };
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Damage and suspicion are applied only on the server.
        if (m_9236_().f_46443_) return;

        Entity target = result.m_82443_();
        // The damage source names both this bottle and m_19749_; an aluminium bottle, for example,
        // deals 3.
        target.m_6469_(m_269291_().m_269390_(this, m_19749_()), damageFor(material()));

        // trafiony mieszkaniec podnosi podejrzliwość rzucającego gracza o 2
        if (target instanceof AbstractVillager) {
            // A villager hit by a bottle whose m_19749_ is not a ServerPlayer adds nothing.
            if (m_19749_() instanceof ServerPlayer serverPlayer) {
                SuspicionCapability.add(serverPlayer, 2);
            }
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // The super call leads to the entity hook above on entity hits, so damage lands before the
        // shatter effects.
        super.m_6532_(result);
        if (m_9236_().f_46443_) return;

        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11983_,
                net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1f);

        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    new net.minecraft.core.particles.ItemParticleOption(
                            net.minecraft.core.particles.ParticleTypes.f_123752_, m_7846_()),
                    m_20185_(), m_20186_(), m_20189_(), 8, 0.1, 0.1, 0.1, 0.05);
        }

        // Removed on every impact on the server. The client copy returns early above.
        m_146870_();
    }
}
