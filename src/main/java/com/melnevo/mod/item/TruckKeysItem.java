/*
 * Defines a key item with no behaviour of its own. The constructor forces single-stack, epic and
 * fire-resistant properties. The tooltip adds a gold description and a dark grey italic flavour
 * line, and the glint override always returns true.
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

/** Truck keys — single-stack, epic, fire resistant, always glinting. */
public class TruckKeysItem extends Item {
    public TruckKeysItem(Properties props) {
        // Any stack size or rarity the caller supplied is replaced here.
        super(props.m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.truck_keys")
                .m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("tooltip.melnevo.truck_keys_flavour")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
