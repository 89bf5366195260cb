/*
 * Defines a horizontally facing block that owns a LabelForgerBlockEntity. It turns to face the
 * placing player, opens that entity's menu on right-click, and drops the entity's contents when a
 * different block replaces it. The entity's server tick is attached through the ticker, and the
 * client only returns the interaction result.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.LabelForgerBlockEntity;
import com.melnevo.mod.init.ModBlockEntities;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The label forger: opens its menu on use and drops its contents when removed.
 */
public class LabelForgerBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * This is the same property object as the parent's horizontal facing, exposed again so other
     * code can read it from this class.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public LabelForgerBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The block takes the opposite of the player's horizontal look, so a player looking north
        // places it facing south, toward them.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LabelForgerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. On the server only the forger entity type gets one, so the
        // cast in the lambda matches the type checked here.
        if (level.f_46443_) return null;
        return type == ModBlockEntities.LABEL_FORGER.get()
                ? (lvl, pos, st, be) -> LabelForgerBlockEntity.serverTick(lvl, pos, st, (LabelForgerBlockEntity) be)
                : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof LabelForgerBlockEntity be && player instanceof ServerPlayer sp) {
            // The block position is written into the open-menu buffer and sent along for the
            // client-side menu.
            NetworkHooks.openScreen(sp, be, buf -> buf.m_130064_(pos));
        }
        // This returns success on the client and consume on the server, whether or not a menu
        // opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a change to a different block drops the contents. A state change on the same block,
        // such as a new facing, keeps them.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof LabelForgerBlockEntity be) {
            be.dropContents(level, pos);
        }
        // The base removal is called after dropping, so the block entity is still present while
        // its contents are read.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
