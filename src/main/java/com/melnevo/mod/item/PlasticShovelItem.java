/*
 * Defines a shovel on the PLASTIC tier from MelnevoTiers that shows a single uncoloured tooltip
 * line.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PlasticShovelItem extends ShovelItem {
    public PlasticShovelItem(Item.Properties props) {
        // The 1.5 and -3.0 are the attack damage bonus and attack speed modifier that ShovelItem
        // applies on top of the tier.
        super(MelnevoTiers.PLASTIC, 1.5F, -3.0F, props);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.plastic_shovel"));
    }
}
