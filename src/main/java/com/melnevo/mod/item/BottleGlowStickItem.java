/*
 * A plain item that gives its dropped entity a lifespan of Integer.MAX_VALUE and adds one
 * translated tooltip line.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class BottleGlowStickItem extends Item {

    public BottleGlowStickItem(Properties props) {
        super(props);
    }

    @Override
    public int getEntityLifespan(ItemStack itemStack, Level level) {
        return Integer.MAX_VALUE; // never despawns
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.bottle_glow_stick"));
    }
}
