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
 * A drum made from a can. Non-stackable; this class only adds its tooltip.
 */
public class CanDrumItem extends Item {

    public CanDrumItem(Item.Properties props) {
        super(props.m_41487_(1));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // Two lines under the tooltip.melnevo keys: the description in aqua, then a dark gray hint.
        tip.add(Component.m_237115_("tooltip.melnevo.can_drum").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.can_drum_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
