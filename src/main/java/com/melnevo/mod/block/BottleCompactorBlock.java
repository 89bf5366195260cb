/*
 * Defines a horizontally facing block that owns a BottleCompactorBlockEntity. Placing it reads the
 * current redstone signal into POWERED, and later neighbour updates keep that property matching
 * the signal. On the server a ticker forwards each tick to the entity's serverTick, while the
 * client gets none. A server-side right-click opens the entity's menu, sending the block position
 * along. Swapping it for another block makes the entity drop what it holds before the inherited
 * removal clears it.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.BottleCompactorBlockEntity;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The Bottle Compactor. Rotates like a furnace, and exposes a Menu via the
 * BlockEntity (its MenuProvider implementation).
 *
 * Breaking it drops the block entity's contents.
 *
 * The POWERED blockstate mirrors whether the block receives a redstone signal.
 */
public class BottleCompactorBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** True while the block receives a redstone signal. */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public BottleCompactorBlock(BlockBehaviour.Properties props) {
        super(props);
        // The starting state is north-facing and unpowered; placement replaces both values.
        m_49959_(f_49792_.m_61090_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // FACING and POWERED have to be declared here; setting a property that is missing from the
        // state definition throws.
        b.m_61104_(new Property[]{FACING, POWERED});
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Sampling the signal at placement means a compactor set next to an active redstone source
        // is POWERED from its first tick.
        boolean powered = ctx.m_43725_().m_276867_(ctx.m_8083_());
        // Face the player.
        return m_49966_()
            .m_61124_(FACING, ctx.m_8125_().m_122424_())
            .m_61124_(POWERED, powered);
    }

    /** Keep the POWERED blockstate in sync with the neighbour redstone signal. */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos,
                        Block block, BlockPos from, boolean moving) {
        // Only the server updates the state, and only when the signal differs from POWERED, so
        // unchanged signals cause no block update.
        if (!level.f_46443_) {
            boolean signal = level.m_276867_(pos);
            if (signal != state.m_61143_(POWERED)) {
                // Flag 3 updates neighbours and syncs the new state to clients.
                level.m_7731_(pos, state.m_61124_(POWERED, signal), 3);
            }
        }
        super.m_6861_(state, level, pos, block, from, moving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BottleCompactorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        if (level.f_46443_) return null;   // client has nothing to drive
        // Only the compactor's registered entity type gets a ticker, which is what makes the cast
        // inside the lambda valid; every other type gets null.
        return type == ModBlockEntities.BOTTLE_COMPACTOR.get()
            ? (lvl, pos, st, be) ->
                BottleCompactorBlockEntity.serverTick(lvl, pos, st, (BottleCompactorBlockEntity) be)
            : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof BottleCompactorBlockEntity compactor && player instanceof ServerPlayer sp) {
                // The compactor entity serves as the menu provider, and the block position travels
                // in the extra open data.
                NetworkHooks.openScreen(sp, compactor, buf -> buf.m_130064_(pos));
            }
        }
        // Gives SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Fires only when the block turns into a different block; a FACING or POWERED change
        // leaves the same block in place and keeps the items.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof BottleCompactorBlockEntity compactor) {
                compactor.dropContents(level, pos);   // drop the stored items
            }
        }
        // Dropping happens before this call so the block entity is still present when its contents
        // are read.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
