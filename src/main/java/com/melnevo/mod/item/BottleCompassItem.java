/*
 * Defines a compass item whose constructor passes 1 to m_41487_. Its tooltip adds a main line in
 * aqua and a hint in dark gray.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class BottleCompassItem extends Item {
    public BottleCompassItem(Properties props) { super(props.m_41487_(1)); }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // Nothing here reads the stack, so every compass shows the same two lines.
        tip.add(Component.m_237115_("tooltip.melnevo.bottle_compass").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.bottle_compass_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
