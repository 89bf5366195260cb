/*
 * Defines a horizontally facing oven block whose contents and processing live in a
 * BottleInfusedOvenBlockEntity. Placement sets the facing from the placer, and the server-side
 * ticker forwards every tick to the entity's static serverTick. A right-click on the server opens
 * the entity's screen, with the block position written into the extra data. Replacing the block
 * with a different block first has the entity drop its contents. The state carries FACING and LIT,
 * but nothing in this class sets LIT to anything but false.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.BottleInfusedOvenBlockEntity;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class BottleInfusedOvenBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public BottleInfusedOvenBlock(Properties props) {
        super(props);
        // The default state faces north and is unlit; both properties have to be registered in the
        // state builder below for these values to be accepted.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registering both properties here is what lets the constructor and placement set them.
        builder.m_61104_(FACING, LIT);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Starting from the default state keeps LIT false; FACING becomes the opposite of the
        // placer's horizontal direction, so a player looking north places an oven whose front
        // faces south, toward them.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BottleInfusedOvenBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client, so serverTick only ever runs server-side.
        if (level.f_46443_) return null;
        // Comparing against the registered oven type keeps the cast inside the lambda from failing
        // if a ticker is requested for some other entity type.
        return type == ModBlockEntities.BOTTLE_INFUSED_OVEN.get()
                ? (lvl, pos, st, be) -> BottleInfusedOvenBlockEntity.serverTick(lvl, pos, st, (BottleInfusedOvenBlockEntity) be)
                : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof BottleInfusedOvenBlockEntity be && player instanceof ServerPlayer sp) {
                // The position written into the buffer goes to the client along with the opened
                // screen, so both sides know which oven the menu belongs to.
                NetworkHooks.openScreen(sp, be, buf -> buf.m_130064_(pos));
            }
        }
        // The result depends only on the side and not on whether a screen opened, so a click is
        // reported as handled even when no oven entity is found.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block itself is replaced; a state change that only flips
        // FACING or LIT keeps the same block, so the inventory is not spilled.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof BottleInfusedOvenBlockEntity be) be.dropContents(level, pos);
        }
        // Super runs after the drop, so the entity is still there when dropContents reads it.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
