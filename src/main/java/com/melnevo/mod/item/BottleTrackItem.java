/*
 * Defines the item form of ModBlocks.BOTTLE_TRACK_BLOCK. After each successful server-side
 * placement by a ServerPlayer, it reads that player's stat for this item and fires the
 * "build_coaster_100" criterion once the count reaches 100. It also fixes the placement sound and
 * adds two tooltip lines.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.init.ModBlocks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BottleTrackItem extends BlockItem {

    /**
     * Threshold for the criterion. It is compared with the stat value plus one.
     */
    public static final int COASTER_TARGET = 100;

    public BottleTrackItem(Properties props) {
        // The block is fetched from its registry holder when the item is constructed, so the block
        // must already be registered by then.
        super(ModBlocks.BOTTLE_TRACK_BLOCK.get(), props.m_41487_(64));
    }

    /**
     * Fires the "build_coaster_100" criterion once the player has placed at
     * least {@link #COASTER_TARGET} track segments.
     */
    @Override
    protected boolean m_7429_(BlockPlaceContext context,
                              BlockState state) {
        // The parent performs the placement, and its result is returned unchanged whether or not
        // the criterion fires.
        boolean placed = super.m_7429_(context, state);
        // Placements that fail, run on the client or are made by a non-ServerPlayer placer skip
        // the stat check.
        if (placed
                && !context.m_43725_().f_46443_
                && context.m_43723_() instanceof ServerPlayer sp) {
            Stat<Item> stat =
                Stats.f_12982_.m_12902_(this);
            // Adds one to the stored count for this item so the placement just made is counted. A
            // stored 99 gives 100, which fires.
            int laid = sp.m_8951_().m_13015_(stat) + 1;
            if (laid >= COASTER_TARGET) {
                // The call repeats on every later placement too, each time passing the running
                // count.
                MelnevoCriteria.fire(
                    sp, "build_coaster_100", laid);
            }
        }
        return placed;
    }

    @Override
    protected SoundEvent getPlaceSound(BlockState state, Level level, BlockPos pos, Player player) {
        // The same sound is returned for every state, level, position and player.
        return SoundEvents.f_11986_;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // Both lines come from fixed keys, so every track stack shows the same tooltip.
        tip.add(Component.m_237115_("tooltip.melnevo.bottle_track").m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237115_("tooltip.melnevo.bottle_track_speed").m_130940_(ChatFormatting.GREEN));
    }
}
