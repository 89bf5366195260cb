/*
 * Defines a horizontally facing counter block that owns one EcoShopBlockEntity and opens that
 * entity's menu when used. The facing property is declared on the state definition and defaults to
 * NORTH, and placement sets it from the placing context. Use acts only when level.f_46443_ is
 * unset and the player is a ServerPlayer, and the block's own position goes with the open request.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.EcoShopBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The eco-shop counter: opens the eco-token shop menu on use.
 */
public class EcoShopBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Reuses the parent's horizontal facing property, so this block's states carry the same
     * property object.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public EcoShopBlock(BlockBehaviour.Properties props) {
        super(props);
        // m_7926_ must list FACING, or setting it on the default state here fails.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // MODEL: drawn from the block model, unlike the deposit machine, whose cells are
        // INVISIBLE.
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The front faces the player.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every state gets an entity; there is no split across cells as in the larger machines.
        return new EcoShopBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof EcoShopBlockEntity be && player instanceof ServerPlayer sp) {
            // The position goes into the open request so the client menu can locate this block
            // entity.
            NetworkHooks.openScreen(sp, be, buf -> buf.m_130064_(pos));
        }
        // The result depends only on level.f_46443_, never on whether a menu opened, so a click
        // with no matching entity is reported the same way.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
