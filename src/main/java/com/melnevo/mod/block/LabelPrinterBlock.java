/*
 * Defines a block that, when right-clicked on the server while holding an empty bottle, spends one
 * item from the player's inventory and returns a single renamed copy of the bottle. All the work
 * happens in the use handler. The client only reports success, and every outcome on the server
 * ends with a chat message.
 */
package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LabelPrinterBlock extends Block {

    /**
     * Box from 1 to 15 pixels across and 0 to 12 high, leaving a one-pixel gap on each side; it is
     * returned as the block's outline shape.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 12, 15);

    public LabelPrinterBlock(BlockBehaviour.Properties props) { super(props); }

    @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return SHAPE; }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                  Player player, InteractionHand hand, BlockHitResult hit) {
        // The client returns at once, so the inventory, sound and message changes run only on the
        // server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        ItemStack held = player.m_21120_(hand);

        // Must hold an empty bottle; paper is taken from the inventory
        if (held.m_41720_() instanceof com.melnevo.mod.item.EmptyBottleItem) {
            // Find and consume one paper
            boolean hasPaper = false;
            // Scans every inventory slot in order and takes one item from the first matching stack
            // only; the break stops a supply spread over several slots from being drawn more than
            // once.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                if (player.m_150109_().m_8020_(i).m_150930_(Items.f_42516_)) {
                    player.m_150109_().m_8020_(i).m_41774_(1);
                    hasPaper = true;
                    break;
                }
            }

            if (hasPaper) {
                // "Print" a label: rename a single bottle
                ItemStack labeled = held.m_41777_();
                labeled.m_41764_(1);
                // The custom name makes this bottle a different stack from unnamed bottles of the
                // same item.
                labeled.m_41714_(net.minecraft.network.chat.Component.m_237113_("\u00a7r\u00a7oLabeled Bottle #"));
                held.m_41774_(1);
                // If the inventory cannot take the bottle, it is dropped at the player instead of
                // being lost.
                if (!player.m_150109_().m_36054_(labeled))
                    player.m_36176_(labeled, false);

                level.m_5594_(null, pos, SoundEvents.f_12493_, SoundSource.BLOCKS, 0.5f, 1.2f);
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                        "\u00a7aBottle labeled!"), false);
            } else {
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                        "\u00a7cNeed Paper to label bottles!"), false);
            }
        } else {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                    "\u00a77Insert Empty Bottle + Paper to label."), false);
        }
        // CONSUME is returned on every server path, including both failure messages.
        return InteractionResult.CONSUME;
    }
}
