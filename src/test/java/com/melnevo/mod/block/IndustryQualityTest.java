/*
 * Checks the production and quality machines through open-menu slot handling: each test places a
 * machine, fills input slots, advances ticks and reads results out of output slots with take.
 * Grades come from Quality on the taken stacks, and what the machines credit to the player shows
 * up in the IndustrialManager ledger and in the company capability, reached through company.
 * Research recorded on that capability gates the washer, dryer, repair station, sorter and
 * inspector, so those tests complete it before expecting output.
 */
package com.melnevo.mod.block;

import static com.melnevo.mod.Play.hold;
import static com.melnevo.mod.Play.place;
import static com.melnevo.mod.Play.put;
import static com.melnevo.mod.Play.use;
import static com.melnevo.mod.block.MachineHands.take;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.block.entity.QualityMachineBlockEntity;
import com.melnevo.mod.industry.IndustrialManager;
import com.melnevo.mod.industry.IndustryRecipe;
import com.melnevo.mod.industry.IndustryStation;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.menu.QualityMachineMenu;
import com.melnevo.mod.quality.Quality;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class IndustryQualityTest {

    @Test
    void everyIndustryStationRunsItsFirstRecipe() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Stations");
        IndustryStation[] stations = IndustryStation.values();
        // Stations sit two blocks apart along x, and each block is looked up by its station's id
        // in the melnevo namespace, so every enum value must have a matching registered block.
        for (int i = 0; i < stations.length; i++) {
            IndustryStation station = stations[i];
            BlockPos pos = new BlockPos(22400 + 2 * i, 64, 0);
            place(player, pos, new ItemStack(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("melnevo", station.id()))));
            hold(player, ItemStack.f_41583_);
            use(player, pos);
            IndustryRecipe recipe = station.recipes().get(0);
            // Exactly the first recipe's input count goes in, so a full run leaves slot 0 empty.
            put(player, 0, new ItemStack(recipe.input().get(), recipe.inputCount()));
        }
        game.tick(120);
        for (int i = 0; i < stations.length; i++) {
            // The hand is still empty from the first loop, so each use only reopens that station's
            // menu.
            use(player, new BlockPos(22400 + 2 * i, 64, 0));
            ItemStack out = take(player, 1);
            ItemStack expected = stations[i].recipes().get(0).result();
            // The output must match the recipe's result stack and its count.
            assertTrue(ItemStack.m_150942_(expected, out) && out.m_41613_() == expected.m_41613_(), stations[i].id() + " made " + out);
            assertTrue(take(player, 0).m_41619_(), stations[i].id() + " used its input");
        }
    }

    @Test
    void crusherCreditsItsOperatorAndEverySixteenthIsAShipment() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Crusher");
        BlockPos pos = new BlockPos(22500, 64, 0);
        place(player, pos, new ItemStack(ModBlocks.BOTTLE_CRUSHER.get()));
        hold(player, ItemStack.f_41583_);
        use(player, pos);
        put(player, 0, new ItemStack(ModItems.EMPTY_BOTTLE.get(), 16));
        game.newMessages(player);
        // The crusher makes one every 60 ticks: after 15 × 60 = 900 ticks the ledger shows 15 made
        // and no shipment, and the 16th, 60 ticks later, is the first shipment.
        game.tick(15 * 60);
        IndustrialManager.IndustryProfile ledger = IndustrialManager.get(game.server).profile(player.m_20148_());
        assertEquals(15, ledger.production());
        assertEquals(0, ledger.shipments());
        game.tick(60);
        assertEquals(16, ledger.production());
        assertEquals(1, ledger.shipments());
        assertTrue(game.newMessages(player).contains("msg.melnevo.industry_shipment"));
        // All 16 outputs stack in slot 1 of the crusher menu, which is still the open one.
        assertEquals(16, take(player, 1).m_41613_());

        BlockPos crate = pos.m_7918_(3, 0, 0);
        place(player, crate, new ItemStack(ModBlocks.BOTTLE_CRATE.get()));
        hold(player, ItemStack.f_41583_);
        use(player, crate);
        // Using the bottle crate with an empty hand prints its hint and the ledger's two numbers,
        // the 16 made and the one shipment, as a single message.
        assertEquals(List.of("block.melnevo.bottle_crate.hint gui.melnevo.industry_ledger [16, 1]"), game.newMessages(player));
    }

    /**
     * Grades a fresh single bottle of the material and only then sets the count, so all n share
     * the grade's data.
     */
    static ItemStack graded(Material material, Quality quality, int n) {
        ItemStack s = Quality.with(new ItemStack(ModItems.emptyBottle(material).get()), quality);
        s.m_41764_(n);
        return s;
    }

    /** The grade of a stack out of a machine; null when nothing came out. */
    static Quality grade(ItemStack stack) {
        return stack.m_41619_() ? null : Quality.of(stack);
    }

    /**
     * Returns null when the player has no company capability; callers use the result directly.
     */
    static ICompany company(ServerPlayer player) {
        return player.getCapability(CompanyProvider.COMPANY).orElse(null);
    }

    @Test
    void washerWaitsForItsResearchThenWashesDirtyBottlesWetOnWater() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Washer");
        BlockPos pos = new BlockPos(22600, 64, 0);
        place(player, pos, new ItemStack(ModBlocks.BOTTLE_WASHER.get()));
        hold(player, ItemStack.f_41583_);
        use(player, pos);
        put(player, 0, graded(Material.GLASS, Quality.DIRTY, 2));
        put(player, 1, new ItemStack(Items.f_42447_));
        // 200 ticks with a dirty bottle and a water bucket in place still give no output while the
        // research is missing.
        game.tick(200);
        assertTrue(take(player, 2).m_41619_(), "locked without the bottle_washer research");

        // The points are read before the research is completed, so the +1 asserted below comes
        // from the wash.
        int points = company(player).getResearchPoints();
        company(player).completeResearch("bottle_washer");
        game.tick(40 + 150);
        // Of the two dirty bottles, only one comes out WET within these 190 ticks.
        ItemStack washed = take(player, 2);
        assertEquals(Quality.WET, grade(washed));
        assertEquals(1, washed.m_41613_());
        assertTrue(take(player, 1).m_150930_(Items.f_42446_), "the water bucket is emptied into 32 washes");
        assertEquals(points + 1, company(player).getResearchPoints());
    }

    @Test
    void dryerRepairStationAndSorterTakeOnlyTheirGrades() {
        Launcher game = Launcher.boot();
        ServerPlayer player = game.newPlayer("Quality");
        // All three researches are completed before anything is placed, so no machine waits on a
        // lock.
        for (String id : List.of("bottle_dryer", "bottle_repair_station", "auto_sorting")) company(player).completeResearch(id);
        BlockPos dryer = new BlockPos(22620, 64, 0);
        BlockPos repair = new BlockPos(22622, 64, 0);
        BlockPos sorter = new BlockPos(22624, 64, 0);
        place(player, dryer, new ItemStack(ModBlocks.BOTTLE_DRYER.get()));
        place(player, repair, new ItemStack(ModBlocks.BOTTLE_REPAIR_STATION.get()));
        place(player, sorter, new ItemStack(ModBlocks.BOTTLE_SORTER.get()));
        hold(player, ItemStack.f_41583_);
        use(player, dryer);
        put(player, 0, graded(Material.PLASTIC, Quality.WET, 1));
        use(player, repair);
        put(player, 0, graded(Material.GLASS, Quality.CRACKED, 1));
        put(player, 1, new ItemStack(ModItems.BOTTLE_RESIN.get()));
        use(player, sorter);
        put(player, 0, graded(Material.ALUMINIUM, Quality.DIRTY, 1));
        // One shared wait of 330 ticks covers the dryer, the repair station and the sorter.
        game.tick(330);

        use(player, dryer);
        assertEquals(Quality.CLEAN, grade(take(player, 2)));
        use(player, repair);
        assertEquals(Quality.CLEAN, grade(take(player, 2)));
        assertTrue(take(player, 1).m_41619_(), "the resin is used up");
        // The sorter's outputs are slots 2, 3 and 4: the dirty bottle lands in slot 2, and the
        // clean one fed next lands in slot 4 with slot 3 left empty.
        use(player, sorter);
        assertEquals(Quality.DIRTY, grade(take(player, 2)), "dirty bottles go to the first output");

        // The sorter's menu is still open, so this clean bottle goes into the sorter.
        put(player, 0, graded(Material.ALUMINIUM, Quality.CLEAN, 1));
        game.tick(45);
        assertTrue(take(player, 3).m_41619_());
        assertEquals(Quality.CLEAN, grade(take(player, 4)), "clean ones to the third");

        use(player, dryer);
        put(player, 0, graded(Material.PLASTIC, Quality.DIRTY, 1));
        // A dirty plastic bottle gives nothing in 200 ticks, though a wet one was dried within the
        // 330 above.
        game.tick(200);
        assertTrue(take(player, 2).m_41619_(), "the dryer refuses dirty bottles");

        // The inspector rolls each clean bottle. With a clean one in its output, a roll unlike it is
        // held as the result, the machine waits, and the roll comes out once the output is taken.
        company(player).completeResearch("bottle_inspector");
        BlockPos inspector = new BlockPos(22626, 64, 0);
        place(player, inspector, new ItemStack(ModBlocks.BOTTLE_INSPECTOR.get()));
        hold(player, ItemStack.f_41583_);
        use(player, inspector);
        QualityMachineMenu menu = (QualityMachineMenu) player.f_36096_;
        // Output slot 2 is read straight from the open menu without taking it; each round clears
        // the output, feeds one clean bottle and waits 130 ticks, for up to 20 rounds, until a
        // CLEAN roll sits in the output.
        for (int i = 0; i < 20 && grade(menu.f_38839_.get(2).m_7993_()) != Quality.CLEAN; i++) {
            take(player, 2);
            put(player, 0, graded(Material.GLASS, Quality.CLEAN, 1));
            game.tick(130);
        }
        int[] before = new int[Quality.values().length];
        // Counts per grade are snapshotted by level, so the differences below cover only the rolls
        // of the 32-bottle run.
        for (Quality q : Quality.values()) before[q.level] = company(player).getQualityCount(q.level);
        put(player, 0, graded(Material.GLASS, Quality.CLEAN, 32));
        // Ticks one at a time until the machine reports its output full, bounded at 4200, room for
        // 32 rolls at 130 ticks each (4160).
        for (int t = 0; t < 4200 && menu.getBlockedReason() != QualityMachineBlockEntity.BLOCK_OUTPUT_FULL; t++) game.tick(1);
        Quality held = menu.getResultQuality();
        assertNotEquals(Quality.CLEAN, held, "a roll unlike the output is held and waits");
        int rolled = 0;
        // rolled counts every roll recorded since the snapshot; the held roll is not yet among
        // them.
        for (Quality q : Quality.values()) rolled += company(player).getQualityCount(q.level) - before[q.level];
        // Example: with 5 CLEAN rolls before an unlike one, the output holds the earlier CLEAN
        // bottle plus those 5, so 6, while the CLEAN count rose by 5 and the held grade's count
        // has not moved.
        assertEquals(rolled + 1, take(player, 2).m_41613_());
        assertEquals(rolled, company(player).getQualityCount(Quality.CLEAN.level) - before[Quality.CLEAN.level]);
        // Taking the output frees the machine; 130 ticks later the held roll is out, and only then
        // is it counted.
        game.tick(130);
        assertEquals(held, grade(take(player, 2)), "the held roll comes out");
        assertEquals(before[held.level] + 1, company(player).getQualityCount(held.level));
    }
}
