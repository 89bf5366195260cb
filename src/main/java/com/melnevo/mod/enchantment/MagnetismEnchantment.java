package com.melnevo.mod.enchantment;

import com.melnevo.mod.item.PlasticShovelItem;
import com.melnevo.mod.item.RecycledPickaxeItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Magnetyzm — enchantment na narzędzia do kopania. Każdy z 3 poziomów zwiększa zasięg
 * i moc przyciągania przedmiotów (efekt realizuje {@link EnchantmentEffects} w tickach gracza).
 */
public class MagnetismEnchantment extends Enchantment {
    public MagnetismEnchantment() {
        super(Rarity.UNCOMMON, EnchantmentCategory.DIGGER, new EquipmentSlot[] {EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        // Three levels, matching the three cases of getRange.
        return 3;
    }

    @Override
    public int m_6183_(int level) {
        // Levels 1 to 3 give 13, 21 and 29.
        return 5 + level * 8;
    }

    @Override
    public int m_6175_(int level) {
        // Always 20 above m_6183_: 33, 41 and 49.
        return m_6183_(level) + 20;
    }

    /** Zasięg przyciągania w blokach, zależny od poziomu. */
    public static int getRange(int level) {
        // Level 3 and anything above it falls to the default of 12. Levels of 0 or less never
        // reach here from the tick handler.
        return switch (level) {
            case 1 -> 5;
            case 2 -> 8;
            default -> 12;
        };
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_() instanceof PlasticShovelItem
                || stack.m_41720_() instanceof RecycledPickaxeItem
                || super.canApplyAtEnchantingTable(stack);
    }
}
