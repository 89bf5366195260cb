/*
 * Provides the machine block for a given MachineKind: it faces the placing player, has a LIT flag
 * that starts off, and creates a QualityMachineBlockEntity of the supplied type bound to its kind.
 * The server-side ticker forwards to QualityMachineBlockEntity.serverTick. Right-clicking on the
 * server opens the entity's menu with the block position attached. Replacing the block with a
 * different one drops the entity's contents before the base removal runs.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.QualityMachineBlockEntity;
import com.melnevo.mod.quality.MachineKind;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/** A quality machine of a given {@link MachineKind}. FACING is the side facing the
 * player at placement; LIT is a lit flag that starts off. */
public class QualityMachineBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * This is the shared lit property, and this class only ever sets it to false, both in the
     * default state and at placement.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    /**
     * The outline is inset half a pixel on the four sides and is full height, so it is slightly
     * narrower than a full cube.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.5, 0, 0.5, 15.5, 16, 15.5);

    private final MachineKind kind;
    /**
     * Supplies the entity type both when creating entities and when matching the type the ticker
     * is asked for.
     */
    private final Supplier<BlockEntityType<QualityMachineBlockEntity>> typeSupplier;

    public QualityMachineBlock(BlockBehaviour.Properties props, MachineKind kind,
                               Supplier<BlockEntityType<QualityMachineBlockEntity>> typeSupplier) {
        super(props);
        this.kind = kind;
        this.typeSupplier = typeSupplier;
        // The default state faces NORTH and is not lit.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(LIT, Boolean.FALSE));
    }

    public MachineKind getKind() { return kind; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LIT);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * For example, a player looking east places a machine facing west, toward them, and LIT is
     * reset to false explicitly.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Face the player.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_()).m_61124_(LIT, Boolean.FALSE);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new QualityMachineBlockEntity(typeSupplier.get(), kind, pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is null on the client and for other entity types. The instanceof check in the
        // lambda also skips any entity of another class.
        if (level.f_46443_) return null;
        if (type != typeSupplier.get()) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof QualityMachineBlockEntity machine) {
                QualityMachineBlockEntity.serverTick(lvl, pos, st, machine);
            }
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The menu opens only on the server, only for a server player, and only if the machine
        // entity is present at the position.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof QualityMachineBlockEntity be
                && player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, be, buf -> buf.m_130064_(pos));
        }
        // This returns success on the client and consume on the server, whether or not the menu
        // opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Same-block state changes, such as LIT flipping, fail this test, so the contents stay.
        // Only a real replacement drops them.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof QualityMachineBlockEntity be) {
            be.dropContents(level, pos);
        }
        // This runs last, so the entity can still be read while its contents drop.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
