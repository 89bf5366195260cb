/*
 * Defines a single-level enchantment whose applicability checks both require a BottleLauncherItem.
 * m_6183_ is fixed at 20 and m_6175_ at 50 for any level.
 */
package com.melnevo.mod.enchantment;

import com.melnevo.mod.item.BottleLauncherItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Bottle Barrage — enchantment for the Bottle Launcher only. A launcher with it fires three
 * bottles in a small fan per shot (the logic lives in {@link BottleLauncherItem}).
 */
public class BottleBarrageEnchantment extends Enchantment {
    public BottleBarrageEnchantment() {
        // BREAKABLE is a broad category; the instanceof checks below narrow it to the launcher.
        // The slot array holds MAINHAND alone.
        super(Rarity.RARE, EnchantmentCategory.BREAKABLE, new EquipmentSlot[] {EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        // One level: the launcher only checks for a level above 0.
        return 1;
    }

    @Override
    public int m_6183_(int level) {
        // Fixed at 20 whatever the level.
        return 20;
    }

    @Override
    public int m_6175_(int level) {
        // Always 30 above m_6183_: 50.
        return m_6183_(level) + 30;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Only the launcher can carry it, on the anvil as well as the table.
        return stack.m_41720_() instanceof BottleLauncherItem;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // The same test as m_6081_, so both paths accept exactly the same items.
        return stack.m_41720_() instanceof BottleLauncherItem;
    }
}
