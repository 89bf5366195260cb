/*
 * Makes the two-block shop cabinet, a TallMachineBlock whose lower half alone owns a
 * ShopBlockEntity. A use on either half is mapped to the lower position through lowerPos. That
 * entity's menu then opens when level.f_46443_ is unset and the player is a ServerPlayer.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.ShopBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The two-block shop cabinet. The block entity sits on the lower half only, and
 * a click on either half opens the shop menu there.
 */
public class ShopBlock extends TallMachineBlock implements EntityBlock {

    public ShopBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The upper half gets null, so the entity must always be looked up at lowerPos.
        return isLower(state) ? new ShopBlockEntity(pos, state) : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        // Computed once and used for both the entity lookup and the position written to the open
        // request, so the two always agree.
        BlockPos lower = lowerPos(state, pos);
        if (!level.f_46443_ && level.m_7702_(lower) instanceof ShopBlockEntity be && player instanceof ServerPlayer sp) {
            // The lower position goes into the open request so the client menu can locate the
            // block entity.
            NetworkHooks.openScreen(sp, be, buf -> buf.m_130064_(lower));
        }
        // Returned whatever happened above, so a click on a half whose entity is missing reports
        // the same result.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
