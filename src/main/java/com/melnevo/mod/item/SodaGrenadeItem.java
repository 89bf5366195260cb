/*
 * A throwable item that spawns SodaGrenadeProjectile, a Snowball subclass whose hit handler
 * applies an effect to living entities around the impact. m_7203_ plays the throw sound on both
 * sides but creates and launches the projectile only on the server. It then applies a cooldown of
 * 20 and takes one item from the stack unless m_150110_().f_35937_ is set. On impact, the
 * projectile runs its effects on the server side and then removes itself on whichever side the hit
 * is handled.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

public class SodaGrenadeItem extends Item {

    public static final double SPLASH_RADIUS = 4.0;
    public static final int SLOWNESS_DURATION = 200;

    public SodaGrenadeItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12473_, SoundSource.NEUTRAL, 0.5F, 0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));

        if (!level.f_46443_) {
            SodaGrenadeProjectile projectile = new SodaGrenadeProjectile(level, player);
            // The held stack is handed to the projectile before it is shrunk below.
            projectile.m_37446_(stack);
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            level.m_7967_(projectile);
        }

        player.m_36335_().m_41524_(this, 20);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);

        player.m_6674_(hand);
        // m_19092_ receives level.f_46443_, so the returned result differs between the client and
        // server calls.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public static class SodaGrenadeProjectile extends Snowball {

        public SodaGrenadeProjectile(Level level, LivingEntity thrower) {
            super(level, thrower);
        }

        public SodaGrenadeProjectile(Level level, double x, double y, double z) {
            super(level, x, y, z);
        }

        @Override
        protected void m_6532_(HitResult result) {
            Level level = m_9236_();
            if (!level.f_46443_) {
                // Slow every living entity within the splash area
                AABB aabb = AABB.m_165882_(m_20182_(), SPLASH_RADIUS * 2, SPLASH_RADIUS * 2, SPLASH_RADIUS * 2);
                List<LivingEntity> entities = level.m_45976_(LivingEntity.class, aabb);

                for (LivingEntity entity : entities) {
                    // Nothing is excluded from the list, so the thrower also gets amplifier 1 for
                    // SLOWNESS_DURATION (200) when standing inside the box.
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SLOWNESS_DURATION, 1));
                }

                // Play impact sound
                level.m_5594_(null, m_20183_(), SoundEvents.f_11917_,
                        SoundSource.NEUTRAL, 1.0F, 1.2F);

                // Block-break particles of water at the impact point
                level.m_46796_(2001, m_20183_(), Blocks.f_49990_.m_49966_().m_60791_());
            }

            // Removal sits outside the server check, so the projectile is discarded on both sides
            // after any hit.
            m_146870_();
        }
    }
}
