package com.melnevo.mod.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.money.MoneyProvider;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.Launcher;

/** What a player does in helper k1's client tests: log in with the client, hold, use, click widgets, read the screen. */
final class K1 {
    static final Launcher GAME = Launcher.boot();

    /** A lever as a player would set one beside a machine (the mod has no vanilla redstone source to use). */
    static final Block LEVER = new Block(BlockBehaviour.Properties.m_284310_()) {
        @Override
        public boolean m_7899_(BlockState state) {
            return true;
        }

        @Override
        public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
            return 15;
        }
    };

    private K1() {
    }

    static void lever(BlockPos pos) {
        GAME.overworld.m_7731_(pos, LEVER.m_49966_(), 3);
    }

    /** A fresh player standing at x, z in k1's area, with the client playing as them. */
    static ServerPlayer player(String name, int x, int z) {
        ServerPlayer p = GAME.newPlayer(name);
        p.m_6034_(x + 0.5, 64, z + 0.5);
        GAME.client.join(GAME.overworld, p);
        return p;
    }

    /** Selects the first free hotbar slot (slot 0 if none is free) and puts the stack there. */
    /** The client plays as the host's player again (other areas' tests expect it), with no screen open. */
    static void leave() {
        GAME.client.join(GAME.overworld, GAME.player);
    }

    static ItemStack hold(ServerPlayer player, ItemStack stack) {
        int slot = 0;
        while (slot < 8 && !player.m_150109_().m_8020_(slot).m_41619_()) slot++;
        player.m_150109_().f_35977_ = slot == 8 ? 0 : slot;
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, stack);
        return stack;
    }

    /** Right-click in the air with the main hand. */
    static InteractionResult use(ServerPlayer player) {
        return player.f_8941_.useItem(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
    }

    /** Right-clicks the top face of the block at pos with the main hand. */
    static InteractionResult useOn(ServerPlayer player, BlockPos pos) {
        return player.f_8941_.useItemOn(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND),
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** Places the stack's block at pos on a stone floor (two wide), standing three blocks south. */
    static void place(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.m_9236_().m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        player.m_9236_().m_7731_(pos.m_7495_().m_122029_(), Blocks.f_50069_.m_49966_(), 3);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 3.5);
        hold(player, stack);
        useOn(player, pos.m_7495_());
        hold(player, ItemStack.f_41583_);
    }

    /** Puts the stack into slot i of the player's open (server) menu, as a click with it on the cursor. */
    static void put(ServerPlayer player, int slot, ItemStack stack) {
        player.f_36096_.m_142503_(stack);
        player.f_36096_.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    static Screen screen() {
        return GAME.client.f_91080_;
    }

    /** Everything one frame draws (HUD and open screen). */
    static String frame() {
        return String.join("\n", GAME.client.renderFrame(0, 0).drawnText);
    }

    /** The n-th (0-based) widget labelled text on the open screen. */
    static AbstractWidget widget(String text, int n) {
        return screen().widgets.stream().filter(w -> w.getMessage().getString().equals(text)).skip(n).findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + text + " #" + n));
    }

    /** Clicks the n-th widget labelled text with the left mouse button, through the screen. */
    static void click(String text, int n) {
        AbstractWidget w = widget(text, n);
        assertTrue(screen().m_6375_(w.centerX(), w.centerY(), 0), "click on " + text + " was not taken");
    }

    static void click(String text) {
        click(text, 0);
    }

    static int money(ServerPlayer p) {
        return p.getCapability(MoneyProvider.MONEY).resolve().orElseThrow().getMoney();
    }

    static int tokens(ServerPlayer p) {
        return p.getCapability(EcoProvider.ECO).resolve().orElseThrow().getTokens();
    }

    static int count(ServerPlayer p, Item item) {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            if (p.m_150109_().m_8020_(i).m_150930_(item)) n += p.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }
}
