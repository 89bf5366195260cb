/*
 * Defines a small pile you can walk through that yields random empty bottles of three kinds. A
 * survival player breaking it without silk touch gets one to three bottles. An empty-handed
 * right-click gives one bottle, and then the pile vanishes 30% of the time. It carries a numeric
 * variant state, stays only on a block with a sturdy top face, and turns into air when that
 * support goes.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TrashPileBlock extends Block {

    /**
     * The variant ranges from 0 to 2; it is added to the state definition below, and the
     * constructor sets 0 in the default state.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, 2);
    /**
     * Outline box 10 pixels wide and 4 high, centred in the block.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(3, 0, 3, 13, 4, 13);

    public TrashPileBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(VARIANT, 0));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(VARIANT); }
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return SHAPE; }
    /**
     * An empty collision shape lets players and mobs walk through the pile while the outline shape
     * above stays clickable.
     */
    @Override public VoxelShape m_5939_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Shapes.m_83040_(); }
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The block directly below must present a sturdy face upward.
        BlockPos below = pos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        return belowState.m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only changes coming from below are checked; if support is lost, the pile is replaced by
        // air.
        if (direction == Direction.DOWN && !this.m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos,
                      BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // Parent breaking logic runs first; the extra bottles below are skipped on the client and
        // for creative players.
        super.m_6240_(level, player, pos, state, blockEntity, tool);
        if (level.f_46443_ || player.m_7500_()) return;

        // Silk touch is read from the player's equipment rather than from the tool argument, and
        // any level above 0 cancels the bottle drops.
        boolean hasSilkTouch = net.minecraft.world.item.enchantment.EnchantmentHelper
                .m_44836_(net.minecraft.world.item.enchantment.Enchantments.f_44985_, player) > 0;
        // Silk touch prevents bottle drops
        if (hasSilkTouch) return;

        // Drop random bottle(s)
        java.util.Random rand = new java.util.Random();
        // One to three bottles, each type chosen independently with equal odds of one in three.
        int bottleCount = 1 + rand.nextInt(3);
        for (int i = 0; i < bottleCount; i++) {
            int pick = rand.nextInt(3);
            net.minecraft.world.item.ItemStack bottle;
            if (pick == 0) {
                bottle = new net.minecraft.world.item.ItemStack(ModItems.EMPTY_BOTTLE.get());
            } else if (pick == 1) {
                bottle = new net.minecraft.world.item.ItemStack(ModItems.EMPTY_BOTTLE_ALUMINIUM.get());
            } else {
                bottle = new net.minecraft.world.item.ItemStack(ModItems.EMPTY_BOTTLE_PLASTIC.get());
            }
            // Each bottle spawns at the block's horizontal centre, 0.3 above its floor.
            net.minecraft.world.entity.item.ItemEntity entity = new net.minecraft.world.entity.item.ItemEntity(
                    level,
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.3,
                    pos.m_123343_() + 0.5,
                    bottle);
            // Horizontal speed falls in [-0.15, 0.15) on each axis and upward speed in [0.2, 0.3),
            // so the bottles scatter with a small hop.
            entity.m_20334_((rand.nextDouble() - 0.5) * 0.3,
                    0.2 + rand.nextDouble() * 0.1,
                    (rand.nextDouble() - 0.5) * 0.3);
            level.m_7967_(entity);
        }

        // One sound plays for the whole drop, not one per bottle.
        level.m_5594_(null, pos, SoundEvents.f_11993_, SoundSource.BLOCKS,
                0.6f, 0.8f);
    }

    // Empty-handed right-click pulls out one random bottle; 30% chance the pile disappears
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                  Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        ItemStack held = player.m_21120_(hand);
        // Any held item returns PASS, leaving the interaction to other handling.
        if (!held.m_41619_()) return InteractionResult.PASS;

        java.util.Random rand = new java.util.Random();
        int pick = rand.nextInt(3);
        ItemStack bottle;
        if (pick == 0) {
            bottle = new ItemStack(com.melnevo.mod.init.ModItems.EMPTY_BOTTLE.get());
        } else if (pick == 1) {
            bottle = new ItemStack(com.melnevo.mod.init.ModItems.EMPTY_BOTTLE_ALUMINIUM.get());
        } else {
            bottle = new ItemStack(com.melnevo.mod.init.ModItems.EMPTY_BOTTLE_PLASTIC.get());
        }

        // When the inventory is full, the bottle is dropped at the player instead.
        if (!player.m_150109_().m_36054_(bottle))
            player.m_36176_(bottle, false);

        level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12019_,
                net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 0.8f);

        // nextInt(10) yields 0 to 9, and only 0, 1 and 2 remove the block, giving the 30% chance;
        // the bottle is already given, so the final pull still pays out.
        if (rand.nextInt(10) < 3)
            level.m_7471_(pos, false);

        return InteractionResult.CONSUME;
    }
}
