/*
 * Defines a block that turns the whole held stack of empty bottles into money on right-click. It
 * credits the player's money capability and removes the stack in one step. The value depends only
 * on whether the bottle's material is glass or something else.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.money.MoneyProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RecyclingBinBlock extends Block {

    /**
     * Outline box 14 pixels high, inset one pixel on each side.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 14, 15);

    public RecyclingBinBlock(BlockBehaviour.Properties props) { super(props); }

    @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return SHAPE; }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                  Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the server credits money and removes the stack; the client just reports success.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() instanceof EmptyBottleItem bottle) {
            var mat  = bottle.getMaterial();
            // Values are in cents: 100 for glass and 50 for every other material.
            int val  = mat == com.melnevo.mod.item.Material.GLASS ? 100 : 50;
            // The 75% rate is truncated per bottle before multiplying by the count. For example,
            // four glass bottles give 75 × 4 = 300, shown as $3.00, and four of another material
            // give (int) 37.5 = 37, × 4 = 148, shown as $1.48.
            int payout = (int)(val * 0.75) * held.m_41613_();
            // If the player has no money capability, nothing is credited, but the stack is still
            // removed below.
            player.getCapability(MoneyProvider.MONEY).ifPresent(cap -> cap.addMoney(payout));
            // Shrinking by the full count empties the held stack.
            held.m_41774_(held.m_41613_());
            level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.4f, 0.8f);
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                    "\u00a7aRecycled " + " bottles for $" +
                            String.format("%.2f", payout / 100.0)), false);
        } else {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                    "\u00a77Insert empty bottles to recycle."), false);
        }
        return InteractionResult.CONSUME;
    }
}
