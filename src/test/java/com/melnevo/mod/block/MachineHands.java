package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What a player does with blocks in helper B2's tests: place, right-click, click menu slots, set a redstone block. */
final class MachineHands {
    private MachineHands() {
    }

    static ItemStack hold(ServerPlayer player, ItemStack stack) {
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, stack);
        return stack;
    }

    /** Right-clicks the top face of the block at pos with whatever is in the main hand. */
    static InteractionResult use(ServerPlayer player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        return player.f_8941_.useItemOn(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND),
                InteractionHand.MAIN_HAND, hit);
    }

    /** Places the stack's block at pos by clicking the top of a stone block under it. */
    static BlockState place(ServerPlayer player, BlockPos pos, ItemStack stack) {
        Level level = player.m_9236_();
        level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 3.5);
        hold(player, stack);
        use(player, pos.m_7495_());
        return level.m_8055_(pos);
    }

    /** Puts the stack into slot i of the open menu, as a click with it on the cursor. */
    static void put(ServerPlayer player, int slot, ItemStack stack) {
        player.f_36096_.m_142503_(stack);
        player.f_36096_.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    /** Takes the whole stack out of slot i of the open menu onto the cursor and returns it. */
    static ItemStack take(ServerPlayer player, int slot) {
        player.f_36096_.m_142503_(ItemStack.f_41583_);
        player.f_36096_.m_150399_(slot, 0, ClickType.PICKUP, player);
        ItemStack got = player.f_36096_.m_142621_();
        player.f_36096_.m_142503_(ItemStack.f_41583_);
        return got;
    }

    /** Sets a redstone block at pos (powering its neighbours). */
    static void redstone(Level level, BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50330_.m_49966_(), 3);
    }

    static boolean lit(BlockState state) {
        return state.m_61143_(BlockStateProperties.f_61443_);
    }
}
