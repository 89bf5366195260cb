/*
 * Defines a horizontally facing workbench block with a block entity. Using it opens a menu, and
 * the block copies the redstone signal at its position into the POWERED state property. The signal
 * is read once at placement and read again on the server each time a neighbour changes; only a
 * real difference causes a state write. Use on the server looks up the
 * ElectronicsWorkbenchBlockEntity at the position and opens its screen for the player, sending the
 * position along.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.ElectronicsWorkbenchBlockEntity;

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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The Electronics Workbench: opens the workbench menu on use and tracks
 * whether it receives a redstone signal.
 */
public class ElectronicsWorkbenchBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * POWERED is the same shared property object that FactoryDeviceBlock exposes as ACTIVE.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public ElectronicsWorkbenchBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(FACING, POWERED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // A block placed next to an already active signal source starts out powered, so it does
        // not need a neighbour update to catch up.
        boolean powered = ctx.m_43725_().m_276867_(ctx.m_8083_());
        // Facing is the opposite of the placement context's horizontal direction: a context
        // direction of NORTH gives FACING SOUTH.
        return this.m_49966_()
                .m_61124_(FACING, ctx.m_8125_().m_122424_())
                .m_61124_(POWERED, powered);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        // Only the server decides the powered state; client copies receive it through the state
        // change sent with flag 3.
        if (!level.f_46443_) {
            boolean powered = level.m_276867_(pos);
            // Writing only on a change avoids setting an identical state and sending needless
            // updates to neighbours and clients.
            if (powered != state.m_61143_(POWERED)) {
                level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
            }
        }
        super.m_6861_(state, level, pos, block, from, moving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ElectronicsWorkbenchBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof ElectronicsWorkbenchBlockEntity bench) {
                if (player instanceof ServerPlayer sp) {
                    // The lambda writes the position into the open request's extra data buffer,
                    // which is all that is sent besides the menu provider itself.
                    NetworkHooks.openScreen(sp, bench, buf -> buf.m_130064_(pos));
                }
            }
        }
        // The result depends only on the side, so the client reports the interaction as handled
        // even though it opens nothing itself.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
