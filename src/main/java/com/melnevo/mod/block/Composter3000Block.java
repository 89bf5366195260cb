/*
 * Consumes one organic or bottle-related item per use and, with a one-in-eight chance, gives the
 * player a Fertile Soil block. The use handler tests the held stack against a fixed list of items
 * and tags, takes one item and rolls the level's random source. On a hit it hands out soil (into
 * the inventory or dropped) with a message; otherwise it plays a quieter sound. Items that fail
 * the test are left alone and the use passes.
 */
package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Composter3000Block extends Block {
    
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 14, 15);

    // Composting rate: Items per Fertile Soil
    private static final int ITEMS_PER_SOIL = 8;

    public Composter3000Block(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the roll and the item changes happen once, on the
        // server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        net.minecraft.world.item.ItemStack held = player.m_21120_(hand);
        
        if (held.m_41619_()) {
            player.m_5661_(Component.m_237113_("Insert organic items to compost (bottles, dirt, leaves, etc.)"), false);
            // An empty hand consumes the click after showing the hint, so nothing else reacts to
            // it.
            return InteractionResult.CONSUME;
        }

        // Check if item is "Compostable" (organic)
        if (isCompostable(held)) {
            // One item per use, whatever the stack size.
            held.m_41774_(1); // Consume item
            
            // Chance of producing Soil
            // 12.5% chance per item, maintaining 1/8 ratio
            if (level.m_213780_().m_188503_(ITEMS_PER_SOIL) == 0) {
                // The bounded draw returns 0 to 7, so soil comes from 1 in 8 uses on average; it
                // is a roll, not a counter, so eight items can give none or several.
                net.minecraft.world.item.ItemStack soil = new net.minecraft.world.item.ItemStack(com.melnevo.mod.init.ModBlocks.FERTILE_SOIL.get());
                // Soil that does not fit is dropped at the player.
                if (!player.m_150109_().m_36054_(soil)) {
                    player.m_36176_(soil, false);
                }
                // The louder sound on a hit and the quieter one on a miss let the player tell the
                // outcome without a message.
                level.m_5594_(null, pos, SoundEvents.f_11765_, SoundSource.BLOCKS, 0.7f, 1.0f);
                player.m_5661_(Component.m_237113_("Composted! You got Fertile Soil!"), true);
            } else {
                level.m_5594_(null, pos, SoundEvents.f_11764_, SoundSource.BLOCKS, 0.5f, 1.0f);
            }
            
            return InteractionResult.CONSUME;
        } else {
            player.m_5661_(Component.m_237113_("This item can't be composted."), false);
            // Passing rather than consuming lets the held item's own use run after the message.
            return InteractionResult.PASS;
        }
    }

    /**
     * Returns true at the first rule that matches: any EmptyBottleItem, the mod's pellets or ash,
     * then vanilla tags and single items.
     */
    private boolean isCompostable(net.minecraft.world.item.ItemStack stack) {
        // Bottles and bottle by-products
        if (stack.m_41720_() instanceof com.melnevo.mod.item.EmptyBottleItem) return true;
        if (stack.m_41720_() == com.melnevo.mod.init.ModItems.PLASTIC_PELLETS.get()) return true;
        if (stack.m_41720_() == com.melnevo.mod.init.ModItems.BOTTLE_ASH.get()) return true;

        // Vanilla tags and items
        if (stack.m_204117_(ItemTags.f_13180_)) return true;
        if (stack.m_204117_(ItemTags.f_13143_)) return true;
        if (stack.m_150930_(Items.f_42329_)) return true;
        if (stack.m_150930_(Items.f_42276_)) return true;
        if (stack.m_204117_(ItemTags.f_13149_)) return true;
        if (stack.m_150930_(Items.f_42404_)) return true;
        if (stack.m_150930_(Items.f_42733_)) return true;
        if (stack.m_150930_(Items.f_42619_)) return true;
        if (stack.m_150930_(Items.f_42620_)) return true;
        if (stack.m_150930_(Items.f_42499_)) return true;
        

        // Unlisted items, including an empty stack, end here.
        return false;
    }
}
