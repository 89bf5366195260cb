/*
 * Exchanges an entire held stack of certain metals for the same number of coins when the block is
 * used on the server. The held stack is matched against two groups of vanilla items: one yields
 * copper coins and the other silver coins. Any other item gives no result and a hint. On a match
 * the coins go into the inventory, with any overflow dropped, and then the held stack is emptied.
 */
package com.melnevo.mod.block;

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

public class CoinMintBlock extends Block {
    
    /**
     * Box one pixel in from each side and 12 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 12, 15);

    public CoinMintBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;

        net.minecraft.world.item.ItemStack held = player.m_21120_(hand);
        
        // Empty hand: shows what to insert and consumes the click.
        if (held.m_41619_()) {
            player.m_5661_(Component.m_237113_("Insert a metal ingot to mint coins."), false);
            return InteractionResult.CONSUME;
        }

        // Mint logic: the whole held stack becomes coins, one per item
        
        net.minecraft.world.item.ItemStack result = net.minecraft.world.item.ItemStack.f_41583_;
        
        held.m_41720_().toString();
        
        // Both groups use the held count as the coin count, so holding 20 raw gold yields 20
        // silver coins; the result stays empty when neither group matches.
        if (held.m_150930_(net.minecraft.world.item.Items.f_151052_) || held.m_150930_(net.minecraft.world.item.Items.f_42416_) || held.m_150930_(net.minecraft.world.item.Items.f_151051_)) {
            // Copper, Iron, or Raw Copper
            result = new net.minecraft.world.item.ItemStack(com.melnevo.mod.init.ModItems.COPPER_COIN.get(), held.m_41613_());
        } else if (held.m_150930_(net.minecraft.world.item.Items.f_42417_) || held.m_150930_(net.minecraft.world.item.Items.f_151053_)) {
            // Gold or Raw Gold
            result = new net.minecraft.world.item.ItemStack(com.melnevo.mod.init.ModItems.SILVER_COIN.get(), held.m_41613_());
        }
        
        // An empty result means the held item matched neither group.
        if (!result.m_41619_()) {
            if (!player.m_150109_().m_36054_(result)) {
                player.m_36176_(result, false);
            }
            // Shrinking by the full count empties the held stack; this runs after the coins are
            // placed, and the coin count was read before.
            held.m_41774_(held.m_41613_());
            level.m_5594_(null, pos, SoundEvents.f_11671_, SoundSource.BLOCKS, 0.5F, 1.5F);
            player.m_5661_(Component.m_237113_("Minted " + result.m_41613_() + " coins!"), false);
        } else {
            // Only this branch leaves the held stack untouched.
            player.m_5661_(Component.m_237113_("This item can't be minted. Insert copper, iron, or gold ingots."), false);
        }

        return InteractionResult.CONSUME;
    }
}
