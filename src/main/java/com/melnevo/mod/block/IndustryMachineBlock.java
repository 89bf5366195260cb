/*
 * Defines one machine block class shared by several machines; each instance is fixed to an
 * IndustryStation and one supplied block entity type. The station is handed to every
 * IndustryMachineBlockEntity the block creates, and it also drives the tooltip, which lists one
 * line per recipe. On the server the block entity is ticked, opened as a screen on use, and asked
 * to drop its contents when the block is replaced by another block. The comparator reads recipe
 * progress from the block entity's data slots.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.IndustryMachineBlockEntity;
import com.melnevo.mod.industry.IndustryRecipe;
import com.melnevo.mod.industry.IndustryStation;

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

/**
 * An industrial machine. The machine blocks share a single implementation;
 * only the {@link IndustryStation} they work changes. Produces a comparator
 * output proportional to recipe progress.
 */
public class IndustryMachineBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    /**
     * The box is in sixteenths of a block: full height with half a pixel of margin on each
     * horizontal side, and it is returned for every state.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.5D, 0.0D, 0.5D, 15.5D, 16.0D, 15.5D);

    private final IndustryStation station;
    private final Supplier<BlockEntityType<IndustryMachineBlockEntity>> typeSupplier;

    public IndustryMachineBlock(BlockBehaviour.Properties props, IndustryStation station,
                                Supplier<BlockEntityType<IndustryMachineBlockEntity>> typeSupplier) {
        super(props);
        this.station = station;
        this.typeSupplier = typeSupplier;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIT, false));
    }

    public IndustryStation getStation() {
        return station;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(FACING, LIT);
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // LIT is reset to false on placement; FACING is the opposite of the context's horizontal
        // direction.
        return this.m_49966_()
                .m_61124_(FACING, ctx.m_8125_().m_122424_())
                .m_61124_(LIT, false);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The type supplier is resolved only here and in the ticker request, so the type need not
        // be available when the block is constructed.
        return new IndustryMachineBlockEntity(typeSupplier.get(), station, pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Returning null for the client or for a different type means only this machine's own
        // entity type is ticked, and only on the server.
        if (level.f_46443_ || type != typeSupplier.get()) {
            return null;
        }
        return (lvl, pos, st, be) -> {
            // The pattern match supplies the cast that the generic ticker signature cannot, and
            // ignores any other block entity.
            if (be instanceof IndustryMachineBlockEntity machine) {
                IndustryMachineBlockEntity.serverTick(lvl, pos, st, machine);
            }
        };
    }

    @Override
    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof IndustryMachineBlockEntity machine && player instanceof ServerPlayer sp) {
                // The position is written as the open request's extra data; nothing is opened when
                // the block entity is missing or is not a machine.
                NetworkHooks.openScreen(sp, machine, buf -> buf.m_130064_(pos));
            }
        }
        // The client reports success and the server reports the use as consumed, whether or not a
        // screen was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Comparing blocks rather than states means a change of LIT or FACING on the same machine
        // keeps its contents; only removal or replacement by another block drops them.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof IndustryMachineBlockEntity machine) {
                machine.dropContents(level, pos);
            }
        }
        // The drop happens before the parent call, so the block entity is still there to be looked
        // up.
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof IndustryMachineBlockEntity machine) {
            // Progress and its maximum are read by index from the block entity's data container.
            int progress = machine.getData().m_6413_(IndustryMachineBlockEntity.DATA_PROGRESS);
            // A maximum of 0 or less is raised to 1, so the division below never divides by zero.
            int max = Math.max(1, machine.getData().m_6413_(IndustryMachineBlockEntity.DATA_MAX_PROGRESS));
            // Progress is scaled to 0 to 15 with integer division and capped at 15: progress 30 of
            // max 100 gives 450 / 100 = 4, and progress 120 of max 100 gives 18, which is capped
            // to 15.
            return Math.min(15, progress * 15 / max);
        }
        return 0;
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tip, TooltipFlag flag) {
        // The first line is the station hint in gray; each recipe then adds one dark gray line
        // filled with input count, input item name, output count and output name, in that order.
        tip.add(Component.m_237115_(station.hintKey()).m_130940_(ChatFormatting.GRAY));
        for (IndustryRecipe recipe : station.recipes()) {
            tip.add(Component.m_237110_("tooltip.melnevo.industry_recipe",
                    recipe.inputCount(),
                    Component.m_237115_(recipe.input().get().m_5456_().m_5524_()),
                    recipe.outputCount(),
                    Component.m_237115_(recipe.output().get().m_5456_().m_5524_()))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
