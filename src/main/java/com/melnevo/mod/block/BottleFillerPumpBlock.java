/*
 * Turns one held empty bottle into a named potion item each time the block is used on the server.
 * Only the stack in the hand that triggered the use is examined. One bottle is removed from it
 * before the filled bottle is built, and the result goes into the inventory or is dropped when
 * there is no room. A chat message reports either the fill or what to insert.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.item.EmptyBottleItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BottleFillerPumpBlock extends Block {
    
    /**
     * Inset box, two pixels in from each side and 14 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 14, 14);

    public BottleFillerPumpBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Client calls stop here with success, so the item change and sound happen once, on the
        // server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        net.minecraft.world.item.ItemStack held = player.m_21120_(hand);
        
        // Input: any Empty Bottle
        if (held.m_41720_() instanceof EmptyBottleItem) {
            // Any bottle material is accepted and exactly one item is taken per use, so a stack of
            // 16 needs 16 uses.
            held.m_41774_(1);
            
            // Give a potion item named as a water bottle
            net.minecraft.world.item.ItemStack waterBottle = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42589_);
            waterBottle.m_41714_(Component.m_237113_("§rWater Bottle")); // Custom name
            
            // The add call returns false when the stack could not be fully placed, and the
            // leftover is then dropped at the player instead of being lost.
            if (!player.m_150109_().m_36054_(waterBottle)) {
                player.m_36176_(waterBottle, false);
            }
            
            level.m_5594_(null, pos, SoundEvents.f_12540_, SoundSource.BLOCKS, 0.5F, 1.0F);
            player.m_5661_(Component.m_237113_("§aFilled bottle with water!"), false);
        } else {
            // Also reached with an empty hand, since an empty stack is not an EmptyBottleItem.
            player.m_5661_(Component.m_237113_("§7Insert Empty Bottle to fill with water."), false);
        }

        return InteractionResult.CONSUME;
    }
}
