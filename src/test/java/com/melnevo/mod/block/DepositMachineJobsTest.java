/*
 * Exercises the deposit machine end to end through player actions and the block entity's
 * item-handler sides. One test pays for glass bottles, a bag of plastic bottles and a special
 * bottle, checking tokens, the global count and contract progress, and it rejects a counterfeit.
 * Another installs upgrade kits, feeds bottles through side handlers, collects coins from the
 * bottom, breaks the multi-cell cabinet and triggers an activator with redstone. The last deposits
 * 101 single bottles to check the streak pay. Each test boots its own game at its own x position,
 * so the machines stay apart.
 */
package com.melnevo.mod.block;

import static com.melnevo.mod.Play.count;
import static com.melnevo.mod.Play.deposit;
import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.money;
import static com.melnevo.mod.Play.place;
import static com.melnevo.mod.Play.power;
import static com.melnevo.mod.Play.tokens;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.melnevo.mod.contract.Contract;
import com.melnevo.mod.contract.ContractType;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.event.RecyclingEventManager;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.BottleBagItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.menu.DepositMachineMenu;
import com.melnevo.mod.quality.Quality;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import com.melnevo.mod.machine.MachineTier;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class DepositMachineJobsTest {

    /** A fresh player standing at x, a stone floor under x..x+1, and the deposit machine placed on it. */
    static ServerPlayer placeMachine(Launcher game, String name, int x) {
        // The extra stone at x+1 supports the machine's second column; place itself only lays
        // stone under x.
        ServerPlayer p = game.newPlayer(name);
        game.overworld.m_7731_(new BlockPos(x + 1, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        place(p, new BlockPos(x, 64, 0), new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        return p;
    }

    @Test
    void bottlesBagAndSpecialBottleArePaidAndCountedCounterfeitsAndEmptySlotAnswer() {
        Launcher game = Launcher.boot();
        ServerPlayer p = placeMachine(game, "Depositor", 20000);
        BlockPos master = new BlockPos(20000, 64, 0);
        assertInstanceOf(DepositMachineBlockEntity.class, game.overworld.m_7702_(master));
        assertTrue(game.overworld.m_8055_(new BlockPos(20000, 65, 0)).m_60713_(ModBlocks.DEPOSIT_MACHINE.get()));

        // Open it with an empty hand, clicking the upper cell: the menu opens at the master.
        hold(p, ItemStack.f_41583_);
        use(p, new BlockPos(20000, 65, 0), Direction.SOUTH);
        DepositMachineMenu menu = assertInstanceOf(DepositMachineMenu.class, p.f_36096_);

        MelnevoSavedData data = MelnevoSavedData.get(game.server);
        // No server-wide multiplier left over from other tests in this JVM.
        RecyclingEventManager.forceStop(game.server);
        // Drive and boost are cleared as well, so the payouts below are the plain amounts.
        data.clearDrive();
        data.clearBoost();
        // A deposit-glass contract on this player's board. Its progress rises for glass and for
        // the special glass bottle, but not for the bag of plastic bottles.
        Contract contract = new Contract(ContractType.DEPOSIT_GLASS, 1000, 100, 0, "", 0, 0L);
        data.contracts().board(p).add(contract);
        // The global counter is shared across the server, so the test compares against the value
        // read now rather than against zero.
        long global = data.globalBottles();
        game.newMessages(p);

        // 10 premium glass bottles: 10 x 100 cents x 1.35.
        ItemStack glass = new ItemStack(ModItems.EMPTY_BOTTLE.get(), 10);
        Quality.set(glass, Quality.PREMIUM);
        deposit(p, glass);
        assertEquals(1350, money(p));
        // One token per bottle whatever the quality: 10 bottles give 10 tokens.
        assertEquals(10, tokens(p));
        assertEquals(global + 10, data.globalBottles());
        assertEquals(10, contract.getProgress());
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());

        // A bag with 4 plastic bottles pays the raw deposit, 4 x 50; the emptied bag stays in the slot.
        ItemStackHandler bag = new ItemStackHandler();
        bag.setStackInSlot(0, new ItemStack(ModItems.EMPTY_BOTTLE_PLASTIC.get(), 4));
        ItemStack bagStack = new ItemStack(ModItems.SMALL_BAG.get());
        // The bag's contents are stored under the BagInventory key of the stack's tag, as an
        // ItemStackHandler's NBT, which is the form the machine reads back.
        bagStack.m_41784_().m_128365_("BagInventory", bag.serializeNBT());
        deposit(p, bagStack);
        assertEquals(1350 + 200, money(p));
        // Bottles inside the bag earn tokens too: 10 + 4 = 14.
        assertEquals(14, tokens(p));
        assertInstanceOf(BottleBagItem.class, menu.f_38839_.get(0).m_7993_().m_41720_());
        // Shift-clicks the emptied bag out of slot 0 so the next deposit finds the input empty.
        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, p);

        // A premium glass special bottle: base 100 x its multiplier.
        double mult = ModBottleTypes.getDepositMultiplier(ModBottleTypes.PREMIUM_GLASS.get());
        deposit(p, new ItemStack(ModBottleTypes.PREMIUM_GLASS.get()));
        // 1550 is the balance so far. The special bottle's pay is truncated to an int; for
        // example, a multiplier of 1.5 would add 150.
        assertEquals(1550 + (int) (100 * mult), money(p));
        assertEquals(11, contract.getProgress());

        // A counterfeit comes back with its message and pays nothing.
        int before = money(p);
        game.newMessages(p);
        deposit(p, new ItemStack(ModBottleTypes.FAKE_GLASS.get()));
        assertEquals(before, money(p));
        assertTrue(game.newMessages(p).contains("msg.melnevo.counterfeit_rejected"));
        // count sums the whole inventory, so this shows the fake bottle came back to the player
        // instead of staying in the machine.
        assertEquals(1, count(p, ModBottleTypes.FAKE_GLASS.get()));
    }

    /**
     * Returns the item handler the block entity exposes on the given side; orElseThrow fails the
     * test if that side offers none.
     */
    static IItemHandler handler(Launcher game, BlockPos master, Direction side) {
        return game.overworld.m_7702_(master).getCapability(ForgeCapabilities.ITEM_HANDLER, side).resolve().orElseThrow();
    }

    @Test
    void kitsInstallAndAutoSortOrTheActivatorTurnFedBottlesIntoCoins() {
        Launcher game = Launcher.boot();
        ServerPlayer p = placeMachine(game, "Upgrader", 20010);
        BlockPos master = new BlockPos(20010, 64, 0);
        DepositMachineBlockEntity be = (DepositMachineBlockEntity) game.overworld.m_7702_(master);
        game.newMessages(p);

        hold(p, new ItemStack(ModBottleTypes.SPEED_UPGRADE.get(), 2));
        // Clicking the upper cell of the second column still reaches the master's block entity,
        // and one kit is used from the stack of two.
        use(p, new BlockPos(20011, 65, 0), Direction.SOUTH);
        assertEquals(MachineTier.COMPACT, be.tier());
        assertEquals(1, p.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // A second use of the same kit is refused with a message, and the stack stays at 1.
        use(p, master, Direction.SOUTH);
        assertEquals(1, p.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertTrue(game.newMessages(p).containsAll(List.of("msg.melnevo.upgrade_installed [item.melnevo.speed_upgrade]",
                "msg.melnevo.upgrade_already_installed")));

        // In this run each kit raises the tier one step: the speed kit gave COMPACT, the tier 3
        // kit gives ADVANCED, and auto-sort gives HIGH_SPEED.
        hold(p, new ItemStack(ModItems.DEPOSIT_UPGRADE_TIER3.get()));
        use(p, master, Direction.SOUTH);
        assertEquals(MachineTier.ADVANCED, be.tier());
        hold(p, new ItemStack(ModBottleTypes.AUTO_SORT_UPGRADE.get()));
        use(p, master, Direction.SOUTH);
        assertEquals(MachineTier.HIGH_SPEED, be.tier());
        assertTrue(p.m_21120_(InteractionHand.MAIN_HAND).m_41619_());

        // A hopper feeds the side: aluminium bottles become copper coins, glass ones silver, out of the bottom.
        handler(game, master, Direction.NORTH).insertItem(0, new ItemStack(ModItems.EMPTY_BOTTLE_ALUMINIUM.get(), 5), false);
        // One tick after each insert lets auto-sort move the bottles to the output before the next
        // check.
        game.tick(1);
        handler(game, master, Direction.EAST).insertItem(0, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 3), false);
        game.tick(1);
        IItemHandler coins = handler(game, master, Direction.DOWN);
        // Output slot 0 holds the five copper coins and slot 1 the three silver ones: one coin per
        // bottle.
        assertEquals(5, coins.extractItem(0, 64, false).m_41613_());
        ItemStack silver = coins.extractItem(1, 64, false);
        assertTrue(silver.m_150930_(ModItems.SILVER_COIN.get()));
        assertEquals(3, silver.m_41613_());

        // Breaking any cell removes the whole cabinet and spills the input and one kit per installed upgrade.
        // The Filter kit (part of tier 3) makes the hopper side refuse counterfeits.
        assertEquals(2, handler(game, master, Direction.NORTH).insertItem(0, new ItemStack(ModBottleTypes.FAKE_CAN.get(), 2), false).m_41613_());
        // No tick runs before the break, so these two plastic bottles are still in the input and
        // drop as the fifth item.
        handler(game, master, Direction.NORTH).insertItem(0, new ItemStack(ModItems.EMPTY_BOTTLE_PLASTIC.get(), 2), false);
        p.f_8941_.destroyBlock(p, new BlockPos(20011, 65, 0));
        // Every cell that WideMachineBlock.cells lists for this master and facing is checked, not
        // only the cell that was broken.
        for (BlockPos cell : WideMachineBlock.cells(master, Direction.NORTH)) assertTrue(game.overworld.m_8055_(cell).m_60795_());
        // Only item entities whose block x is 20010 are counted, which keeps drops from the other
        // machines in the same world out of the list.
        List<Item> dropped = game.overworld.allEntities().stream().filter(e -> e instanceof ItemEntity && e.m_20183_().m_123341_() == 20010)
                .map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList();
        assertTrue(dropped.containsAll(List.of(ModItems.EMPTY_BOTTLE_PLASTIC.get(), ModBottleTypes.SPEED_UPGRADE.get(),
                ModBottleTypes.STORAGE_UPGRADE.get(), ModBottleTypes.FILTER_UPGRADE.get(), ModBottleTypes.AUTO_SORT_UPGRADE.get())));
        // There are five entities in all, so the tier 3 kit comes back as the storage and filter
        // kits and not as itself.
        assertEquals(5, dropped.size());

        // Without Auto-Sort the bottles wait; a rising redstone edge on the activator beside it converts them.
        placeMachine(game, "Activator", 20020);
        BlockPos master2 = new BlockPos(20020, 64, 0);
        BlockPos activator = new BlockPos(20019, 64, 0);
        // The activator sits at x 20019, beside the master cell; the lever later goes one block
        // further out, at 20018.
        game.overworld.m_7731_(activator, ModBlocks.DEPOSIT_ACTIVATOR.get().m_49966_(), 3);
        handler(game, master2, Direction.NORTH).insertItem(0, new ItemStack(ModItems.EMPTY_BOTTLE_PLASTIC.get(), 4), false);
        game.tick(2);
        assertEquals(4, handler(game, master2, Direction.NORTH).getStackInSlot(0).m_41613_());
        // The lever powers its neighbours, including the activator at 20019. No tick runs before
        // the asserts, so the conversion happens during the block update itself.
        power(game.overworld, new BlockPos(20018, 64, 0));
        assertTrue(handler(game, master2, Direction.NORTH).getStackInSlot(0).m_41619_());
        ItemStack copper = handler(game, master2, Direction.DOWN).getStackInSlot(0);
        assertTrue(copper.m_150930_(ModItems.COPPER_COIN.get()));
        // Plastic bottles pay copper here too: four bottles give four coins.
        assertEquals(4, copper.m_41613_());
    }

    @Test
    void theHundredthDepositInARowPaysTheMegaStreakDoubleOnce() {
        Launcher game = Launcher.boot();
        ServerPlayer p = placeMachine(game, "Streaker", 20100);
        hold(p, ItemStack.f_41583_);
        use(p, new BlockPos(20100, 64, 0), Direction.SOUTH);
        DepositMachineMenu menu = assertInstanceOf(DepositMachineMenu.class, p.f_36096_);
        MelnevoSavedData data = MelnevoSavedData.get(game.server);
        RecyclingEventManager.forceStop(game.server);
        data.clearDrive();
        int[] paid = new int[102];
        for (int n = 1; n <= 101; n++) {
            // Boost is cleared before every deposit so that only the streak changes the pay.
            data.clearBoost();
            int before = money(p);
            deposit(p, new ItemStack(ModItems.emptyBottle(Material.GLASS).get()));
            paid[n] = money(p) - before;
        }
        // One bottle alone earns no streak bonus; from 50 in a row it is x1.5, and the 100th pays x2 once.
        assertEquals((int) (paid[1] * 1.5), paid[99]);
        assertEquals(paid[1] * 2, paid[100]);
        assertEquals((int) (paid[1] * 1.5), paid[101]);
    }
}
