/*
 * Builds the tooltip for bottle variants from their deposit multiplier in ModBottleTypes. A
 * multiplier of 0 marks a fake bottle, one below 1 a broken bottle with its percentage, and one
 * above 1 a premium value. Exactly 1 adds no deposit line. LUCKY_BOTTLE and GOLDEN_BOTTLE each get
 * an extra hint before the inherited tooltip lines are appended.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.init.ModBottleTypes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SpecialBottleItem extends Item {

    public SpecialBottleItem(Properties props) {
        super(props);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        double mult = ModBottleTypes.getDepositMultiplier(this);
        if (mult == 0.0) {
            tip.add(Component.m_237115_("tooltip.melnevo.fake_bottle")
                    .m_130940_(ChatFormatting.RED));
        } else if (mult < 1.0) {
            // The percentage is truncated, so 0.5 shows 50 and 0.333 shows 33.
            tip.add(Component.m_237110_("tooltip.melnevo.broken_bottle", (int) (mult * 100))
                    .m_130940_(ChatFormatting.GRAY));
        } else if (mult > 1.0) {
            int baseValue = 50;
            String name = m_5524_();
            // Substring checks on the string from m_5524_() pick the base value. Any name
            // containing one of these words uses 100 and all others use 50, so a 1.5 multiplier
            // shows 150 or 75.
            if (name.contains("glass") || name.contains("beer") || name.contains("milk") || name.contains("crystal") || name.contains("vintage")) {
                baseValue = 100;
            }
            int value = (int)(baseValue * mult);
            tip.add(Component.m_237110_("tooltip.melnevo.premium_deposit", value)
                    .m_130940_(ChatFormatting.GREEN));
        }
        if (this == ModBottleTypes.LUCKY_BOTTLE.get()) {
            tip.add(Component.m_237115_("tooltip.melnevo.lucky_bottle_hint")
                    .m_130940_(ChatFormatting.GOLD));
        }
        if (this == ModBottleTypes.GOLDEN_BOTTLE.get()) {
            tip.add(Component.m_237115_("tooltip.melnevo.golden_bottle_hint")
                    .m_130940_(ChatFormatting.GOLD));
        }
        super.m_7373_(stack, level, tip, flag);
    }
}
