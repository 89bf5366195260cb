/*
 * Makes a crate block backed by BottleStorageCrateBlockEntity, which serves as both the item
 * container and the menu provider. A right-click on the server opens the entity's menu. Breaking
 * or replacing the block scatters its items and then tells neighbours its output signal changed.
 * Comparators read a level computed from the entity's fill, and the item tooltip adds a grey hint
 * line.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.BottleStorageCrateBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class BottleStorageCrateBlock extends BaseEntityBlock {

    public BottleStorageCrateBlock(Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BottleStorageCrateBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.m_5776_()) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof BottleStorageCrateBlockEntity crate) {
                // The entity is passed directly as the menu provider, and unlike the oven no extra
                // position data is sent with it.
                player.m_5893_(crate);
            }
        }
        // The click counts as handled on both sides, even when no crate entity is present.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Changes that keep the same block skip the drop, so the contents stay in place.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof BottleStorageCrateBlockEntity crate) {
            Containers.m_19002_(level, pos, crate);
            // After the items scatter the crate is empty, so neighbours are told to re-read its
            // comparator output.
            level.m_46717_(pos, this);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        // Turning on comparator output here is what makes the level method below get used.
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // The level comes from the library's container fill calculation over the crate's slots,
        // and is 0 whenever no crate entity is found at the position.
        return level.m_7702_(pos) instanceof BottleStorageCrateBlockEntity crate
                ? AbstractContainerMenu.m_38938_(crate) : 0;
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("block.melnevo.bottle_storage_crate.hint")
                .m_130940_(ChatFormatting.GRAY));
    }
}
