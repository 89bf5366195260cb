/*
 * Defines a key item with no behaviour beyond how it looks. The constructor forces a stack size of
 * one, epic rarity and fire resistance. The tooltip adds a gold description line and a dark grey
 * italic flavour line, and the glint override always returns true.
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
 * The ScrapYard access key. Single-stack, epic, fire resistant and
 * always rendered with the enchantment glint.
 */
public class ScrapYardKeyItem extends Item {

    public ScrapYardKeyItem(Properties props) {
        // The caller's properties are amended here, so any stack size or rarity the caller set
        // beforehand is replaced.
        super(props.m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                                TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.scrap_yard_key")
                .m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("tooltip.melnevo.scrap_yard_key_flavour")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
