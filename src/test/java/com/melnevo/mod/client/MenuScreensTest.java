/*
 * Drives a booted client through the mod's block menus and checks two things: each menu the server
 * opens shows the matching screen, and the buttons on those screens reach the server. Every test
 * logs in its own player through ClientPlay.player at a separate x coordinate, places a block and
 * opens it through open. It then clicks labelled widgets or raw panel coordinates and reads the
 * result twice: from server state (money, item counts, tokens) and from the text of the next
 * rendered frame. Closing a screen must also close the server menu, which several tests check
 * right after a close. After each test the client goes back to the host player.
 */
package com.melnevo.mod.client;

import static com.melnevo.mod.Play.count;
import static com.melnevo.mod.Play.money;
import static com.melnevo.mod.Play.power;
import static com.melnevo.mod.Play.tokens;
import static com.melnevo.mod.client.ClientPlay.GAME;
import static com.melnevo.mod.client.ClientPlay.click;
import static com.melnevo.mod.client.ClientPlay.frame;
import static com.melnevo.mod.client.ClientPlay.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.block.entity.LabelForgerBlockEntity;
import com.melnevo.mod.client.screen.BottleAlchemiserScreen;
import com.melnevo.mod.client.screen.BottleBagScreen;
import com.melnevo.mod.client.screen.BottleCompactorScreen;
import com.melnevo.mod.client.screen.BottleInfusedOvenScreen;
import com.melnevo.mod.client.screen.DepositMachineScreen;
import com.melnevo.mod.client.screen.EcoShopScreen;
import com.melnevo.mod.client.screen.ElectronicsWorkbenchScreen;
import com.melnevo.mod.client.screen.IndustryMachineScreen;
import com.melnevo.mod.client.screen.LabelForgerScreen;
import com.melnevo.mod.client.screen.QualityMachineScreen;
import com.melnevo.mod.client.screen.ShopScreen;
import com.melnevo.mod.client.screen.TrashCanScreen;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.shop.EcoShopEntries;
import com.melnevo.mod.shop.ShopCategory;
import com.melnevo.mod.shop.ShopEntries;
import com.melnevo.mod.util.MoneyFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuScreensTest {

    /**
     * Runs after every test, including a failing one, so a screen or logged-in player left by one
     * test never carries into the next.
     */
    @AfterEach
    void clientBackToTheHostPlayer() {
        ClientPlay.leave();
    }

    /** Opens the block at pos with an empty hand (hotbar slot 8) and returns the screen the client shows. */
    static AbstractContainerScreen<?> open(ServerPlayer p, BlockPos pos) {
        // The slot is fixed before the use so the interaction never depends on whatever slot an
        // earlier step left selected.
        p.m_150109_().f_35977_ = 8;
        Play.use(p, pos);
        AbstractContainerScreen<?> s = assertInstanceOf(AbstractContainerScreen.class, screen());
        // Fails when the client shows a screen whose menu differs on m_6772_ from the menu the
        // server opened for p, which would send later clicks to the wrong menu.
        assertSame(p.f_36096_.m_6772_(), s.m_6262_().m_6772_());
        return s;
    }

    @Test
    void eachMenuTheServerOpensShowsItsScreen() {
        ServerPlayer p = ClientPlay.player("Opener", 50000, 10);
        // A LinkedHashMap keeps insertion order, so the blocks are placed and opened in the listed
        // order at predictable positions.
        Map<Block, Class<?>> screens = new LinkedHashMap<>();
        screens.put(ModBlocks.DEPOSIT_MACHINE.get(), DepositMachineScreen.class);
        screens.put(ModBlocks.SHOP.get(), ShopScreen.class);
        screens.put(ModBlocks.ECO_SHOP.get(), EcoShopScreen.class);
        screens.put(ModBlocks.TRASH_CAN.get(), TrashCanScreen.class);
        screens.put(ModBlocks.ELECTRONICS_WORKBENCH.get(), ElectronicsWorkbenchScreen.class);
        screens.put(ModBlocks.LABEL_FORGER.get(), LabelForgerScreen.class);
        screens.put(ModBlocks.BOTTLE_COMPACTOR.get(), BottleCompactorScreen.class);
        screens.put(ModBlocks.BOTTLE_ALCHEMISER.get(), BottleAlchemiserScreen.class);
        screens.put(ModBlocks.BOTTLE_INFUSED_OVEN.get(), BottleInfusedOvenScreen.class);
        // The washer and crusher are checked against the shared QualityMachineScreen and
        // IndustryMachineScreen classes rather than screens of their own.
        screens.put(ModBlocks.BOTTLE_WASHER.get(), QualityMachineScreen.class);
        screens.put(ModBlocks.BOTTLE_CRUSHER.get(), IndustryMachineScreen.class);
        // Starts at the player's x and steps 4 per block, so the eleven blocks sit at x 50000
        // through 50040, short of the 50050 used by the deposit test.
        int x = 50000;
        for (Map.Entry<Block, Class<?>> e : screens.entrySet()) {
            BlockPos pos = new BlockPos(x, 64, 10);
            Play.place(p, pos, new ItemStack(e.getKey()));
            AbstractContainerScreen<?> s = open(p, pos);
            assertInstanceOf(e.getValue(), s);
            // One frame is drawn before closing, so a screen that throws while rendering fails
            // here rather than passing unseen.
            frame();
            // Closing from the client side must also close the server side: afterwards there is no
            // screen, and f_36096_ is back to f_36095_.
            s.m_7379_();
            assertNull(screen());
            assertSame(p.f_36095_, p.f_36096_, "server menu closed with the screen");
            x += 4;
        }
        // The bag opens from the hand rather than from a placed block, so it goes into an empty
        // slot and is used with Play.use(p), which takes no position.
        Play.holdInEmptySlot(p, new ItemStack(ModItems.SMALL_BAG.get()));
        Play.use(p);
        assertInstanceOf(BottleBagScreen.class, screen());
        frame();
    }

    @Test
    void depositProcessButtonPaysAndTheShownBalanceFollows() {
        ServerPlayer p = ClientPlay.player("ScreenDepositor", 50050, 10);
        // With the balance at zero, the first frame must show the formatted 0, and any balance
        // seen later equals exactly what the deposit paid.
        GAME.type(p, "/money set ScreenDepositor 0");
        BlockPos pos = new BlockPos(50050, 64, 10);
        Play.place(p, pos, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        open(p, pos);
        assertTrue(frame().contains("gui.melnevo.balance [" + MoneyFormat.format(0) + "]"));
        Play.put(p, 0, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 4));

        // The process button pays for the four bottles and also closes the screen, which the next
        // two assertions confirm on both sides.
        click("gui.melnevo.process");
        int paid = money(p);
        assertTrue(paid > 0, "deposit paid");
        assertNull(screen());
        assertSame(p.f_36095_, p.f_36096_, "the server heard the menu close");
        // A fresh screen has to show the new balance, so the displayed balance follows the server
        // rather than staying cached in the old screen.
        open(p, pos);
        assertTrue(frame().contains("gui.melnevo.balance [" + MoneyFormat.format(paid) + "]"));
    }

    @Test
    void shopBuyExchangeAndHackButtonsReachTheServer() {
        ServerPlayer p = ClientPlay.player("ScreenShopper", 50100, 10);
        GAME.type(p, "/money set ScreenShopper 100000");
        BlockPos pos = new BlockPos(50100, 64, 10);
        Play.place(p, pos, new ItemStack(ModBlocks.SHOP.get()));
        open(p, pos);
        // Building the entries lets the test read the same first DRINKS item and price that the
        // screen's grid lists in its first cell.
        ShopEntries.build();
        Item first = ShopEntries.getItems(ShopCategory.DRINKS).get(0);
        int price = ShopEntries.getPrice(first);
        // the first grid cell: the grid starts 72, 36 into the 230 x 236 panel
        int left = (GAME.client.guiWidth - 230) / 2;
        int top = (GAME.client.guiHeight - 236) / 2;
        // The click lands 9 pixels inside the first cell. With guiWidth 480, left is (480 - 230) /
        // 2 = 125, so x is 125 + 72 + 9 = 206.
        assertTrue(screen().m_6375_(left + 72 + 9, top + 36 + 9, 0));
        // Raising the quantity to 2 before buying is why two items arrive and twice the price is
        // taken.
        click("+");
        click("gui.melnevo.buy");
        assertEquals(2, count(p, first));
        assertEquals(100000 - 2 * price, money(p));
        assertTrue(frame().contains("gui.melnevo.balance [" + MoneyFormat.format(100000 - 2 * price) + "]"));

        int before = money(p);
        // The exchanges use the current quantity: two of Items.f_42616_ after the buy, then "-"
        // drops it to one, and exchanging one back leaves a count of 1. Money ending below before
        // shows that the round trip costs money overall.
        click("gui.melnevo.exchange_to_emerald");
        assertEquals(2, count(p, Items.f_42616_));
        click("-");
        click("gui.melnevo.exchange_to_money");
        assertEquals(1, count(p, Items.f_42616_));
        assertTrue(money(p) < before);

        // the hack button shows only while the shop's hack window is open
        GAME.client.tick();
        assertTrue(!ClientPlay.widget("gui.melnevo.hack_grab", 0).f_93624_);
        // The hacker is the same player as p, so the item counts read through p show what the grab
        // added.
        ServerPlayer hacker = p;
        // The screen is closed first so the shift-use with the override item goes to the placed
        // block, not to an open menu.
        screen().m_7379_();
        Play.holdInEmptySlot(hacker, new ItemStack(ModItems.SHOP_TERMINAL_OVERRIDE.get()));
        // Shift is held only for this one use; releasing it afterwards makes the open on the next
        // line a plain open.
        hacker.setShiftKeyDown(true);
        Play.use(hacker, pos);
        hacker.setShiftKeyDown(false);
        open(hacker, pos);
        // The reopened screen starts with nothing selected, so the first cell is clicked again
        // before grabbing.
        assertTrue(screen().m_6375_(left + 72 + 9, top + 36 + 9, 0));
        GAME.client.tick();
        assertTrue(ClientPlay.widget("gui.melnevo.hack_grab", 0).f_93624_);
        int had = count(p, first);
        click("gui.melnevo.hack_grab");
        // One grab adds exactly one of the selected item, whatever count the earlier buy left.
        assertEquals(had + 1, count(p, first));
    }

    @Test
    void ecoShopBuyButtonsSpendTokens() {
        ServerPlayer p = ClientPlay.player("EcoBuyer", 50150, 10);
        // A fixed balance of 300 makes the expected balance after a buy exactly 300 minus the
        // item's cost.
        GAME.type(p, "/melnevo eco set EcoBuyer 300");
        BlockPos pos = new BlockPos(50150, 64, 10);
        Play.place(p, pos, new ItemStack(ModBlocks.ECO_SHOP.get()));
        open(p, pos);
        assertTrue(frame().contains("gui.melnevo.eco_tokens [300]"));
        Item fifth = EcoShopEntries.items().get(4);
        // Index 4 picks the fifth buy button, matching the fifth entry of EcoShopEntries.items().
        click("gui.melnevo.buy", 4);
        assertEquals(1, count(p, fifth));
        assertEquals(300 - EcoShopEntries.getCost(fifth), tokens(p));
        // The frame must show the token count the server now holds, so the label follows the
        // purchase.
        assertTrue(frame().contains("gui.melnevo.eco_tokens [" + tokens(p) + "]"));
    }

    @Test
    void workbenchAssembleAndLabelForgerForgeReachTheServer() {
        ServerPlayer p = ClientPlay.player("Crafter", 50200, 10);
        BlockPos bench = new BlockPos(50200, 64, 10);
        Play.place(p, bench, new ItemStack(ModBlocks.ELECTRONICS_WORKBENCH.get()));
        // Three of Items.f_42587_ plus one each of two other items go into the inventory, and the
        // assemble step must use up all three f_42587_.
        p.m_150109_().m_36054_(new ItemStack(Items.f_42587_, 3));
        p.m_150109_().m_36054_(new ItemStack(Items.f_42153_, 1));
        p.m_150109_().m_36054_(new ItemStack(Items.f_42027_, 1));
        open(p, bench);
        GAME.client.tick();
        // Before power reaches the bench, the assemble widget's f_93623_ must be false.
        assertTrue(!ClientPlay.widget("gui.melnevo.assemble", 0).f_93623_, "unpowered bench cannot assemble");
        // Power goes to the neighbour m_122012_ of the bench, and a client tick lets the button
        // pick up the change before the click.
        power(GAME.overworld, bench.m_122012_());
        GAME.client.tick();
        click("gui.melnevo.assemble");
        assertEquals(1, count(p, ModItems.MICROCHIP.get()));
        assertEquals(0, count(p, Items.f_42587_));
        screen().m_7379_();

        BlockPos forger = new BlockPos(50204, 64, 10);
        Play.place(p, forger, new ItemStack(ModBlocks.LABEL_FORGER.get()));
        open(p, forger);
        // The inputs go straight into the forger menu's slots through the LabelForgerBlockEntity
        // slot constants, so the test skips dragging items.
        Play.put(p, LabelForgerBlockEntity.SLOT_BOTTLE, new ItemStack(ModItems.EMPTY_BOTTLE.get()));
        Play.put(p, LabelForgerBlockEntity.SLOT_PAPER, new ItemStack(Items.f_42516_));
        Play.put(p, LabelForgerBlockEntity.SLOT_INK, new ItemStack(Items.f_42532_));
        Play.put(p, LabelForgerBlockEntity.SLOT_IRON, new ItemStack(Items.f_42416_));
        click("gui.melnevo.forge");
        // The output is read from the open menu's own slot list at SLOT_OUTPUT, which shows what
        // the server produced after forge.
        ItemStack out = p.f_36096_.f_38839_.get(LabelForgerBlockEntity.SLOT_OUTPUT).m_7993_();
        assertTrue(EmptyBottleItem.isDirty(out), "a forged dirty bottle");
        assertTrue(p.f_36096_.f_38839_.get(LabelForgerBlockEntity.SLOT_PAPER).m_7993_().m_41619_());
    }
}
