/*
 * Special bottle item whose properties get m_41487_(1), EPIC rarity and m_41486_. It overrides
 * three hooks to give fixed answers for every stack and damage source, and shows four fixed
 * language-key lines as its tooltip. GENERATION_INTERVAL is a public 200-tick constant.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The infinite bottle: {@code EPIC} rarity, non-stackable, fire-resistant,
 * always glinting and immune to damage sources.
 */
public class InfiniteBottleItem extends Item {

    /** Generation interval in ticks. */
    public static final int GENERATION_INTERVAL = 200;

    public InfiniteBottleItem(Properties props) {
        super(props.m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public boolean hasCustomEntity(ItemStack stack) {
        // Answers true for every stack through Forge's hasCustomEntity hook.
        return true;
    }

    @Override
    public boolean m_41386_(DamageSource source) {
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.infinite_bottle").m_130944_(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        tip.add(Component.m_237115_("tooltip.melnevo.infinite_bottle_effect").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.infinite_bottle_title")
                .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        tip.add(Component.m_237115_("tooltip.melnevo.infinite_bottle_soulbound")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
