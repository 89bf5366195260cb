/*
 * Gathers static helpers the tests use to act as a player on the server and to read the outcome.
 * The acting helpers set the selected hotbar slot and its stack, route clicks through the useItem
 * and useItemOn methods of player.f_8941_, or click slots of the currently open menu. The reading
 * helpers pull balances from the money and eco capabilities and count items across the inventory.
 * The helpers build on each other: place calls hold and then use, and every use takes its item
 * from the main hand.
 */
package com.melnevo.mod;

import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.money.MoneyProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What a player does in the tests (hold, right-click, place, click menu slots) and what they then have. */
public final class Play {
    /** A lever switched on, as a player sets one beside a machine: a full signal to every side. */
    private static final Block LEVER = new Block(BlockBehaviour.Properties.m_284310_()) {
        // m_7899_ returns true and m_6378_ returns 15 for any direction, so the signal strength
        // never depends on which face is asked.
        @Override
        public boolean m_7899_(BlockState state) {
            return true;
        }

        @Override
        public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
            return 15;
        }
    };

    private Play() {
    }

    /** Sets a switched-on lever at pos, powering its neighbours. */
    public static void power(Level level, BlockPos pos) {
        level.m_7731_(pos, LEVER.m_49966_(), 3);
    }

    /** Selects hotbar slot 0 and puts the stack there (replacing what it held). */
    public static ItemStack hold(ServerPlayer player, ItemStack stack) {
        // Only slot 0 is written, and the stack that was there is overwritten rather than moved.
        player.m_150109_().f_35977_ = 0;
        player.m_150109_().m_6836_(0, stack);
        return stack;
    }

    /** Selects the first empty hotbar slot (slot 0 if 0..7 are all taken) and puts the stack there. */
    public static ItemStack holdInEmptySlot(ServerPlayer player, ItemStack stack) {
        int slot = 0;
        while (slot < 8 && !player.m_150109_().m_8020_(slot).m_41619_()) slot++;
        player.m_150109_().f_35977_ = slot == 8 ? 0 : slot;
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, stack);
        return stack;
    }

    /** The stack in the player's main hand. */
    public static ItemStack held(ServerPlayer player) {
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    /** Right-clicks in the air with the main hand, as the server handles the click. */
    public static InteractionResult use(ServerPlayer player) {
        // The level comes from player.m_284548_() and the stack is read from the main hand on each
        // call, so the click always uses whatever the player holds now.
        return player.f_8941_.useItem(player, player.m_284548_(), held(player), InteractionHand.MAIN_HAND);
    }

    /** Right-clicks the top face of the block at pos with the main hand, as the server handles the click. */
    public static InteractionResult use(ServerPlayer player, BlockPos pos) {
        return use(player, pos, Direction.UP);
    }

    /** Right-clicks the given face of the block at pos with the main hand, as the server handles the click. */
    public static InteractionResult use(ServerPlayer player, BlockPos pos, Direction face) {
        return player.f_8941_.useItemOn(player, player.m_284548_(), held(player), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    /** Places the stack's block at pos by clicking the top of a stone block under it, standing three blocks south. */
    public static BlockState place(ServerPlayer player, BlockPos pos, ItemStack stack) {
        // The stone is set first so the click has a block to land on; anything already in that
        // cell is replaced.
        player.m_284548_().m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        // For example, pos (20000, 64, 0) puts the player at (20000.5, 64, 3.5), outside the cell
        // being filled.
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 3.5);
        hold(player, stack);
        use(player, pos.m_7495_());
        // The state at pos is read after the click, so a refused placement shows up as whatever
        // was there before, not as an error.
        return player.m_284548_().m_8055_(pos);
    }

    /** Puts the stack into slot i of the player's open menu, as a click with it on the cursor. */
    public static void put(ServerPlayer player, int slot, ItemStack stack) {
        // The stack is put on the menu's carried slot first, and the pickup click with button 0
        // then drops it into the slot, so the menu's own slot rules decide what is accepted.
        player.f_36096_.m_142503_(stack);
        player.f_36096_.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    /**
     * At the open deposit machine: puts the stack into the player's inventory slot 9, shift-clicks it into the
     * machine (menu slot 1 is that inventory slot) and presses Process.
     */
    public static void deposit(ServerPlayer player, ItemStack stack) {
        // The stack goes into slot 9 directly and is then quick-moved from menu slot 1, so it
        // enters the machine through the menu's shift-click path. This only works while the
        // deposit menu is open.
        player.m_150109_().m_6836_(9, stack);
        player.f_36096_.m_150399_(1, 0, ClickType.QUICK_MOVE, player);
        player.f_36096_.m_6366_(player, 0);
    }

    /** The player's balance in cents. */
    public static int money(ServerPlayer player) {
        // resolve().orElseThrow() fails the test at once if the capability is missing, whereas
        // setMoney below silently does nothing in that case.
        return player.getCapability(MoneyProvider.MONEY).resolve().orElseThrow().getMoney();
    }

    /** Sets the player's balance in cents. */
    public static void setMoney(ServerPlayer player, int cents) {
        player.getCapability(MoneyProvider.MONEY).ifPresent(m -> m.setMoney(cents));
    }

    /** The player's Eco-Tokens. */
    public static int tokens(ServerPlayer player) {
        return player.getCapability(EcoProvider.ECO).resolve().orElseThrow().getTokens();
    }

    /** How many of the item the player's inventory holds. */
    public static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            // Stack sizes of matching items are summed over every index up to the container's
            // size, so stacks split across slots add up.
            if (player.m_150109_().m_8020_(i).m_150930_(item)) n += player.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }
}
