// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: only what this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;
    /** Ticks until the item despawns, from its item (Forge's getEntityLifespan). */
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.item = stack;
        if (!stack.m_41619_()) this.lifespan = stack.m_41720_().getEntityLifespan(stack, level);
    }

    public ItemStack m_32055_() {
        return item;
    }

    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    public void m_32060_() {
        this.pickupDelay = 10;
    }

    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    public boolean m_32063_() {
        return pickupDelay > 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // Nearby stacks never merge here, unlike Minecraft.
        if (item.m_41619_() || !m_9236_().f_46443_ && ++age >= lifespan) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Age and lifespan are not saved here, so a reloaded item starts its despawn count over,
        // while Forge saves both.
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.m_128376_("PickupDelay", (short) pickupDelay);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        pickupDelay = tag.m_128448_("PickupDelay");
    }
}
