/*
 * Defines the launch ramp item, which differs from a plain item only in two ways: its stack size
 * is set to 64 and it has a two-line tooltip. The aqua description line comes first, followed by a
 * dark-gray hint, both looked up by translation key.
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

/**
 * The Launch Ramp item; a custom class only to add its tooltip.
 */
public class LaunchRampItem extends Item {

    public LaunchRampItem(Item.Properties props) {
        super(props.m_41487_(64));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.launch_ramp").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.launch_ramp_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
