/*
 * Places, shapes and drives the item-moving blocks: one block class whose stored MoverKind picks
 * the outline, the placement facing rule and the tooltip numbers. Each block keeps a FACING
 * property, which rotation and mirroring update, and creates an ItemMoverBlockEntity of the
 * supplied type. Ticking runs only on the server and forwards to ItemMoverBlockEntity.serverTick.
 * A right-click on the server hands the player and the held stack to the entity's interact method.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.ItemMoverBlockEntity;
import com.melnevo.mod.factory.MoverKind;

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
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The item movers (conveyor / pipe / hopper / filter).
 * Directional blocks, each hosting one {@link ItemMoverBlockEntity}.
 */
public class ItemMoverBlock extends DirectionalBlock implements EntityBlock {

    // Per-kind shapes: conveyors are low belts, pipes and filters are
    // conduits, hoppers are an 11-pixel-high funnel.
    private static final VoxelShape BELT = Block.m_49796_(0, 0, 0, 16, 4, 16);
    /**
     * Boxes are in pixel units, so the belt above is a 4-pixel-high full-width slab and this
     * conduit is a centred 10-pixel cube.
     */
    private static final VoxelShape CONDUIT = Block.m_49796_(3, 3, 3, 13, 13, 13);
    /**
     * A centred 12-pixel cube, a little larger than the pipe conduit.
     */
    private static final VoxelShape SIEVE = Block.m_49796_(2, 2, 2, 14, 14, 14);
    private static final VoxelShape MOUTH = Block.m_49796_(0, 0, 0, 16, 11, 16);

    private final MoverKind kind;
    /**
     * Read through get() each time an entity or ticker is needed, and compared by identity in the
     * ticker lookup.
     */
    private final Supplier<BlockEntityType<ItemMoverBlockEntity>> typeSupplier;

    public ItemMoverBlock(BlockBehaviour.Properties props, MoverKind kind, Supplier<BlockEntityType<ItemMoverBlockEntity>> typeSupplier) {
        super(props);
        this.kind = kind;
        this.typeSupplier = typeSupplier;
        // The default state faces NORTH, and placement replaces it with a facing chosen by kind.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    public MoverKind getKind() {
        return kind;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // This is a switch expression over the enum with no default, so adding a MoverKind
        // constant without a case here stops compilation.
        return switch (kind) {
            case CONVEYOR -> BELT;
            case PIPE -> CONDUIT;
            case FILTER -> SIEVE;
            case HOPPER -> MOUTH;
        };
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction facing;
        // Three placement rules are chosen by kind: horizontal-only kinds, hoppers, and every
        // other kind.
        if (kind.horizontalOnly) {
            facing = ctx.m_8125_(); // horizontal movers lie flat, aimed where the player looks
        } else if (kind == MoverKind.HOPPER) {
            // Hoppers face away from the clicked face; facing UP is not allowed,
            // so that case becomes DOWN.
            Direction clicked = ctx.m_43719_().m_122424_();
            // For example, clicking the top of a block gives clicked face UP, whose opposite is
            // DOWN, so the hopper faces DOWN. Clicking the underside gives UP, which is replaced
            // with DOWN.
            facing = clicked == Direction.UP ? Direction.DOWN : clicked;
        } else {
            // Other movers face back toward the player.
            facing = ctx.m_7820_().m_122424_();
        }
        return this.m_49966_().m_61124_(FACING, facing);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // A horizontal rotation leaves UP and DOWN unchanged, so only horizontal facings turn.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into the rotation it implies for the current facing, and that
        // rotation is applied to the whole state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ItemMoverBlockEntity(typeSupplier.get(), kind, pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client or for any other entity type, so serverTick only runs
        // server side on this block's own entity.
        if (level.m_5776_() || type != typeSupplier.get()) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof ItemMoverBlockEntity mover) {
                ItemMoverBlockEntity.serverTick(lvl, pos, st, mover);
            }
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success at once without touching the entity, and the server does the
        // real work.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // This needs both a server player and a mover entity at the position. Otherwise the click
        // passes on to normal item use.
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof ItemMoverBlockEntity mover) {
            mover.interact(sp, player.m_21120_(hand));
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_(kind.hintKey()).m_130940_(ChatFormatting.GRAY));
        // The second tooltip line passes the kind's batch and interval values as arguments of the
        // rate translation.
        tip.add(Component.m_237110_("tooltip.melnevo.mover_rate", kind.batch, kind.interval)
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
