package com.melnevo.mod.enchantment;

import com.melnevo.mod.item.PlasticShovelItem;
import com.melnevo.mod.item.RecycledPickaxeItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Metla (Clean Sweep) — enchantment na narzędzia do kopania. Przy zniszczeniu bloku z tagu
 * {@code #melnevo:litter} niszczy też bloki tego samego typu w promieniu {@link #RADIUS},
 * zużywając jedno użycie narzędzia na każdy blok (logika w {@link EnchantmentEffects}).
 * Nie działa w Trybie Kreatywnym.
 */
public class CleanSweepEnchantment extends Enchantment {
    /**
     * Sweeps a cube of side 2*3+1 = 7 blocks (343 positions) centred on the broken block.
     */
    public static final int RADIUS = 3;

    public CleanSweepEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.DIGGER, new EquipmentSlot[] {EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        // Returns 1 for the single level.
        return 1;
    }

    @Override
    public int m_6183_(int level) {
        // Fixed at 15 whatever the level.
        return 15;
    }

    @Override
    public int m_6175_(int level) {
        // Fixed at 40 whatever the level.
        return 40;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Accepts the mod's own tools even when the superclass check would refuse them.
        return stack.m_41720_() instanceof PlasticShovelItem
                || stack.m_41720_() instanceof RecycledPickaxeItem
                || super.canApplyAtEnchantingTable(stack);
    }
}
