package com.melnevo.mod.enchantment;

import com.melnevo.mod.init.ModEnchantments;
import com.melnevo.mod.item.RecycledArmorItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Szczęściarz (Refund Luck) — enchantment na zbroję. Każdy zaklęty element zwiększa łączną
 * szansę na zwrot kaucji; suma ze wszystkich elementów jest ograniczona do 35 %.
 */
public class RefundLuckEnchantment extends Enchantment {
    public static final float BONUS = 0.5f;

    public RefundLuckEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.ARMOR,
                new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET});
    }

    @Override
    public int m_6586_() {
        // Two levels, matching the two values of getChance.
        return 2;
    }

    @Override
    public int m_6183_(int level) {
        // Levels 1 and 2 give 20 and 30.
        return 10 + level * 10;
    }

    @Override
    public int m_6175_(int level) {
        // Always 30 above m_6183_: 50 and 60.
        return m_6183_(level) + 30;
    }

    /** Szansa dla poziomu I i II jednego elementu zbroi. */
    public static float getChance(int level) {
        // Level 1 gives 0.05. Any other level, including levels above 2, gives 0.1.
        return level == 1 ? 0.05f : 0.1f;
    }

    /** Łączna szansa ze wszystkich elementów zbroi noszonych przez istotę (cap 35 %). */
    public static float totalChance(LivingEntity wearer) {
        float chance = 0;
        for (ItemStack armor : wearer.m_6168_()) {
            int level = EnchantmentHelper.m_44843_(ModEnchantments.REFUND_LUCK.get(), armor);
            // Unenchanted pieces add nothing, so the result ranges from 0 to 0.35.
            if (level > 0) chance += getChance(level);
        }
        // Four pieces at level II sum to 0.4 and are capped to 0.35. Three pieces at level II give
        // 0.3, below the cap.
        return Math.min(chance, 0.35f);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_() instanceof RecycledArmorItem
                || super.canApplyAtEnchantingTable(stack);
    }
}
