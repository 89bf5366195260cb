/*
 * Defines a slime that drops bottles and plastic pellets when a player kills it. When it is killed
 * at a size above 1, it splits into two half-size copies of itself. Drops happen in the death
 * handler. The split happens at removal, which comes after death, and only on the server. It
 * despawns in peaceful difficulty.
 */
package com.melnevo.mod.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Trash Slime: multiplies on death if size > 1.
 * Drops bottles + plastic pellets when killed by a player.
 */
public class TrashSlimeEntity extends Slime {

    public TrashSlimeEntity(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Built from the plain mob attribute set with 8, 2 and 0.25 for the three listed
        // attributes.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.25D);
    }

    @Override protected boolean m_8028_() { return true; } // despawns in peaceful

    @Override
    public void m_6667_(DamageSource source) {
        // Drops come only on the server and only when a player is the entity that caused the
        // damage.
        if (!m_9236_().f_46443_ && source.m_7639_() instanceof Player) {
            // One to three bottles, each type with equal odds of one in three.
            int bottleCount = 1 + f_19796_.m_188503_(3);
            for (int i = 0; i < bottleCount; i++) {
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
            // Half of player kills add 1 or 2 pellets.
            if (f_19796_.m_188501_() < 0.5f) {
                m_19983_(new net.minecraft.world.item.ItemStack(
                        com.melnevo.mod.init.ModItems.PLASTIC_PELLETS.get(), 1 + f_19796_.m_188503_(2)));
            }
        }
        super.m_6667_(source);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Size is read before it is reset below, because it decides both whether to split and the
        // children's size.
        int size = this.m_33632_();
        // Only removal caused by death splits the slime; other removal reasons do not.
        if (!m_9236_().f_46443_ && reason == Entity.RemovalReason.KILLED && size > 1) {
            // Always two children, at half size with integer division: size 4 gives two size-2
            // slimes, and size 3 gives two size-1 slimes because 3 / 2 truncates to 1.
            for (int i = 0; i < 2; i++) {
                TrashSlimeEntity baby =
                        (TrashSlimeEntity) m_6095_().m_20615_(m_9236_());
                if (baby != null) {
                    baby.m_7839_(size / 2, true);
                    // Children land within one block of the parent on x and z, half a block up,
                    // each facing a random direction.
                    baby.m_7678_(
                            m_20185_() + (f_19796_.m_188500_() - 0.5) * 2,
                            m_20186_() + 0.5,
                            m_20189_() + (f_19796_.m_188500_() - 0.5) * 2,
                            f_19796_.m_188501_() * 360f, 0f);
                    m_9236_().m_7967_(baby);
                }
            }
            // Size 1 so the base slime removal does not split this slime a second time.
            this.m_7839_(1, false);
        }
        super.m_142687_(reason);
    }
}
