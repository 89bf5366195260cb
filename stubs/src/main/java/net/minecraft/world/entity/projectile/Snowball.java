// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Snowball: only what this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, LivingEntity shooter) {
        super(EntityType.f_20477_, shooter, level);
    }

    public Snowball(Level level, double x, double y, double z) {
        super(EntityType.f_20477_, x, y, z, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_41852_;
    }

    /**
     * Entity hits do nothing here; Minecraft deals 0 damage (3 to blazes), still knocking targets
     * back.
     */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
