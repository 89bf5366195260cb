/*
 * The first test uses the guide book on the client side and checks that its screen opens, and then
 * trades two stacked items to a clerk for one guide book. The second test loads and fires the
 * bottle launcher, with and without Bottle Barrage, and counts the thrown bottles. The third test
 * checks the timing of the infinite bottle's periodic gift. The launcher and infinite bottle tests
 * run at their own coordinates and count entities or inventory items within them.
 */
package com.melnevo.mod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.Play;
import com.melnevo.mod.client.screen.GuideBookScreen;
import com.melnevo.mod.entity.ThrownBottleEntity;
import com.melnevo.mod.init.ModEnchantments;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModVillagers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class ToolItemsTest {

    @Test
    void theGuideBookOpensItsScreenAndAClerkSwapsABookForOne() {
        Launcher game = Launcher.boot();
        // The client player's held stack is saved here, and the finally block restores it after
        // closing the screen.
        ItemStack before = Play.held(game.player);
        Play.hold(game.player, new ItemStack(ModItems.GUIDE_BOOK.get()));
        try {
            // The item is used through the client's game mode, so opening the screen happens on
            // the client side.
            game.client.f_91072_.useItem(InteractionHand.MAIN_HAND);
            assertInstanceOf(GuideBookScreen.class, game.client.f_91080_);
        } finally {
            game.client.m_91152_(null);
            Play.hold(game.player, before);
        }

        ServerPlayer p = game.newPlayer("Reader");
        Villager clerk = new Villager(EntityType.f_20492_, game.overworld);
        clerk.m_34375_(clerk.m_7141_().m_35565_(ModVillagers.CLERK.get()));
        clerk.m_6034_(30040, 64, 0);
        game.overworld.m_7967_(clerk);
        Play.hold(p, new ItemStack(Items.f_42517_, 2));
        // The player interacts with the clerk while holding two of the item; one is taken and a
        // guide book is added to the inventory.
        p.m_36157_(clerk, InteractionHand.MAIN_HAND);
        // The clerk is removed before the asserts so that a failing assert does not leave it in
        // the world.
        clerk.m_146870_();
        assertEquals(1, Play.held(p).m_41613_());
        assertTrue(p.m_150109_().m_36063_(new ItemStack(ModItems.GUIDE_BOOK.get())));
    }

    @Test
    void theLauncherLoadsAnEmptyBottleThenFiresOneOrThreeWithBarrage() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Launcher");
        p.m_6034_(30060.5, 64, 0.5);
        AABB around = new AABB(new BlockPos(30060, 64, 0)).m_82400_(4);
        // Slot 5 holds two plastic bottles as the launcher's ammunition.
        p.m_150109_().m_6836_(5, new ItemStack(ModItems.emptyBottle(Material.PLASTIC).get(), 2));
        ItemStack launcher = Play.hold(p, new ItemStack(ModItems.BOTTLE_LAUNCHER.get()));

        // The first use only loads a bottle: slot 5 drops to 1 and nothing is thrown yet. The
        // second use fires it.
        Play.use(p);
        assertEquals(1, p.m_150109_().m_8020_(5).m_41613_());
        assertEquals(0, game.overworld.m_6443_(ThrownBottleEntity.class, around, e -> true).size());
        Play.use(p);
        assertEquals(1, game.overworld.m_6443_(ThrownBottleEntity.class, around, e -> true).size());

        launcher.m_41663_(ModEnchantments.BOTTLE_BARRAGE.get(), 1);
        // The ticks let the first bottle fly on, which is why the count below uses a box widened
        // by 30.
        game.tick(10);
        Play.use(p);
        Play.use(p);
        // A second load and fire with Barrage adds three bottles to the one already thrown, and
        // the two loads have used up both bottles in slot 5.
        assertEquals(1 + 3, game.overworld.m_6443_(ThrownBottleEntity.class, around.m_82400_(30), e -> true).size());
        assertTrue(p.m_150109_().m_8020_(5).m_41619_());
    }

    @Test
    void theInfiniteBottleGivesABottleEvery200TicksWhileHeld() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Infinite");
        p.m_6034_(30080.5, 64, 0.5);
        Play.hold(p, new ItemStack(ModItems.INFINITE_BOTTLE.get()));
        // After 199 ticks there is no bottle yet, and the 200th tick brings exactly one.
        game.tick(199);
        assertEquals(0, bottles(p));
        game.tick(1);
        assertEquals(1, bottles(p));
    }

    private static int bottles(ServerPlayer p) {
        int n = 0;
        // Empty bottles are added up across every inventory slot, counting stack sizes rather than
        // slots.
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            if (p.m_150109_().m_8020_(i).m_41720_() instanceof EmptyBottleItem) n += p.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }
}
