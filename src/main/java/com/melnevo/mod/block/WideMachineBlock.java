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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A 2×2×2 multiblock: two columns side by side, each made of a LOWER and an UPPER
 * half. The right column lies clockwise of FACING.
 *
 * State mapping: left column → RIGHT=false; right column → RIGHT=true;
 *                UPPER = LOWER with HALF=UPPER.
 * So the *master* cell (lower, left column) is {@code RIGHT=false, HALF=LOWER}
 * — see {@link #masterPos}.
 */
public abstract class WideMachineBlock extends HorizontalDirectionalBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    /** True only for the right column. */
    public static final BooleanProperty RIGHT = BooleanProperty.m_61465_("right");

    protected WideMachineBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER)
                .m_61124_(RIGHT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, HALF, RIGHT);
    }

    public static boolean isLower(BlockState state) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER;
    }

    public static boolean isRight(BlockState state) {
        // The first check makes a state without RIGHT count as the left column instead of failing
        // the lookup.
        return state.m_61138_(RIGHT) && state.m_61143_(RIGHT);
    }

    /** The master cell is the lower cell of the left column (LOWER, RIGHT=false). */
    public static boolean isMaster(BlockState state) {
        return isLower(state) && !isRight(state);
    }

    /** Direction from the left column to the right column (the machine's "right" when standing at the front). */
    public static Direction rightOf(BlockState state) {
        return state.m_61143_(FACING).m_122427_();
    }

    /** The master position (lower, left column) for any cell, given that cell's state. */
    public static BlockPos masterPos(BlockState state, BlockPos pos) {
        // Example: a right-upper cell facing NORTH at (1,65,0) walks west to (0,65,0), then down
        // to the master at (0,64,0).
        BlockPos p = pos;
        if (isRight(state)) {
            // Right column → left column: walk back against the right direction.
            p = p.m_121945_(rightOf(state).m_122424_());
        }
        if (!isLower(state)) {
            // Upper → lower: drop one block.
            p = p.m_7495_();
        }
        return p;
    }

    /** Same as masterPos but explicit name for call sites that want the lower cell. */
    public static BlockPos lowerPos(BlockState state, BlockPos pos) {
        return masterPos(state, pos);
    }

    /** Returns the four cells {left-lower, right-lower, left-upper, right-upper} for a master pos and facing. */
    public static BlockPos[] cells(BlockPos master, Direction facing) {
        // Example: facing NORTH, clockwise is EAST. Master (0,64,0) gives right (1,64,0) and upper
        // cells at y 65.
        BlockPos right = master.m_121945_(facing.m_122427_());
        return new BlockPos[] {
                master, right,
                master.m_7494_(), right.m_7494_()
        };
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockPos pos = ctx.m_8083_();
        Level level = ctx.m_43725_();
        // The upper row needs room below the top build row. The clicked cell becomes the master.
        if (pos.m_123342_() >= level.m_151558_() - 1) return null;

        Direction facing = ctx.m_8125_().m_122424_();
        for (BlockPos p : cells(pos, facing)) {
            if (p.equals(pos)) continue; // clicked is already replaceable
            // One blocked cell refuses the whole placement, so no partial machine is started.
            if (!level.m_8055_(p).m_60629_(ctx)) return null;
        }

        return this.m_49966_()
                .m_61124_(FACING, facing)
                .m_61124_(HALF, DoubleBlockHalf.LOWER)
                .m_61124_(RIGHT, false);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                            LivingEntity placer, ItemStack stack) {
        // Placement sets only the master cell, and this fills the other three.
        completeFrom(level, pos, state);
    }

    /**
     * Sets the other three cells from the master cell's state.
     */
    public static void completeFrom(LevelAccessor level, BlockPos master, BlockState masterState) {
        Direction facing = masterState.m_61143_(FACING);
        // HALF and RIGHT are normalised, so even a non-master state yields correct siblings. The
        // master cell itself is not rewritten.
        BlockState lower = masterState
                .m_61124_(HALF, DoubleBlockHalf.LOWER)
                .m_61124_(RIGHT, false);
        BlockPos right = master.m_121945_(facing.m_122427_());

        level.m_7731_(master.m_7494_(), lower.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
        level.m_7731_(right,              lower.m_61124_(RIGHT, true),                 3);
        level.m_7731_(right.m_7494_(),      lower.m_61124_(HALF, DoubleBlockHalf.UPPER)
                                                .m_61124_(RIGHT, true),                 3);
    }

    /**
     * True iff the 2×2×2 cuboid rooted at {@code master} (per the {@code facing} convention)
     * fits below the build limit, all four cells are air and both floor blocks under the
     * lower cells have a sturdy top face.
     */
    public boolean canOccupy(LevelReader level, BlockPos master, Direction facing) {
        // This is stricter than placement: all four cells, master included, must be air rather
        // than merely replaceable, and the floor is checked, which placement skips.
        if (master.m_123342_() >= level.m_151558_() - 1) return false;
        for (BlockPos p : cells(master, facing)) {
            if (!level.m_8055_(p).m_60795_()) return false;
        }
        BlockPos right = master.m_121945_(facing.m_122427_());
        for (BlockPos floor : new BlockPos[] { master.m_7495_(), right.m_7495_() }) {
            if (!level.m_8055_(floor).m_60783_(level, floor, Direction.UP)) return false;
        }
        return true;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the vertical partner in the same column is checked. Horizontal neighbours go to the
        // superclass, and breakSiblings handles losing a whole column to a player.
        if (dir.m_122434_() == Direction.Axis.Y) {
            boolean wantAbove = isLower(state);
            if (wantAbove == (dir == Direction.UP)) {
                // RIGHT must match so that a cell from the other column cannot count as the
                // partner.
                boolean ok = neighbor.m_60713_(this)
                        && neighbor.m_61143_(HALF) != state.m_61143_(HALF)
                        && isRight(neighbor) == isRight(state);
                return ok ? state : Blocks.f_50016_.m_49966_();
            }
        }
        return super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // This is always true. Survival is enforced by the vertical check in the neighbour update
        // and by breakSiblings.
        return true;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        breakSiblings(level, pos, state, player);
        super.m_5707_(level, pos, state, player);
    }

    /**
     * On the server, removes the other three cells without drops and plays their
     * break effect.
     */
    private void breakSiblings(Level level, BlockPos pos, BlockState state, Player player) {
        // Only the server removes sibling cells.
        if (level.f_46443_) return;
        // The master is derived from the broken cell's own state, so breaking any of the four
        // cells finds the same set.
        BlockPos master = masterPos(state, pos);
        Direction facing = state.m_61143_(FACING);
        for (BlockPos p : cells(master, facing)) {
            if (p.equals(pos)) continue;
            BlockState s = level.m_8055_(p);
            // A cell that is already gone or holds another block is left untouched.
            if (s.m_60713_(this)) {
                // These are the same flags as in TallMachineBlock, so siblings drop nothing and
                // only the broken cell goes through the normal break.
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 35);
                level.m_5898_(player, 2001, p, Block.m_49956_(s));
            }
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83144_();
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // Every state reports an empty fluid, so no cell holds a fluid.
        return Fluids.f_76191_.m_76145_();
    }
}
