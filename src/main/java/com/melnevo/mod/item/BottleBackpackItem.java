/*
 * Collects bottle-like item entities near whoever carries this item. The body runs only when
 * level.f_46443_ is false and only when level.m_46467_() is a multiple of 10. Each such pass
 * searches a cube around the player and keeps the entities that isCollectable accepts. Their
 * stacks go into the player's inventory, or through m_36176_ when that fails, and then the item
 * entities are removed. MagneticBottleMagnetItem repeats the same item test and adds
 * BottleBagItem.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class BottleBackpackItem extends Item {

    public static final double COLLECT_RADIUS = 6.0;

    public BottleBackpackItem(Properties props) {
        super(props);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_) return;
        if (!(entity instanceof Player player)) return;
        // Throttles the scan so the search below runs only when m_46467_() is a multiple of 10,
        // such as 0, 10 or 20.
        if (level.m_46467_() % 10 != 0) return;

        // COLLECT_RADIUS of 6.0 on each side of the player's coordinates gives a cube 12 blocks
        // across on every axis.
        AABB searchBox = new AABB(
                player.m_20185_() - COLLECT_RADIUS, player.m_20186_() - COLLECT_RADIUS, player.m_20189_() - COLLECT_RADIUS,
                player.m_20185_() + COLLECT_RADIUS, player.m_20186_() + COLLECT_RADIUS, player.m_20189_() + COLLECT_RADIUS
        );

        List<ItemEntity> items = level.m_45976_(ItemEntity.class, searchBox);
        for (ItemEntity itemEntity : items) {
            ItemStack itemStack = itemEntity.m_32055_();
            if (isCollectable(itemStack)) {
                if (!player.m_150109_().m_36054_(itemStack)) {
                    player.m_36176_(itemStack, false);
                }
                // The item entity is removed in both branches, after either m_36054_ or m_36176_
                // has been called with its stack.
                itemEntity.m_146870_();
            }
        }
    }

    private boolean isCollectable(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item instanceof EmptyBottleItem) return true;
        if (item instanceof DrinkItem) return true;
        if (item == Items.f_42590_) return true;
        if (item == Items.f_42589_) return true;
        return false;
    }
}
