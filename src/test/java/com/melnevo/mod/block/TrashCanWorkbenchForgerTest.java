/*
 * Exercises three block menus on a booted server. Trash cans are filled once with bottles, an
 * electronics workbench crafts from the player's inventory only while powered, and a label forger
 * turns a clean bottle dirty. Each test places its block at its own x, opens it with placeAndOpen,
 * and then acts through the menu or through a packet sent with ShopJobsTest.receive. Results are
 * read back from the inventory, the block entity, the suspicion capability and the chat message
 * keys.
 */
package com.melnevo.mod.block;

import static com.melnevo.mod.Play.count;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.place;
import static com.melnevo.mod.Play.power;
import static com.melnevo.mod.Play.use;
import static com.melnevo.mod.block.ShopJobsTest.receive;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.block.entity.TrashCanBlockEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.menu.ElectronicsWorkbenchMenu;
import com.melnevo.mod.menu.LabelForgerMenu;
import com.melnevo.mod.menu.TrashCanMenu;
import com.melnevo.mod.network.packet.CraftElectronicsPacket;
import com.melnevo.mod.suspicion.SuspicionCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class TrashCanWorkbenchForgerTest {

    /** Places the block from the player's hand on a stone floor at (x, 63, 0) and opens it with an empty hand. */
    static void placeAndOpen(ServerPlayer p, Block block, int x) {
        BlockPos pos = new BlockPos(x, 64, 0);
        place(p, pos, new ItemStack(block));
        hold(p, ItemStack.f_41583_);
        use(p, pos, Direction.SOUTH);
    }

    static int bottles(ServerPlayer p) {
        int n = 0;
        // Counts every EmptyBottleItem in f_35974_ of any material by adding stack sizes, so a
        // stack of 2 and a stack of 1 give 3.
        for (ItemStack s : p.m_150109_().f_35974_) if (s.m_41720_() instanceof EmptyBottleItem) n += s.m_41613_();
        return n;
    }

    @Test
    void trashCansRollZeroToThreeBottlesOnFirstOpeningThatCanBeTakenAndNeverRefill() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Scavenger");
        int rolled = 0;
        // Twelve cans are opened because any single can may roll zero. The final check only needs
        // some can among them to have held a bottle.
        for (int x = 20050; x < 20062; x++) {
            placeAndOpen(p, ModBlocks.TRASH_CAN.get(), x);
            TrashCanMenu menu = assertInstanceOf(TrashCanMenu.class, p.f_36096_);
            int n = 0;
            while (n < 3 && menu.f_38839_.get(n).m_7993_().m_41720_() instanceof EmptyBottleItem) n++;
            for (int i = n; i < 3; i++) assertTrue(menu.f_38839_.get(i).m_7993_().m_41619_());
            // Quick-moving all three slots takes every rolled bottle, so the player's total must
            // equal the sum of all rolls so far.
            for (int i = 0; i < 3; i++) menu.m_150399_(i, 0, ClickType.QUICK_MOVE, p);
            rolled += n;
            assertEquals(rolled, bottles(p));

            // Opening the same can a second time must not roll again, so its block entity's three
            // slots stay empty.
            use(p, new BlockPos(x, 64, 0), Direction.SOUTH);
            TrashCanBlockEntity can = (TrashCanBlockEntity) game.overworld.m_7702_(new BlockPos(x, 64, 0));
            for (int i = 0; i < 3; i++) assertTrue(can.getItems().getStackInSlot(i).m_41619_());
        }
        assertTrue(rolled > 0);
    }

    @Test
    void poweredWorkbenchCraftsFromTheInventoryUnpoweredOrMissingPartsAreRefused() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Tinkerer");
        placeAndOpen(p, ModBlocks.ELECTRONICS_WORKBENCH.get(), 20070);
        assertInstanceOf(ElectronicsWorkbenchMenu.class, p.f_36096_);
        // These three stacks are exactly what one microchip consumes, as shown by all three counts
        // reaching 0 after the craft.
        p.m_150109_().m_36054_(new ItemStack(Items.f_42587_, 3));
        p.m_150109_().m_36054_(new ItemStack(Items.f_42153_, 1));
        p.m_150109_().m_36054_(new ItemStack(Items.f_42027_, 1));
        CraftElectronicsPacket chip = new CraftElectronicsPacket("microchip");
        game.newMessages(p);

        // While unpowered the craft is refused and the inputs stay, here the 3 of Items.f_42587_.
        receive(p, chip, CraftElectronicsPacket::encode, CraftElectronicsPacket::new, CraftElectronicsPacket::handle);
        assertEquals(0, count(p, ModItems.MICROCHIP.get()));
        assertEquals(3, count(p, Items.f_42587_));
        assertTrue(game.newMessages(p).contains("msg.melnevo.workbench_unpowered"));

        // Power is supplied at the neighbouring x of 20071, not at the bench's own position, and
        // that is enough for the next craft to go through.
        power(game.overworld, new BlockPos(20071, 64, 0));
        receive(p, chip, CraftElectronicsPacket::encode, CraftElectronicsPacket::new, CraftElectronicsPacket::handle);
        assertEquals(1, count(p, ModItems.MICROCHIP.get()));
        assertEquals(0, count(p, Items.f_42587_) + count(p, Items.f_42153_) + count(p, Items.f_42027_));
        assertTrue(game.newMessages(p).contains("msg.melnevo.workbench_crafted ["
                + new ItemStack(ModItems.MICROCHIP.get()).m_41786_().getString() + "]"));

        game.newMessages(p);
        // With the inputs used up, a third request fails on missing parts rather than on power.
        receive(p, chip, CraftElectronicsPacket::encode, CraftElectronicsPacket::new, CraftElectronicsPacket::handle);
        assertEquals(1, count(p, ModItems.MICROCHIP.get()));
        assertTrue(game.newMessages(p).contains("msg.melnevo.workbench_missing"));
    }

    @Test
    void forgerTurnsACleanBottleWithPaperInkAndIronIntoADirtyOneAndRaisesSuspicion() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Forger");
        placeAndOpen(p, ModBlocks.LABEL_FORGER.get(), 20080);
        LabelForgerMenu menu = assertInstanceOf(LabelForgerMenu.class, p.f_36096_);
        // Suspicion is read before forging, so the rise of 8 is measured from whatever the player
        // starts with.
        int suspicion = SuspicionCapability.get(p);

        ItemStack[] inputs = {new ItemStack(ModItems.EMPTY_BOTTLE_ALUMINIUM.get()), new ItemStack(Items.f_42516_),
                new ItemStack(Items.f_42532_), new ItemStack(Items.f_42416_)};
        for (ItemStack in : inputs) {
            // Each input goes into inventory slot 9 and is quick-moved from menu slot 5 into the
            // forger, one at a time. The order is the bottle, then Items.f_42516_, f_42532_ and
            // f_42416_.
            p.m_150109_().m_6836_(9, in);
            menu.m_150399_(5, 0, ClickType.QUICK_MOVE, p); // menu slot 5 = inventory slot 9
        }
        // After m_6366_ with id 0, all four input slots must be empty. Slot 4 then holds the
        // result, which is quick-moved to the inventory.
        menu.m_6366_(p, 0);
        for (int i = 0; i < 4; i++) assertTrue(menu.f_38839_.get(i).m_7993_().m_41619_());
        menu.m_150399_(4, 0, ClickType.QUICK_MOVE, p);

        assertEquals(1, count(p, ModItems.EMPTY_BOTTLE_ALUMINIUM.get()));
        // Only one aluminium bottle exists after forging, so the first match in f_35974_ is the
        // forged one.
        ItemStack forged = p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(ModItems.EMPTY_BOTTLE_ALUMINIUM.get()))
                .findFirst().orElseThrow();
        assertTrue(EmptyBottleItem.isDirty(forged));
        assertEquals(suspicion + 8, SuspicionCapability.get(p));
    }
}
