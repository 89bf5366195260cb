/*
 * Covers three areas of persistent player and world state: homes, the mod's advancement trigger,
 * and saving MelnevoSavedData. The homes test runs /home set, list, go and delete around the rank
 * limit and compares the whole reply sequence in order. The trigger test looks up the registered
 * trigger, builds two criteria from JSON made by criterion, and checks which criteria metBy
 * reports after ticks. The save test fills the saved data through commands and a deposit, writes
 * it, reloads it and compares the tags.
 */
package com.melnevo.mod.core;

import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.advancement.PerformActionTrigger;
import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.menu.DepositMachineMenu;
import java.util.List;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class HomesWorldDataTest {

    @Test
    void homesAreSetListedVisitedAndDeletedWithinTheRankLimit() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Homer");
        // The player stands here when setting Base, and /home go BASE later must return to exactly
        // these coordinates.
        p.m_6021_(10300.5, 70, 50.5);
        game.newMessages(p);
        game.type(p, "/home set Base");
        // At the starting rank the second home fails with the limit message; after lifetime
        // bottles reach 150 the same command succeeds.
        game.type(p, "/home set shed");
        game.type(p, "/melnevo eco setlifetime Homer 150");
        game.type(p, "/home set shed");
        game.type(p, "/home list");
        p.m_6021_(10350.5, 64, 80.5);
        // The upper-case name finds the home saved as Base, because names are listed and deleted
        // in lower case while the teleport reply echoes the name as typed.
        game.type(p, "/home go BASE");
        assertEquals(10300.5, p.m_20185_());
        assertEquals(70.0, p.m_20186_());
        assertEquals(50.5, p.m_20189_());
        game.type(p, "/home go nowhere");
        game.type(p, "/home delete base");
        // The second delete of the same home must report no such home.
        game.type(p, "/home delete base");
        // The full list is compared in order, so an extra, missing or reordered reply fails the
        // test.
        assertEquals(List.of("Home set: Base", "Home limit reached for your company rank",
                "Set lifetime bottles to 150 for Homer", "Home set: shed", "Homes: base, shed",
                "Teleported to BASE", "No such home", "Home deleted: base", "No such home"), game.newMessages(p));
    }

    /**
     * Builds a criterion object with an action string and a numeric count, as an advancement file
     * would hold it.
     */
    static JsonObject criterion(String action, long count) {
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        json.addProperty("count", count);
        return json;
    }

    @Test
    @SuppressWarnings("unchecked")
    void thePerformTriggerIsRegisteredAndThePollMeetsMoneyAndLifetimeCriteria() {
        Launcher game = Launcher.boot();
        SimpleCriterionTrigger<PerformActionTrigger.TriggerInstance> trigger =
                (SimpleCriterionTrigger<PerformActionTrigger.TriggerInstance>) CriteriaTriggers.m_10597_(PerformActionTrigger.ID);
        // The trigger found by its ID must be the same instance as MelnevoCriteria.PERFORM, not a
        // second copy.
        assertSame(MelnevoCriteria.PERFORM, trigger);
        // Two advancements' criteria as the advancement loader reads them.
        PerformActionTrigger.TriggerInstance rich = trigger.m_5868_(criterion("money", 10000),
                new DeserializationContext(new ResourceLocation("melnevo", "rich")));
        PerformActionTrigger.TriggerInstance veteran = trigger.m_5868_(criterion("lifetime", 500),
                new DeserializationContext(new ResourceLocation("melnevo", "veteran")));

        ServerPlayer p = game.newPlayer("Achiever");
        p.m_6021_(10400.5, 64, 0.5);
        game.type(p, "/money set Achiever 10000");
        game.type(p, "/melnevo eco setlifetime Achiever 499");
        // The ticks give the periodic poll a chance to run before metBy is read.
        game.tick(40);
        // Money set to exactly 10000 meets the rich criterion; lifetime 499 misses 500 and 500
        // meets it, so both counts are inclusive limits.
        assertTrue(trigger.metBy(p).contains(rich));
        assertFalse(trigger.metBy(p).contains(veteran));
        game.type(p, "/melnevo eco setlifetime Achiever 500");
        game.tick(40);
        assertTrue(trigger.metBy(p).contains(veteran));
    }

    @Test
    void worldDataSurvivesSavingAndLoadingTheWorld() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Saver");
        p.m_6021_(10500.5, 64, 3.5);
        game.type(p, "/melnevo goal set 4321");
        game.type(p, "/home set vault");
        game.type(p, "/melnevo drive start glass 30");
        game.type(p, "/contracts");
        // A premium glass bottle through a deposit machine: leaderboard, museum and contract progress.
        game.overworld.m_7731_(new BlockPos(10500, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        game.overworld.m_7731_(new BlockPos(10501, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        hold(p, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        // Using the top face of the block at y 63 puts the machine at y 64, the position that is
        // then used empty-handed.
        use(p, new BlockPos(10500, 63, 0), Direction.UP);
        hold(p, ItemStack.f_41583_);
        use(p, new BlockPos(10500, 64, 0), Direction.SOUTH);
        DepositMachineMenu menu = (DepositMachineMenu) p.f_36096_;
        // Three premium glass bottles go into slot 9, and the two menu calls act on slot 1 and
        // then 0. The one museum discovery asserted after reload comes from these steps.
        p.m_150109_().m_6836_(9, new ItemStack(ModBottleTypes.PREMIUM_GLASS.get(), 3));
        menu.m_150399_(1, 0, ClickType.QUICK_MOVE, p);
        menu.m_6366_(p, 0);

        MelnevoSavedData before = MelnevoSavedData.get(game.server);
        CompoundTag saved = before.m_7176_(new CompoundTag());
        game.overworld.m_8895_().reloadFromSaved();
        MelnevoSavedData after = MelnevoSavedData.get(game.server);
        // A different instance proves the reload built fresh data rather than returning the cached
        // object.
        assertNotSame(before, after);
        CompoundTag loaded = after.m_7176_(new CompoundTag());
        // handledVillages is dropped from both tags, so it is the only key allowed to differ
        // across the save and load.
        saved.m_128473_("handledVillages");
        loaded.m_128473_("handledVillages");
        assertEquals(saved, loaded);
        assertEquals(4321, after.getGoal());
        assertTrue(after.isDriveActive());
        assertEquals(1, after.museum().data(p).discovered().size());
        // The player is moved away first, so arriving back at x 10500.5 proves the home survived
        // the reload.
        p.m_6021_(10550.5, 64, 60.5);
        game.type(p, "/home go vault");
        assertEquals(10500.5, p.m_20185_());
    }
}
