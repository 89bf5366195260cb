/*
 * Defines a pickaxe built on the MelnevoTiers.RECYCLED tier. Its tooltip adds one untinted
 * translated line.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class BottleCapPickaxeItem extends PickaxeItem {
    public BottleCapPickaxeItem(Properties props) {
        // PickaxeItem takes these as the attack damage bonus, 1, and the attack speed modifier,
        // -2.8.
        super(MelnevoTiers.RECYCLED, 1, -2.8f, props);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.recycled_pickaxe"));
    }
}
