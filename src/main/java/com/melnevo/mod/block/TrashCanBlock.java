/*
 * Defines a single-block trash can with its own TrashCanBlockEntity. A use first asks the entity
 * to roll its contents, if that has not been done yet, and then opens the menu at the block's
 * position. Replacing the block with a different block tells the entity to drop what it still
 * holds. The once-only roll is tracked inside the entity; this block only decides when to ask for
 * it.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.TrashCanBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * A street trash can. The first search rolls its contents once; it never refills.
 * Breaking it spills whatever is left.
 */
public class TrashCanBlock extends Block implements EntityBlock {

    public TrashCanBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every state gets an entity, so any placed can is searchable.
        return new TrashCanBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        // Rolling and opening both need level.f_46443_ unset and a ServerPlayer, so the contents
        // are never rolled when f_46443_ is set.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof TrashCanBlockEntity be && player instanceof ServerPlayer sp) {
            // Rolled before the menu opens, so the first search already shows the bottles.
            be.rollIfNeeded();
            NetworkHooks.openScreen(sp, be, buf -> buf.m_130064_(pos));
        }
        // The return value follows level.f_46443_ only, as in the other menu blocks.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block becomes a different block. This runs before super,
        // while the entity is still reachable.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof TrashCanBlockEntity be) {
            be.dropContents(level, pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
