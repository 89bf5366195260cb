/*
 * Appends extra lines to the tooltips of items registered under the melnevo namespace. Without the
 * control key held, only a dark-gray hint is added; with it, the lines depend on whether the item
 * is a drink, an empty bottle, a bottle bag or anything else. Every detail line is built by
 * line(), which sets a white value inside a light-purple translated label.
 */
package com.melnevo.mod.client;

import com.melnevo.mod.item.BottleBagItem;
import com.melnevo.mod.item.DrinkItem;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.util.MoneyFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * No bus is named, so this listens on the Forge game event bus, and only on the client.
 */
@Mod.EventBusSubscriber(modid = "melnevo", value = Dist.CLIENT)
public class ClientTooltips {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        Item item = stack.m_41720_();
        // Items from other namespaces are returned before any line is added, leaving their
        // tooltips unchanged.
        if (!isMelnevoItem(item)) return;

        List<Component> tip = event.getToolTip();
        // Returns right after the hint, so none of the detail lines below appear until the key is
        // held.
        if (!Screen.m_96637_()) {
            tip.add(Component.m_237115_("tooltip.melnevo.hold_ctrl")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }

        if (item instanceof DrinkItem drink) {
            tip.add(line("tooltip.melnevo.info.base_price", MoneyFormat.format(drink.getType().basePriceCents())));
            tip.add(line("tooltip.melnevo.info.deposit", MoneyFormat.format(drink.getType().depositCents())));
            // Remaining sips over the type's full count; a 3-sip drink with 2 left reads "2 / 3".
            tip.add(line("tooltip.melnevo.info.sips", drink.getSips(stack) + " / " + drink.getType().sips()));
            tip.add(line("tooltip.melnevo.info.material",
                    Component.m_237115_(drink.getType().material().langKey()).getString()));
            // Only the count of per-sip effects is shown, and the line is skipped when the list is
            // empty.
            int effects = drink.getType().effectsPerSip().size();
            if (effects > 0)
                tip.add(line("tooltip.melnevo.info.effects", String.valueOf(effects)));
        } else if (item instanceof EmptyBottleItem bottle) {
            tip.add(line("tooltip.melnevo.info.material",
                    Component.m_237115_(bottle.getMaterial().langKey()).getString()));
            tip.add(line("tooltip.melnevo.info.deposit",
                    MoneyFormat.format(bottle.getMaterial().depositCents())));
            // Unlike the labels, the dirty/clean value is fixed English text, not a translation
            // key.
            tip.add(line("tooltip.melnevo.info.clean", EmptyBottleItem.isDirty(stack)
                    ? "Dirty (counterfeit)" : "Clean (legal)"));
            tip.add(Component.m_237115_("tooltip.melnevo.info.place_hint")
                    .m_130940_(ChatFormatting.GRAY));
        } else if (item instanceof BottleBagItem bag) {
            tip.add(line("tooltip.melnevo.info.capacity",
                    bag.countBottles(stack) + " / " + bag.getCapacity()));
        } else {
            tip.add(Component.m_237115_("tooltip.melnevo.info.generic")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    private static Component line(String key, String value) {
        // The value is wrapped as a literal and passed as the translation argument, so the lang
        // entry decides where it sits in the label.
        return Component.m_237110_(key, Component.m_237113_(value).m_130940_(ChatFormatting.WHITE))
                .m_130940_(ChatFormatting.LIGHT_PURPLE);
    }

    private static boolean isMelnevoItem(Item item) {
        // An item with no registry id counts as not from melnevo.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id != null && "melnevo".equals(id.m_135827_());
    }
}
