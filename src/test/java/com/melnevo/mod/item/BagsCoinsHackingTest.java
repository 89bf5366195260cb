/*
 * Each test boots the game harness, makes a fresh server player and drives it through the Play
 * helpers. The tests cover three kinds of item: a bottle bag's menu and slot filtering, coins that
 * turn a held stack into money, and the chain of duplicator, jammer and terminal override used on
 * a deposit machine and a shop. The third test changes a shared config value and spawns an
 * officer, and a finally block puts both back even when the use throws.
 */
package com.melnevo.mod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.melnevo.mod.block.entity.ShopBlockEntity;
import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModVillagers;
import com.melnevo.mod.menu.BottleBagMenu;
import com.melnevo.mod.suspicion.SuspicionCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class BagsCoinsHackingTest {

    @Test
    void aBagOpensAMenuOfItsSizeTakesOnlyEmptyBottlesAndKeepsThemInTheStack() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Bagger");
        ItemStack bag = Play.hold(p, new ItemStack(ModItems.MEDIUM_BAG.get()));
        Play.use(p);
        BottleBagMenu menu = assertInstanceOf(BottleBagMenu.class, p.f_36096_);
        // The menu holds 18 bag slots plus the player's 36 inventory slots, so a medium bag opens
        // with 18 slots of its own.
        assertEquals(18 + 36, menu.f_38839_.size());

        Play.put(p, 0, new ItemStack(ModItems.emptyBottle(Material.GLASS).get(), 5));
        // Slot 1 refuses the cola, so the cola stays on the menu's carried stack, which the next
        // assert checks.
        Play.put(p, 1, new ItemStack(ModItems.COLA.get()));
        assertEquals(ModItems.COLA.get(), p.f_36096_.m_142621_().m_41720_());
        // The five bottles are counted from the bag's item stack, not from the menu, so the
        // contents are stored on the stack itself.
        assertEquals(5, ((BottleBagItem) bag.m_41720_()).countBottles(bag));
    }

    @Test
    void coinsPayTheirValueForTheWholeStack() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Coins");
        // Money starts at zero so the final balance is exactly what the coins paid.
        Play.setMoney(p, 0);
        Play.hold(p, new ItemStack(ModItems.COPPER_COIN.get(), 3));
        Play.use(p);
        Play.hold(p, new ItemStack(ModItems.SILVER_COIN.get(), 2));
        Play.use(p);
        // Every coin in the stack is paid at once, at 50 for copper and 100 for silver: 3 * 50 + 2
        // * 100 = 350.
        assertEquals(3 * 50 + 2 * 100, Play.money(p));
        // Each use consumed its whole stack, so the hand is empty.
        assertTrue(Play.held(p).m_41619_());
    }

    @Test
    void jammerShieldsTheMachineDuplicatorArmsItAndTheOverrideOpensAShop() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Hacker");
        BlockPos machine = new BlockPos(30020, 64, 0);
        Play.place(p, machine, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        DepositMachineBlockEntity be = (DepositMachineBlockEntity) game.overworld.m_7702_(machine);
        // Sneak stays down for every use on the machine and the shop below, and is released only
        // at the end.
        p.setShiftKeyDown(true);

        // Unshielded, the duplicator arms the machine and raises suspicion.
        Play.hold(p, new ItemStack(ModItems.CREDIT_CHIP_DUPLICATOR.get(), 2));
        Play.use(p, machine, Direction.NORTH);
        // Whether the machine is armed is asked at the current game time, and so is the shield
        // below.
        assertTrue(be.isDuplicatorArmed(game.overworld.m_46467_()));
        // The player is new, so their suspicion is exactly the configured duplicator amount.
        assertEquals(MelnevoConfig.COMMON.duplicatorSuspicion.get(), SuspicionCapability.get(p));

        ItemStack jammer = Play.hold(p, new ItemStack(ModItems.SIGNAL_JAMMER.get()));
        Play.use(p, machine, Direction.NORTH);
        assertTrue(be.isFraudShielded(game.overworld.m_46467_()));
        // Each use of the jammer costs it one point of damage.
        assertEquals(1, jammer.m_41773_());

        // An officer nearby who always detects: fined, +25 suspicion, jammer gone.
        Villager cop = new Villager(EntityType.f_20492_, game.overworld);
        cop.m_34375_(cop.m_7141_().m_35565_(ModVillagers.POLICE.get()));
        cop.m_6034_(30022, 64, 2);
        game.overworld.m_7967_(cop);
        Play.setMoney(p, 6000);
        // The configured chance is saved and forced to 1.0 so that detection always happens; the
        // finally block restores it and removes the officer even if the use throws.
        double chance = MelnevoConfig.COMMON.jammerDetectChance.get();
        MelnevoConfig.COMMON.jammerDetectChance.set(1.0);
        int before = SuspicionCapability.get(p);
        try {
            Play.use(p, machine, Direction.NORTH);
        } finally {
            MelnevoConfig.COMMON.jammerDetectChance.set(chance);
            cop.m_146870_();
        }
        // The detected player is fined 5000 of their 6000.
        assertEquals(1000, Play.money(p));
        assertEquals(before + 25, SuspicionCapability.get(p));
        // Detection destroys the jammer, so the stack held earlier is now empty.
        assertTrue(jammer.m_41619_());

        BlockPos shopPos = new BlockPos(30026, 64, 0);
        Play.place(p, shopPos, new ItemStack(ModBlocks.SHOP.get()));
        Play.hold(p, new ItemStack(ModItems.SHOP_TERMINAL_OVERRIDE.get()));
        Play.use(p, shopPos, Direction.NORTH);
        assertTrue(((ShopBlockEntity) game.overworld.m_7702_(shopPos)).isHackable());
        // The override brings the total suspicion to 75, and at that total the player is marked
        // hunted.
        assertEquals(75, SuspicionCapability.get(p));
        assertTrue(SuspicionCapability.isHunted(p));
        p.setShiftKeyDown(false);
    }
}
