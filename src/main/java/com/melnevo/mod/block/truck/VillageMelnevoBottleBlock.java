/*
 * Implements a small bottle lying on the ground that players pick up, which can also start a truck
 * event. Its rotation chooses one of three selection boxes, it has no collision, and it turns to
 * air when the sturdy block below goes. Right-clicking, or breaking outside creative mode, runs
 * collect on the server, which removes the block, gives an empty bottle, plays sounds and
 * particles, then clears the village's pending bottle and asks TruckEventManager to start an
 * event.
 */
package com.melnevo.mod.block.truck;

import com.melnevo.mod.event.truck.TruckEventHooks;
import com.melnevo.mod.event.truck.TruckEventManager;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModTruckBlocks;
import com.melnevo.mod.init.ModTruckSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VillageMelnevoBottleBlock extends Block {
    /**
     * Eight orientations: even values lie along an axis, odd values diagonally.
     */
    public static final IntegerProperty ROTATION = IntegerProperty.m_61631_("rotation", 0, 7);

    /**
     * Boxes are in sixteenths of a block: a strip 6.4 wide, 14 long and 6.2 high, with SHAPE_X the
     * same strip turned a quarter turn.
     */
    private static final VoxelShape SHAPE_Z =
            Block.m_49796_(4.8, 0.0, 1.0, 11.2, 6.2, 15.0);
    private static final VoxelShape SHAPE_X =
            Block.m_49796_(1.0, 0.0, 4.8, 15.0, 6.2, 11.2);
    private static final VoxelShape SHAPE_DIAGONAL =
            Block.m_49796_(0.7, 0.0, 0.7, 15.3, 6.2, 15.3);

    public VillageMelnevoBottleBlock() {
        // Breaks instantly, has no collision, and pistons cannot push it.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283769_)
                .m_60978_(0.2F)
                .m_60918_(SoundType.f_56744_)
                .m_60955_()
                .m_60910_()
                .m_278166_(PushReaction.BLOCK)
                .m_60966_());
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ROTATION, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ROTATION);
    }

    /**
     * nextInt(8) yields 0 to 7, exactly the range ROTATION accepts, so every orientation is
     * equally likely.
     */
    public static BlockState litterState(RandomSource random) {
        return ModTruckBlocks.VILLAGE_MELNEVO_BOTTLE.get()
                .m_49966_()
                .m_61124_(ROTATION, random.m_188503_(8));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        int rotation = state.m_61143_(ROTATION);
        // Odd rotations lie diagonally across the block.
        if ((rotation & 1) != 0) {
            return SHAPE_DIAGONAL;
        }
        // Among even rotations, 0 and 4 give SHAPE_Z while 2 and 6 give SHAPE_X; for 6, 6 & 1 is 0
        // and 6 % 4 is 2, so SHAPE_X.
        return rotation % 4 == 0 ? SHAPE_Z : SHAPE_X;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // An empty collision shape lets entities walk through the bottle.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // The block underneath must present a sturdy top face.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // Only a change from below is checked; losing support there replaces the bottle with air.
        if (dir == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            collect(level, pos, player);
        }
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // A survival-mode breaker collects the bottle like a right-click; a creative breaker gets
        // no item or event, though the village's pending bottle is still cleared.
        if (!level.f_46443_ && !player.m_7500_()) {
            collect(level, pos, player);
        } else if (!level.f_46443_) {
            TruckEventManager.get((ServerLevel) level).clearPendingBottle(
                    TruckEventManager.villageKey((ServerLevel) level, pos));
        }
        super.m_5707_(level, pos, state, player);
    }

    private void collect(Level level, BlockPos pos, Player player) {
        // If the position no longer holds this block, nothing happens, so a bottle already
        // collected cannot give a second item or event.
        if (level.m_8055_(pos).m_60734_() != this) return;
        level.m_7471_(pos, false);
        ItemStack bottle = new ItemStack(ModItems.EMPTY_BOTTLE.get());
        // When the inventory cannot take the bottle, it is dropped into the world instead.
        if (!player.m_36356_(bottle)) {
            player.m_36176_(bottle, false);
        }
        // A null player makes both sounds audible to everyone nearby, the collector included.
        level.m_5594_(null, pos, ModTruckSounds.EVENT_BOTTLE_PICKUP.get(),
                SoundSource.BLOCKS, 0.9F, 1.0F);
        level.m_5594_(null, pos, SoundEvents.f_12019_,
                SoundSource.PLAYERS, 0.4F, 1.6F);
        if (level instanceof ServerLevel server) {
            // Eight particles spread 0.2 blocks around a point just above the bottle's base, then
            // four lower down with a flatter spread.
            server.m_8767_(ParticleTypes.f_123797_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.35, pos.m_123343_() + 0.5,
                    8, 0.2, 0.2, 0.2, 0.02);
            server.m_8767_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5,
                    4, 0.15, 0.05, 0.15, 0.01);
            TruckEventManager manager = TruckEventManager.get(server);
            long key = TruckEventManager.villageKey(server, pos);
            // The pending bottle for this village is cleared before the event attempt, whether or
            // not an event then starts.
            manager.clearPendingBottle(key);
            // Players that are not ServerPlayers are passed as null, and TruckEventHooks runs only
            // when an event started and a ServerPlayer triggered it.
            boolean started = manager.startEvent(server,
                    player instanceof ServerPlayer serverPlayer ? serverPlayer : null, pos);
            if (started && player instanceof ServerPlayer eventPlayer) {
                TruckEventHooks.onEventTriggered(eventPlayer);
            }
        }
    }
}
