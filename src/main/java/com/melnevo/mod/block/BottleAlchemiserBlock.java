/*
 * Defines a horizontally facing block that owns a BottleAlchemiserBlockEntity. Placement sets
 * facing from the player and POWERED from the current redstone signal, and neighbour updates keep
 * POWERED in step with that signal. Only the server gets a ticker, which calls the entity's
 * serverTick each tick. A right-click on the server opens the entity's menu with the block
 * position as extra data. When the block is replaced by a different block, the entity drops its
 * contents before the inherited removal runs.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.BottleAlchemiserBlockEntity;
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
 * The Bottle Alchemiser. Placed and rotated like a furnace, and exposes a Menu
 * via the BlockEntity (its MenuProvider implementation).
 *
 * Interaction opens the GUI. Breaking the block drops the block entity's contents.
 *
 * The POWERED blockstate mirrors whether the block receives a redstone signal.
 */
public class BottleAlchemiserBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** True while the block receives a redstone signal. */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public BottleAlchemiserBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state faces north and is unpowered; placement overrides both values.
        m_49959_(f_49792_.m_61090_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // Both properties must be declared here, because setting a property that the state
        // definition lacks throws.
        b.m_61104_(new Property[]{FACING, POWERED});
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Reads the signal at the target position, so a block placed beside a live signal starts
        // out POWERED without waiting for a neighbour update.
        boolean powered = ctx.m_43725_().m_276867_(ctx.m_8083_());
        // Facing is the opposite of the player's horizontal look direction; a player looking north
        // places a block that faces south, toward them.
        return m_49966_()
            .m_61124_(FACING, ctx.m_8125_().m_122424_())
            .m_61124_(POWERED, powered);
    }

    /** Keep the POWERED blockstate in sync with the neighbour redstone signal. */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos,
                        Block block, BlockPos from, boolean moving) {
        // Server side only; the state is written only when the signal actually changed, so
        // neighbour updates that leave the signal unchanged cause no block update.
        if (!level.f_46443_) {
            boolean signal = level.m_276867_(pos);
            if (signal != state.m_61143_(POWERED)) {
                // Flag 3 notifies neighbours and sends the new state to clients.
                level.m_7731_(pos, state.m_61124_(POWERED, signal), 3);
            }
        }
        super.m_6861_(state, level, pos, block, from, moving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BottleAlchemiserBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        if (level.f_46443_) return null;   // client has nothing to drive
        // A ticker is returned only for the alchemiser's own block entity type, which keeps the
        // cast in the lambda valid; any other type gets null.
        return type == ModBlockEntities.BOTTLE_ALCHEMISER.get()
            ? (lvl, pos, st, be) ->
                BottleAlchemiserBlockEntity.serverTick(lvl, pos, st, (BottleAlchemiserBlockEntity) be)
            : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof BottleAlchemiserBlockEntity alchemiser && player instanceof ServerPlayer sp) {
                // Opens the menu with the entity as its provider and writes the block position
                // into the extra data sent with the open request.
                NetworkHooks.openScreen(sp, alchemiser, buf -> buf.m_130064_(pos));
            }
        }
        // Returns SUCCESS on the client and CONSUME on the server, so the interaction is handled
        // on both sides.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block becomes a different block; a change of POWERED or FACING keeps
        // the same block and must not drop items.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof BottleAlchemiserBlockEntity alchemiser) {
                alchemiser.dropContents(level, pos);   // drop the stored items
            }
        }
        // The inherited removal comes after the drop, so the block entity still exists while its
        // contents are read.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
