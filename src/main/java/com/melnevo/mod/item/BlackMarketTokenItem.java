/*
 * Defines a token item whose constructor sets two fixed values on the properties builder before
 * passing it up. Its tooltip method adds two translated lines, a main line in dark red and a hint
 * in dark gray.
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

public class BlackMarketTokenItem extends Item {

    public BlackMarketTokenItem(Properties props) {
        super(props.m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // The stack, level and flag arguments are ignored, so every token shows the same two lines
        // whatever data it carries.
        tip.add(Component.m_237115_("tooltip.melnevo.black_market_token")
            .m_130940_(ChatFormatting.DARK_RED));
        tip.add(Component.m_237115_("tooltip.melnevo.black_market_token_hint")
            .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
