/*
 * Defines a base block made of two stacked cells that share FACING and differ in HALF. The lower
 * cell's state comes from the placement context, facing the opposite of the context's horizontal
 * direction, and the upper cell is written right after placement. Each cell checks its vertical
 * partner when a neighbour changes and becomes air if the partner no longer matches. Breaking the
 * upper cell also clears the lower one.
 */
package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A 1×1×2 multiblock: two stacked half-blocks (LOWER / UPPER), horizontally
 * facing.
 */
public abstract class TallMachineBlock extends HorizontalDirectionalBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * HALF is the only property that tells the two cells apart; both carry the same FACING.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    /** Full cube per half. */
    protected static final VoxelShape SHAPE = Shapes.m_83144_();

    /**
     * The default state is NORTH and LOWER, and placement overrides both.
     */
    protected TallMachineBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here, or the with-value calls in this class would be
        // rejected for an unknown property.
        builder.m_61104_(FACING, HALF);
    }

    public static boolean isLower(BlockState state) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER;
    }

    /**
     * Either cell maps to the lower cell: an upper cell at y=65 gives y=64, and a lower cell
     * returns its own pos. The state must belong to the cell at pos.
     */
    public static BlockPos lowerPos(BlockState state, BlockPos pos) {
        return isLower(state) ? pos : pos.m_7495_();
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockPos pos = ctx.m_8083_();
        // The clicked y must be below m_151558_() minus one, and the cell above must be
        // replaceable in this context. With 320, y=318 passes and y=319 returns null.
        if (pos.m_123342_() < ctx.m_43725_().m_151558_() - 1
                && ctx.m_43725_().m_8055_(pos.m_7494_()).m_60629_(ctx)) {
            return this.m_49966_()
                    .m_61124_(FACING, ctx.m_8125_().m_122424_())
                    .m_61124_(HALF, DoubleBlockHalf.LOWER);
        }
        // Null means no state is placed, so neither cell appears.
        return null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                            LivingEntity placer, ItemStack stack) {
        // The upper cell is a copy of the placed state with HALF switched, so FACING carries over.
        // This relies on the placement check having found the cell above replaceable.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighborState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // Only the expected partner is checked: above for the lower cell, below for the upper
        // cell. A lower cell with dir UP gives true == true, while a lower cell with DOWN gives
        // true == false and falls through.
        if (dir.m_122434_() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (dir == Direction.UP)) {
            // The other half must still match; otherwise this half is an orphan.
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) != half
                    ? state : Blocks.f_50016_.m_49966_();
        }
        // Horizontal changes, and the vertical side that isn't the partner, go to the superclass.
        return super.m_7417_(state, dir, neighborState, level, pos, neighborPos);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Survival is guaranteed by the other half (handled in updateShape).
        return true;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The lower cell is cleared before the superclass runs, so it doesn't drop. Breaking the
        // lower cell does nothing here; the upper cell then becomes air through the neighbour
        // check.
        preventDropFromBottomPart(level, pos, state, player);
        super.m_5707_(level, pos, state, player);
    }

    private static void preventDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player) {
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos below = pos.m_7495_();
            BlockState belowState = level.m_8055_(below);
            // The cell below is cleared only if it is this same block in its LOWER half, so a
            // different block below is left alone.
            if (belowState.m_60713_(state.m_60734_()) && belowState.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
                // Remove the lower half without drops and play its break effect.
                level.m_7731_(below, Blocks.f_50016_.m_49966_(), 35);
                level.m_5898_(player, 2001, below, Block.m_49956_(belowState));
            }
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        // Both halves, in every state, use the same full cube.
        return SHAPE;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // Always the empty fluid state, so neither cell holds a fluid.
        return Fluids.f_76191_.m_76145_();
    }
}
