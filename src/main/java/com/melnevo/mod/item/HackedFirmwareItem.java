/*
 * Item tagged through the IllegalItem marker interface, built with EPIC rarity plus m_41486_ on
 * its properties, whose tooltip shows a description line and a bold red illegal warning.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Hacked firmware — an illegal item with EPIC rarity, fire resistance and
 * a permanent foil glint.
 */
public class HackedFirmwareItem extends Item implements IllegalItem {
    public HackedFirmwareItem(Properties props) {
        super(props.m_41497_(Rarity.EPIC).m_41486_());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.hacked_firmware").m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("tooltip.melnevo.illegal")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
    }
}
