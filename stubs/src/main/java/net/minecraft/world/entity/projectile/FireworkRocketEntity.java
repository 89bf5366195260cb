// Stand-in for Minecraft's net.minecraft.world.entity.projectile.FireworkRocketEntity: only what this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Rises for its flight time, then is gone (the burst is only a visual). */
public class FireworkRocketEntity extends Projectile {
    private int life;
    /**
     * Always 30 here; Minecraft derives it from the item's flight duration plus a random extra.
     */
    private int lifetime = 30;
    private ItemStack item = ItemStack.f_41583_;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, ItemStack stack, double x, double y, double z, boolean shotAtAngle) {
        this(EntityType.f_20451_, level);
        this.item = stack.m_41777_();
        m_6034_(x, y, z);
        m_20334_(0.0, 0.05, 0.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_146884_(m_20182_().m_82549_(m_20184_()));
        if (++life > lifetime && !m_9236_().f_46443_) m_146870_();
    }
}
