/*
 * The first test decodes global loot modifiers from JSON through their registered codecs and
 * applies them to an empty loot list, checking that the chance and count fields are respected. The
 * second test places a shop, a workbench and a deposit machine, lets nearby villagers take their
 * jobs, and compares their trade lists. The third test checks that a clerk appears by itself at a
 * shop near a bell. The fourth test checks that the creative tab lists every item in the mod and
 * that a special bottle shows its deposit in its tooltip. The tests remove every villager they
 * spawn in finally blocks.
 */
package com.melnevo.mod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.melnevo.mod.Play;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModCreativeTab;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModVillagers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class LootVillagersVillageTest {

    /** A loot modifier as a global-loot-modifier JSON names it: by its registered codec's id. */
    private static IGlobalLootModifier modifier(String id, String json) {
        Codec<? extends IGlobalLootModifier> codec = RegistryManager
                .get(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).getValue(new ResourceLocation("melnevo", id));
        // result() is empty when the JSON does not decode, and orElseThrow then fails the test.
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().orElseThrow();
    }

    @Test
    void theLootModifiersAddTheirStacksWhenTheirChanceHits() {
        Launcher.boot();
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        // The seed is fixed at 3, but the outcome does not depend on it: the chances are 1.0 or
        // 0.0, and min equals max, so every count is fixed.
        LootContext context = new LootContext(RandomSource.m_216335_(3));
        modifier("add_bottle", "{\"conditions\":[],\"chance\":1.0,\"min\":2,\"max\":2}").apply(loot, context);
        modifier("add_item", "{\"conditions\":[],\"item\":\"melnevo:microchip\",\"chance\":1.0,\"min\":3,\"max\":3}")
                .apply(loot, context);
        // A chance of 0.0 never adds anything, so the loot ends with exactly the two stacks above.
        modifier("add_item", "{\"conditions\":[],\"item\":\"melnevo:microchip\",\"chance\":0.0,\"min\":1,\"max\":1}")
                .apply(loot, context);
        assertEquals(2, loot.size());
        assertEquals(ModItems.EMPTY_BOTTLE.get(), loot.get(0).m_41720_());
        assertEquals(2, loot.get(0).m_41613_());
        assertEquals(ModItems.MICROCHIP.get(), loot.get(1).m_41720_());
        assertEquals(3, loot.get(1).m_41613_());
    }

    @Test
    void villagersTakeTheJobOfANearbyJobBlockAndOfferItsTrades() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Mayor");
        // The three job blocks are 30 blocks apart on z, and each villager stands 3 blocks from
        // its own block, so each villager can only take the job next to it.
        BlockPos shop = new BlockPos(34100, 64, 0);
        BlockPos bench = new BlockPos(34100, 64, 30);
        BlockPos machine = new BlockPos(34100, 64, 60);
        Play.place(p, shop, new ItemStack(ModBlocks.SHOP.get()));
        Play.place(p, bench, new ItemStack(ModBlocks.ELECTRONICS_WORKBENCH.get()));
        Play.place(p, machine, new ItemStack(ModBlocks.DEPOSIT_MACHINE.get()));
        Villager clerk = villagerAt(game, shop.m_7918_(0, 0, 3));
        Villager hacker = villagerAt(game, bench.m_7918_(0, 0, 3));
        Villager police = villagerAt(game, machine.m_7918_(0, 0, 3));
        try {
            // A single tick is enough for all three villagers to take their jobs.
            game.tick(1);
            assertEquals(ModVillagers.CLERK.get(), clerk.m_7141_().m_35571_());
            assertEquals(ModVillagers.HACKER.get(), hacker.m_7141_().m_35571_());
            assertEquals(ModVillagers.POLICE.get(), police.m_7141_().m_35571_());

            List<MerchantOffer> offers = clerk.m_6616_();
            assertEquals(List.of(ModItems.WATER_BOTTLE.get(), Items.f_42616_), results(offers));
            // The stacks are compared by their text because ItemStack does not define value
            // equality; the second offer's stack must be six empty bottles.
            assertEquals(new ItemStack(ModItems.EMPTY_BOTTLE.get(), 6).toString(), offers.get(1).m_45352_().toString());
            assertEquals(List.of(ModItems.MICROCHIP.get(), ModItems.CAPACITOR.get()), results(hacker.m_6616_()));
            // The police villager has no trades.
            assertTrue(police.m_6616_().isEmpty());
        } finally {
            // The villagers are removed even when an assert fails, so they do not stay in the
            // world.
            clerk.m_146870_();
            hacker.m_146870_();
            police.m_146870_();
        }
    }

    private static Villager villagerAt(Launcher game, BlockPos pos) {
        Villager v = new Villager(EntityType.f_20492_, game.overworld);
        // The villager is centred on the block, at +0.5 on x and on z.
        v.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        game.overworld.m_7967_(v);
        return v;
    }

    private static List<Item> results(List<MerchantOffer> offers) {
        // This maps each offer to the item of its result stack, keeping the offers' order.
        return offers.stream().map(o -> o.m_45368_().m_41720_()).collect(Collectors.toList());
    }

    @Test
    void theVillageFallbackPutsAClerkAtAShopNearABell() {
        Launcher game = Launcher.boot();
        ServerPlayer p = game.newPlayer("Villager");
        // The bell and the shop are 10 blocks apart on x.
        BlockPos bell = new BlockPos(34300, 64, 50);
        BlockPos shop = new BlockPos(34310, 64, 50);
        game.overworld.m_7731_(bell, Blocks.f_50680_.m_49966_(), 3);
        Play.place(p, shop, new ItemStack(ModBlocks.SHOP.get()));
        p.m_6034_(34300.5, 64, 55.5);
        // The box extends 6 blocks around the shop; it is empty before the ticks run, so any
        // villager found in it afterwards arrived during those 200 ticks.
        AABB aroundShop = new AABB(shop).m_82400_(6);
        assertTrue(game.overworld.m_45976_(Villager.class, aroundShop).isEmpty());
        game.tick(200);
        List<Villager> staff = game.overworld.m_45976_(Villager.class, aroundShop);
        try {
            // Exactly one villager must have been placed, and it must be a clerk.
            assertEquals(1, staff.size());
            assertEquals(ModVillagers.CLERK.get(), staff.get(0).m_7141_().m_35571_());
        } finally {
            staff.forEach(Villager::m_146870_);
        }
    }

    @Test
    void theCreativeTabListsEveryItemAndSpecialBottlesShowTheirDepositAndRate() {
        Launcher game = Launcher.boot();
        CreativeModeTab tab = ModCreativeTab.MELNEVO_TAB.get();
        // The tab's contents are built before they are read; the true argument is passed as shown.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        Set<Item> listed = tab.m_260957_().stream().map(ItemStack::m_41720_).collect(Collectors.toSet());
        // Every item registered under the melnevo namespace that the tab does not list is
        // collected here, so a failure names the missing items.
        List<ResourceLocation> missing = ForgeRegistries.ITEMS.getKeys().stream()
                .filter(id -> id.m_135827_().equals("melnevo"))
                .filter(id -> !listed.contains(ForgeRegistries.ITEMS.getValue(id)))
                .collect(Collectors.toList());
        assertEquals(List.of(), missing);

        // The tooltip lines are joined with newlines and passed as the failure message, so a
        // failing assert shows the whole tooltip.
        String tip = new ItemStack(ModBottleTypes.PREMIUM_GLASS.get()).m_41651_(game.player, TooltipFlag.f_256752_)
                .stream().map(c -> c.getString()).collect(Collectors.joining("\n"));
        assertTrue(tip.contains("Melnevo: 2 zł") && tip.contains("2x standard rate"), tip);
    }
}
