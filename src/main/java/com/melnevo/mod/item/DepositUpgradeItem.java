/*
 * Carries a machine tier as an int and shows it in the tooltip. The tier is clamped to the four
 * available tooltip key pairs, and the same clamped value picks the `MachineTier` whose speed
 * multiplier and bonus percent are displayed.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.machine.MachineTier;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Upgrade item for the deposit machine, carrying the machine tier it grants.
 */
public class DepositUpgradeItem extends Item {

    /**
     * The tier is 1-based, matching `MachineTier.byLevel`.
     */
    private final int tier;

    public DepositUpgradeItem(Item.Properties props, int tier) {
        super(props.m_41487_(16));
        this.tier = tier;
    }

    public int getTier() { return tier; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        String[] titleKeys = {
                "tooltip.melnevo.upgrade_tier1", "tooltip.melnevo.upgrade_tier2",
                "tooltip.melnevo.upgrade_tier3", "tooltip.melnevo.upgrade_tier4" };
        String[] descKeys = {
                "tooltip.melnevo.upgrade_tier1_desc", "tooltip.melnevo.upgrade_tier2_desc",
                "tooltip.melnevo.upgrade_tier3_desc", "tooltip.melnevo.upgrade_tier4_desc" };
        // Clamps into 0..3: tier 2 gives index 1, tier 0 or below gives 0, and tier 7 gives 3.
        int idx = Math.max(0, Math.min(tier - 1, titleKeys.length - 1));
        // The stats come from the clamped level, so they always match the title shown above them.
        MachineTier t = MachineTier.byLevel(idx + 1);
        tip.add(Component.m_237115_(titleKeys[idx]).m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_(descKeys[idx]).m_130940_(ChatFormatting.GRAY));
        // `Locale.ROOT` keeps a dot as the decimal separator, so a multiplier of 1.5 shows as
        // "1.50" in every locale.
        tip.add(Component.m_237110_("tooltip.melnevo.upgrade_tier_stats",
                String.format(Locale.ROOT, "%.2f", t.speedMultiplier), t.bonusPercent())
                .m_130940_(ChatFormatting.DARK_GRAY));
        tip.add(Component.m_237115_("tooltip.melnevo.upgrade_tier_hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
