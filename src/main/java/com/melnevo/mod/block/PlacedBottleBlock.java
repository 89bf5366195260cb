package com.melnevo.mod.block;

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A bottle standing on the ground. Right-click picks it back up as that same bottle.
 */
public class PlacedBottleBlock extends Block {

    /**
     * Index handed to Material.byIndex; only indices 0..2 can be stored.
     */
    public static final IntegerProperty MATERIAL = IntegerProperty.m_61631_("material", 0, 2);
    /** 0..7 in 45° steps. */
    public static final IntegerProperty ROTATION = IntegerProperty.m_61631_("rotation", 0, 7);

    /**
     * A centred 6x6 footprint (5..11) that is 9 high.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(5, 0, 5, 11, 9, 11);

    public PlacedBottleBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(MATERIAL, 0)
                .m_61124_(ROTATION, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(MATERIAL, ROTATION);
    }

    /** Map the placer's yaw to a 0..7 rotation step, with a little random jitter
     *  so two bottles placed facing the same way don't land identically. */
    public static int rotationFromYaw(float yaw, boolean jitter, RandomSource random) {
        // Worked numbers: yaw 0 gives 180*8/360+0.5 = 4.5, floored to 4; yaw 170 gives 8.28,
        // floored to 8, and & 7 turns that into 0; yaw -220 floors to -1, and & 7 turns that into
        // 7.
        int byAngle = Mth.m_14107_((180.0F + yaw) * 8.0F / 360.0F + 0.5) & 7; // ±22.5° tolerance
        // A null random skips the jitter even when requested; & 7 keeps the offset result inside
        // 0..7.
        if (jitter && random != null) byAngle = (byAngle + random.m_188503_(3) - 1) & 7;
        return byAngle;
    }

    /** The blockstate a bottle of {@code materialIndex} places as, at yaw (jittered). */
    public static BlockState placedState(int materialIndex, float yaw, RandomSource random) {
        // Always jittered. materialIndex must lie in 0..2, the range of MATERIAL.
        return ModBlocks.PLACED_BOTTLE.get().m_49966_()
                .m_61124_(MATERIAL, materialIndex)
                .m_61124_(ROTATION, rotationFromYaw(yaw, true, random));
    }

    public Material material(BlockState state) {
        return Material.byIndex(state.m_61143_(MATERIAL));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // No collision: entities pass through placed bottles.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Survival depends only on the block below, checked against its UP face.
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // Only an update from below triggers the survival check; a bottle that fails it becomes
        // air.
        return dir == Direction.DOWN && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    /** Right-click: pick the bottle back up as an item. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            Material mat = material(state);
            // Remove the block and give the bottle back, dropping it if the inventory is full.
            level.m_7471_(pos, false);
            ItemStack bottle = EmptyBottleItem.of(mat);
            if (!player.m_36356_(bottle)) {
                player.m_36176_(bottle, false);
            }
            level.m_5594_(null, pos, SoundEvents.f_11983_,
                    SoundSource.BLOCKS, 0.4f, 1.4f);
        }
        // The client reports success without changing anything; removal and the item happen on the
        // server only.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Non-creative players get the bottle back as a drop.
        if (!level.f_46443_ && !player.m_7500_()) {
            // Creative players get no drop. The drop is spawned before super runs.
            this.m_49840_(level, pos, EmptyBottleItem.of(material(state)));
        }
        super.m_5707_(level, pos, state, player);
    }
}
