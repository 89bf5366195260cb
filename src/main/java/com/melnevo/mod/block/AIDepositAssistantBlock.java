/*
 * Converts every bottle in the player's inventory into wallet money on the server when the block
 * is used. The use handler scans every inventory slot, prices each bottle stack by its material
 * and empties the slot. It then credits the summed cents through the player's money capability and
 * reports the total in chat. On the client the use only returns success, so nothing is moved
 * there.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.money.MoneyProvider;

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

public class AIDepositAssistantBlock extends Block {
    
    /**
     * Shape returned by the override below: inset two pixels on the four sides and 14 pixels tall,
     * on the 0–16 block grid.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 14, 14);

    public AIDepositAssistantBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // Deposit all bottles from player inventory
        int deposited = 0;
        int totalCents = 0;

        // The loop walks every slot index the inventory reports, not just the hotbar, so a bottle
        // stack anywhere is counted.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            net.minecraft.world.item.ItemStack stack = player.m_150109_().m_8020_(i);
            
            if (!stack.m_41619_() && stack.m_41720_() instanceof EmptyBottleItem) {
                EmptyBottleItem bottle = (EmptyBottleItem) stack.m_41720_();
                Material mat = bottle.getMaterial();
                int qty = stack.m_41613_();
                // Prices are in cents; for example 3 glass bottles and 2 of another material give
                // 3*100 + 2*50 = 400 cents.
                int val = (mat == Material.GLASS) ? 100 : 50; // $1 or $0.50
                
                totalCents += (qty * val);
                deposited += qty;
                
                // Clear the slot
                player.m_150109_().m_6836_(i, net.minecraft.world.item.ItemStack.f_41583_);
            }
        }

        if (deposited > 0) {
            // The lambda needs an effectively final copy because totalCents is reassigned in the
            // loop.
            final int payout = totalCents;
            // If the player has no money capability, the slots above are still emptied but nothing
            // is credited.
            player.getCapability(MoneyProvider.MONEY).ifPresent(cap -> {
                cap.addMoney(payout);
            });

            level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.5F, 1.5F);
            // Dividing by 100.0 turns cents into dollars, so 400 cents shows as 4.00.
            player.m_5661_(Component.m_237113_("§bAI Assistant deposited " + deposited + " bottles for $" + String.format("%.2f", totalCents / 100.0)), false);
        } else {
            player.m_5661_(Component.m_237113_("§7No bottles to deposit."), false);
        }

        return InteractionResult.CONSUME;
    }
}
