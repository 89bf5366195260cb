/*
 * Item built with UNCOMMON rarity whose only behaviour is a fixed two-line tooltip taken from
 * language keys.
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

/** Uncommon ghost glass item with a descriptive tooltip. */
public class GhostGlassItem extends Item {
    public GhostGlassItem(Properties props) {
        super(props.m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.ghost_glass").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tip.add(Component.m_237115_("tooltip.melnevo.ghost_glass_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
