/*
 * Binds each upgrade item to one MachineUpgrade variant, fixed at construction and exposed through
 * upgrade(). The tooltip uses that variant twice over: tooltipKey() picks a variant-specific gray
 * description line, and a shared dark-gray line follows it for every upgrade.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.machine.MachineUpgrade;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A machine upgrade item. Each instance is bound to one {@link MachineUpgrade} variant,
 * read back via {@link #upgrade()}.
 */
public class MachineUpgradeItem extends Item {

    private final MachineUpgrade upgrade;

    public MachineUpgradeItem(Item.Properties props, MachineUpgrade upgrade) {
        super(props);
        this.upgrade = upgrade;
    }

    public MachineUpgrade upgrade() {
        return upgrade;
    }

    private String tooltipKey() {
        // The switch expression has no default branch, so a new MachineUpgrade constant without a
        // matching case stops compilation here. Each existing case maps to its own translation
        // key.
        return switch (upgrade) {
            case SPEED      -> "tooltip.melnevo.speed_upgrade";
            case STORAGE    -> "tooltip.melnevo.storage_upgrade";
            case FILTER     -> "tooltip.melnevo.filter_upgrade";
            case EFFICIENCY -> "tooltip.melnevo.efficiency_upgrade";
            case AUTO_SORT  -> "tooltip.melnevo.auto_sort_upgrade";
        };
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_(tooltipKey()).m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("tooltip.melnevo.upgrade_one_each").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
