/*
 * Defines an arena item whose constructor passes 16 to m_41487_ on the properties builder. Its
 * tooltip method adds a main line in aqua and a hint line in dark gray.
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

public class BottleArenaItem extends Item {

    public BottleArenaItem(Properties props) {
        super(props.m_41487_(16));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // The lines do not depend on the stack, so every arena item shows the same text.
        tip.add(Component.m_237115_("tooltip.melnevo.bottle_arena").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.bottle_arena_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
