/*
 * Adds deposit lines to the tooltips of special bottles, skipping empty stacks and empty bottles.
 * The base material is guessed from the item's registry path, and the bottle type's deposit
 * multiplier then picks one of three branches: a lucky range, a counterfeit warning, or a scaled
 * value with an optional rate line and a material label.
 */
package com.melnevo.mod.event;

import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.util.MelnevoCurrency;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Tooltip handler that shows the melnevo deposit value and special status
 * of melnevo bottle items.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DepositTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;
        Item item = stack.m_41720_();
        if (item instanceof EmptyBottleItem) return;        // no deposit
        if (!ModBottleTypes.isSpecialBottle(item)) return;  // not a melnevo bottle

        List<Component> tip = event.getToolTip();
        // The material comes only from the registry path, not from any data on the stack.
        Material base = baseMaterial(item);
        double mult = ModBottleTypes.getDepositMultiplier(item);

        // Lucky Bottle: random at deposit-time
        if (item == safeGet(ModBottleTypes.LUCKY_BOTTLE)) {
            // The range runs from the base deposit to ten times it, so a 5-cent base shows 5 and
            // 50 cents, formatted.
            tip.add(Component.m_237113_("Melnevo: " + MelnevoCurrency.format(base.depositCents()) +
                            " - " + MelnevoCurrency.format(base.depositCents() * 10))
                    .m_130940_(ChatFormatting.GREEN));
            tip.add(Component.m_237113_("Value is rolled when deposited").m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }

        // Any multiplier at or below zero counts as counterfeit, and the tooltip then shows the
        // unscaled base deposit.
        if (mult <= 0.0) {
            // Counterfeit
            tip.add(Component.m_237113_("Melnevo: " + MelnevoCurrency.format(base.depositCents()))
                    .m_130940_(ChatFormatting.GREEN));
            tip.add(Component.m_237113_("Counterfeit - machines will reject it")
                    .m_130940_(ChatFormatting.RED));
            return;
        }

        // The value is rounded to whole cents, so 25 cents at 1.5x gives 37.5, which rounds to 38.
        int value = (int) Math.round(base.depositCents() * mult);
        tip.add(Component.m_237113_(MelnevoCurrency.depositLabel(value))
                .m_130940_(ChatFormatting.GREEN));
        // The rate line is added only when the multiplier differs from exactly 1.0.
        if (mult != 1.0) {
            tip.add(Component.m_237113_(multLabel(mult)).m_130940_(ChatFormatting.GOLD));
        }
        tip.add(Component.m_237113_(materialLabel(base) + " - return to a Deposit Machine")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /** Guesses the material from the item id. */
    private static Material baseMaterial(Item item) {
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(item);
        String path = key == null ? "" : key.m_135815_();
        // The checks run in this order, so a path containing both "can" and "plastic" maps to
        // ALUMINIUM, and a path matching neither check falls back to GLASS.
        if (path.contains("aluminium") || path.contains("can")) return Material.ALUMINIUM;
        if (path.contains("plastic") || path.contains("carton"))  return Material.PLASTIC;
        return Material.GLASS;
    }

    private static String multLabel(double m) {
        // Whole multipliers print without decimals, so 2.0 gives "2x", while 1.5 gives "1.50x".
        // The decimal separator follows the default locale.
        return String.format(m == Math.floor(m) ? "%.0fx standard rate" : "%.2fx standard rate", m);
    }

    private static String materialLabel(Material m) {
        return switch (m) {
            case ALUMINIUM -> "Aluminium can";
            case PLASTIC   -> "PET bottle";
            default        -> "Glass bottle";
        };
    }

    /**
     * A missing registry object or a failing get yields null, and null never equals a real item,
     * so the lucky branch is then skipped.
     */
    private static Item safeGet(RegistryObject<Item> ro) {
        try {
            return ro == null ? null : ro.get();
        } catch (Exception e) {
            return null;
        }
    }
}
