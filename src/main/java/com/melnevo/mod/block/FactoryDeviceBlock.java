/*
 * Defines one block class shared by several factory device kinds; each instance is fixed to one
 * DeviceKind and one supplied block entity type. The kind chooses the outline shape and the
 * tooltip text. The supplied type is used both to create FactoryDeviceBlockEntity instances and to
 * match ticker requests. Ticking and use act only on the server, where use hands the player to the
 * block entity's interact method, and the comparator reads the block entity's signal. The block
 * keeps a horizontal facing that follows rotation and mirroring, plus an ACTIVE flag that
 * placement resets to false.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.FactoryDeviceBlockEntity;
import com.melnevo.mod.factory.DeviceKind;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A factory device whose shape and behaviour depend on its {@link DeviceKind}.
 * The device signal of its block entity is exposed as comparator output.
 */
public class FactoryDeviceBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * ACTIVE uses the same property object as ElectronicsWorkbenchBlock.POWERED, so both blocks
     * share one state property.
     */
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61448_;

    /** Footprint of the control panel and power monitor. */
    private static final VoxelShape CONSOLE = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 13.0D, 15.0D);
    /**
     * Box coordinates are in sixteenths of a block, so the lamp is an 8 by 8 column centred in the
     * block and 10 high, while the console above is 14 by 14 and 13 high.
     */
    private static final VoxelShape LAMP = Block.m_49796_(4.0D, 0.0D, 4.0D, 12.0D, 10.0D, 12.0D);

    private final DeviceKind kind;
    /**
     * The type is reached through a supplier and resolved only when a block entity is created or a
     * ticker is requested, so it does not have to be available when the block is constructed.
     */
    private final Supplier<BlockEntityType<FactoryDeviceBlockEntity>> typeSupplier;

    public FactoryDeviceBlock(BlockBehaviour.Properties props, DeviceKind kind,
                              Supplier<BlockEntityType<FactoryDeviceBlockEntity>> typeSupplier) {
        super(props);
        this.kind = kind;
        this.typeSupplier = typeSupplier;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(ACTIVE, false));
    }

    public DeviceKind getKind() {
        return kind;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(f_54117_, ACTIVE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Kinds not listed here fall back to the parent shape, so only the two console kinds and
        // the warning light get a reduced outline.
        return switch (kind) {
            case CONTROL_PANEL, POWER_MONITOR -> CONSOLE;
            case WARNING_LIGHT -> LAMP;
            default -> super.m_5940_(state, level, pos, ctx);
        };
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // ACTIVE always starts false on placement; the facing is the opposite of the context's
        // horizontal direction.
        return this.m_49966_()
                .m_61124_(f_54117_, ctx.m_8125_().m_122424_())
                .m_61124_(ACTIVE, false);
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation maps the current facing; for example, a clockwise quarter turn changes NORTH
        // into EAST.
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation the mirror yields for the current facing, which
        // keeps the result on the horizontal facing property.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each new block entity receives this block's kind, so every block of one kind creates
        // entities of that kind.
        return new FactoryDeviceBlockEntity(typeSupplier.get(), kind, pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker is returned on the client or when the requested type differs from the supplied
        // one, so a block entity of another type at this position is never ticked by this block.
        if (level.m_5776_() || type != typeSupplier.get()) {
            return null;
        }
        return (lvl, pos, st, be) -> {
            // The type check above does not narrow the generic parameter, so the pattern match
            // supplies the cast and skips anything else.
            if (be instanceof FactoryDeviceBlockEntity device) {
                FactoryDeviceBlockEntity.serverTick(lvl, pos, st, device);
            }
        };
    }

    @Override
    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        if (level.m_5776_()) {
            // The client reports success without touching the block entity; all device logic runs
            // in the server branch below.
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof FactoryDeviceBlockEntity device) {
            device.interact(sp);
            // CONSUME marks the use as handled once interact has run; if there is no matching
            // block entity or the player is not a ServerPlayer, the use passes on.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean m_7278_(BlockState state) {
        // Returning true for every state lets comparators read the value computed below.
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // A missing or different block entity yields 0; otherwise the device's own signal is
        // passed through unchanged.
        return level.m_7702_(pos) instanceof FactoryDeviceBlockEntity device ? device.signal() : 0;
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tip, TooltipFlag flag) {
        // The first tooltip line comes from the kind's hint key, and the second formats the reach
        // text with the kind's radius as its argument.
        tip.add(Component.m_237115_(kind.hintKey()).m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237110_("tooltip.melnevo.device_reach", kind.radius)
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
