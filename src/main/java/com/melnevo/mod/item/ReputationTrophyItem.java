/*
 * Defines a non-stacking, epic-rarity trophy tied to one milestone number given at construction.
 * Its tooltip maps that milestone to one of five tier translation keys and then adds a shared
 * description line.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Reputation Milestone Trophy -- a non-stacking, epic-rarity item bound to one reputation
 * milestone tier.
 */
public class ReputationTrophyItem extends Item {

    /** NBT tag name for the milestone tier. */
    public static final String MILESTONE_TAG = "ReputationMilestone";

    private final int milestone; // 1-5

    public ReputationTrophyItem(Item.Properties props, int milestone) {
        super(props.m_41487_(1).m_41497_(Rarity.EPIC));
        this.milestone = milestone;
    }

    /**
     * Fixed for the life of the item instance.
     */
    public int getMilestone() {
        return milestone;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        String[] tierNames = new String[] {
                "tooltip.melnevo.rep_recycler",
                "tooltip.melnevo.rep_trusted",
                "tooltip.melnevo.rep_eco_warrior",
                "tooltip.melnevo.rep_champion",
                "tooltip.melnevo.rep_legend",
        };
        // Example: milestone 3 gives index 2, the eco-warrior key. Milestone 7 is clamped to index
        // 4, the legend key.
        int idx = Math.min(milestone - 1, 4);
        tip.add(Component.m_237115_(tierNames[idx]).m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("tooltip.melnevo.reputation_trophy")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
