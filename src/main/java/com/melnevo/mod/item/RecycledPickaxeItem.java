/*
 * Defines a pickaxe on the RECYCLED tier from MelnevoTiers with one uncoloured tooltip line.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class RecycledPickaxeItem extends PickaxeItem {
    public RecycledPickaxeItem(Item.Properties props) {
        // The 1 and -2.8 are the attack damage bonus and attack speed modifier that PickaxeItem
        // applies on top of the tier.
        super(MelnevoTiers.RECYCLED, 1, -2.8F, props);
    }

    // Takes no durability damage and accepts no repair material.
    @Override public boolean m_41465_() { return false; }
    /**
     * Returns false for every pair, so no item is accepted, including the tier's own repair
     * ingredient.
     */
    @Override public boolean m_6832_(ItemStack toRepair, ItemStack repair) { return false; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.recycled_pickaxe"));
    }
}
