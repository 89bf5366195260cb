package com.melnevo.mod.item;

import com.melnevo.mod.money.IMoney;
import com.melnevo.mod.money.MoneyProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What a player does in helper i1's tests: hold, right-click in the air or on a block face, click menu slots. */
final class Hands {
    private Hands() {
    }

    static ItemStack hold(ServerPlayer player, ItemStack stack) {
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, stack);
        return stack;
    }

    static ItemStack held(ServerPlayer player) {
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    /** Right-click in the air with the main hand. */
    static InteractionResult use(ServerPlayer player) {
        return player.f_8941_.useItem(player, player.m_9236_(), held(player), InteractionHand.MAIN_HAND);
    }

    /** Right-click the given face of the block at pos with the main hand. */
    static InteractionResult useOn(ServerPlayer player, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        return player.f_8941_.useItemOn(player, player.m_9236_(), held(player), InteractionHand.MAIN_HAND, hit);
    }

    /** Places the stack's block at pos by clicking the top of a stone block under it. */
    static void place(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.m_9236_().m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 3.5);
        hold(player, stack);
        useOn(player, pos.m_7495_(), Direction.UP);
    }

    /** Puts the stack into slot i of the open menu, as a click with it on the cursor. */
    static void put(ServerPlayer player, int slot, ItemStack stack) {
        player.f_36096_.m_142503_(stack);
        player.f_36096_.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    static int money(ServerPlayer player) {
        return player.getCapability(MoneyProvider.MONEY).resolve().orElseThrow().getMoney();
    }

    static void setMoney(ServerPlayer player, int cents) {
        player.getCapability(MoneyProvider.MONEY).ifPresent((IMoney m) -> m.setMoney(cents));
    }
}
