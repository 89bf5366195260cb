/*
 * Defines a large, unbreakable dumpster block that draws no block model and hands its behaviour to
 * MegaDumpsterBlockEntity. Its block state holds a horizontal facing, a DumpsterState and a looted
 * flag. The facing picks north-south or east-west boxes, and the DumpsterState picks the closed
 * lid height or the lower rim height for collision. Only the server gets a ticker and routes
 * right-clicks to the block entity.
 */
package com.melnevo.mod.block.scrapyard;

import com.melnevo.mod.blockentity.scrapyard.MegaDumpsterBlockEntity;
import com.melnevo.mod.init.ModScrapYardBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class MegaDumpsterBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Stored under the property name dumpster_state, with one value per DumpsterState constant.
     */
    public static final EnumProperty<DumpsterState> STATE = EnumProperty.m_61587_("dumpster_state", DumpsterState.class);
    public static final BooleanProperty LOOTED = BlockStateProperties.f_61448_;

    /**
     * Heights are in blocks: opening the lid lowers the collision top from 2.0 to 1.875, a drop of
     * 0.125 block, or 2 of 16 pixels.
     */
    private static final double LID_TOP = 2.0;
    private static final double RIM_TOP = 1.875;

    /**
     * Collision boxes run from -1 to 2 along the long axis, three blocks centred on this one, and
     * 0.06 to 0.94 across, so they reach into both neighbours.
     */
    private static final VoxelShape CLOSED_NS = Shapes.m_83048_(-1.0, 0.0, 0.06, 2.0, LID_TOP, 0.94);
    private static final VoxelShape CLOSED_EW = Shapes.m_83048_(0.06, 0.0, -1.0, 0.94, LID_TOP, 2.0);

    private static final VoxelShape OPEN_NS = Shapes.m_83048_(-1.0, 0.0, 0.06, 2.0, RIM_TOP, 0.94);
    private static final VoxelShape OPEN_EW = Shapes.m_83048_(0.06, 0.0, -1.0, 0.94, RIM_TOP, 2.0);

    /**
     * The selection outline is smaller than the collision box: two blocks long, from -0.5 to 1.5,
     * and only 1.5 high.
     */
    private static final VoxelShape OUTLINE_NS = Shapes.m_83048_(-0.5, 0.0, 0.06, 1.5, 1.5, 0.94);
    private static final VoxelShape OUTLINE_EW = Shapes.m_83048_(0.06, 0.0, -0.5, 0.94, 1.5, 1.5);

    public MegaDumpsterBlock() {
        // A destroy time of -1 stops mining, the huge resistance keeps explosions from removing
        // it, and PushReaction.BLOCK stops pistons from moving it.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283784_)
                .m_60913_(-1.0F, 3600000.0F)
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
                .m_278166_(PushReaction.BLOCK));
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(STATE, DumpsterState.LOCKED)
                .m_61124_(LOOTED, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, STATE, LOOTED);
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // The player's horizontal direction is reversed, so the front faces back toward whoever
        // placed it.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(FACING);
        // North or south lies on the Z axis and takes the NS box, whose long side runs along X;
        // east and west take the EW box.
        return facing.m_122434_() == Direction.Axis.Z ? OUTLINE_NS : OUTLINE_EW;
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(FACING);
        boolean z = facing.m_122434_() == Direction.Axis.Z;
        DumpsterState dumpsterState = state.m_61143_(STATE);

        // The lid stays shut until the opening animation begins.
        if (dumpsterState == DumpsterState.LOCKED
                || dumpsterState == DumpsterState.RATTLING
                || dumpsterState == DumpsterState.UNLOCKING) {
            return z ? CLOSED_NS : CLOSED_EW;
        }
        // OPENING and OPEN land here, so entities rest on the rim as soon as opening starts.
        return z ? OPEN_NS : OPEN_EW;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MegaDumpsterBlockEntity(pos, state);
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Client levels get no ticker, so serverTick runs only server-side; the helper also
        // returns null when the type is not MEGA_DUMPSTER.
        if (level.f_46443_) {
            return null;
        }
        return m_152132_(
                type,
                ModScrapYardBlockEntities.MEGA_DUMPSTER.get(),
                (l, p, s, entity) -> entity.serverTick()
        );
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            // The client reports success without acting, leaving the real handling to the server.
            return InteractionResult.SUCCESS;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof MegaDumpsterBlockEntity dumpster) {
            return dumpster.onUse(player, hand);
        }
        // With no dumpster entity at the position, PASS lets the interaction go elsewhere.
        return InteractionResult.PASS;
    }
}
