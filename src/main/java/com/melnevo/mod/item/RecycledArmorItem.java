package com.melnevo.mod.item;

import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.eco.Prestige;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * One of the Recycled armor pieces (helmet / chestplate / leggings / boots).
 * Each carries a {@link RecycledArmorMaterials} variant (= material).
 *
 * Wearing a full set of one variant adds a shop discount (see {@link #shopDiscount}).
 */
public class RecycledArmorItem extends ArmorItem {

    /**
     * Upper bound for shopDiscount; reputation plus set bonus can reach it but never exceed it.
     */
    public static final double MAX_DISCOUNT = 0.40;
    /** Flat bonus granted to players wearing all four pieces of the same variant. */
    public static final double SET_DISCOUNT = 0.20;

    private final RecycledArmorMaterials variant;

    public RecycledArmorItem(RecycledArmorMaterials variant, ArmorItem.Type type, Item.Properties props) {
        super(variant, type, props);
        this.variant = variant;
    }

    public RecycledArmorMaterials getVariant() {
        return variant;
    }

    /** True when the player wears all four Recycled pieces of the same variant. */
    public static boolean wearingFullSet(Player player) {
        RecycledArmorMaterials variant = null;
        // Every armour slot must hold a Recycled piece; an empty slot fails the check too.
        for (ItemStack stack : player.m_150109_().f_35975_) {
            Item item = stack.m_41720_();
            if (!(item instanceof RecycledArmorItem a)) return false;
            if (variant == null) {
                variant = a.variant;
            }
            else if (variant != a.variant) {
                return false;
            }
        }
        // variant stays null only if there were no armour slots to check.
        return variant != null;
    }

    /**
     * Reputation (lifetime bottles) discount by prestige: COLLECTOR +5% / PRO +10% /
     * WARRIOR +15% / LEGEND +20%, otherwise 0.
     */
    public static double reputationDiscount(Player player) {
        // One-element array so the lambda can write the result; stays 0 when the player lacks the
        // capability.
        double[] out = {0.0};
        player.getCapability(EcoProvider.ECO).ifPresent(cap -> {
            Prestige p = Prestige.forLifetime(cap.getLifetimeBottles());
            out[0] = switch (p) {
                case COLLECTOR -> 0.05;
                case PRO -> 0.10;
                case WARRIOR -> 0.15;
                case LEGEND -> 0.20;
                default -> 0.0;
            };
        });
        return out[0];
    }

    /** Full shop discount fraction: reputation + set bonus, capped at 40%. */
    public static double shopDiscount(Player player) {
        // Example: LEGEND 0.20 plus full set 0.20 gives 0.40, exactly the cap; PRO with a set
        // gives 0.30.
        double d = reputationDiscount(player);
        if (wearingFullSet(player)) {
            d += SET_DISCOUNT;
        }
        return Math.min(MAX_DISCOUNT, d);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.recycled_armor")
                .m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237115_("tooltip.melnevo.recycled_armor_set")
                .m_130940_(ChatFormatting.GRAY));
    }
}
