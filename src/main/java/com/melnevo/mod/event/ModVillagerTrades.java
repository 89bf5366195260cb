/*
 * Registers trade offers for two custom villager professions when Forge posts a
 * VillagerTradesEvent. The handler passes the profession's trade lists, keyed by level, to one
 * method per profession, and each of those appends listings built by small helpers. Every helper
 * returns a lambda that builds a new MerchantOffer each time the game asks the listing for an
 * offer. Its arguments are the cost stack, then the result stack, then the use limit, the
 * experience reward and a 0.05 price multiplier.
 */
package com.melnevo.mod.event;

import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModVillagers;
import com.melnevo.mod.item.DrinkType;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds trades for the mod's custom villager professions:
 *   - Hacker villagers trade electronic components.
 *   - Clerk villagers trade drinks and empty bottles.
 */
@Mod.EventBusSubscriber(modid = "melnevo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModVillagerTrades {

    /**
     * Runs once for each profession type posted on the Forge bus; professions other than the two
     * checked fall through with their trade lists unchanged.
     */
    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        if      (event.getType() == ModVillagers.HACKER.get()) hackerTrades(event.getTrades());
        else if (event.getType() == ModVillagers.CLERK.get())  clerkTrades(event.getTrades());
    }

    // ── Hacker trades ────────────────────────────────────────────────────────

    private static void hackerTrades(Int2ObjectMap<List<VillagerTrades.ItemListing>> t) {
        // Novice: basic parts for emeralds
        t.get(1).add(sellStack(new ItemStack(ModItems.MICROCHIP.get()),
                new ItemStack(Items.f_42616_, 6), 8, 8));
        // The first int after the cost stack is the use limit and the second is the experience
        // granted, so the capacitor costs 4 of the payment item, allows 8 trades and gives 8
        // experience.
        t.get(1).add(sellStack(new ItemStack(ModItems.CAPACITOR.get()),
                new ItemStack(Items.f_42616_, 4), 8, 8));

        // Apprentice: antenna and data card
        t.get(2).add(sellStack(new ItemStack(ModItems.SIGNAL_ANTENNA.get()),
                new ItemStack(Items.f_42616_, 10), 5, 12));
        // Higher levels trade fewer times for more experience: the data card allows 4 uses at 12
        // experience each.
        t.get(2).add(sellStack(new ItemStack(ModItems.ENCRYPTED_DATA_CARD.get()),
                new ItemStack(Items.f_42616_, 14), 4, 12));

        // Journeyman: hacked firmware for diamonds
        t.get(3).add(sellStack(new ItemStack(ModItems.HACKED_FIRMWARE.get()),
                new ItemStack(Items.f_42415_, 3), 2, 30));
        // Expert: buys signal jammers
        t.get(4).add(buyStack(new ItemStack(ModItems.SIGNAL_JAMMER.get()),
                new ItemStack(Items.f_42616_, 24), 2, 30));
    }

    // ── Clerk trades ─────────────────────────────────────────────────────────

    private static void clerkTrades(Int2ObjectMap<List<VillagerTrades.ItemListing>> t) {
        // Novice: water and glass bottles
        t.get(1).add(sell(DrinkType.WATER,  1, 12, 2));
        // buyBottle takes the bottle, count, payment, uses and experience in that order, so here
        // the villager takes 6 empty bottles and gives 1 payment item, 16 times, for 1 experience.
        t.get(1).add(buyBottle(ModItems.EMPTY_BOTTLE.get(), 6, 1, 16, 1));

        // Apprentice: cola and aluminium bottles
        t.get(2).add(sell(DrinkType.COLA, 1, 10, 5));
        t.get(2).add(buyBottle(ModItems.EMPTY_BOTTLE_ALUMINIUM.get(), 8, 1, 16, 5));

        // Journeyman: energy drinks and plastic bottles
        t.get(3).add(sell(DrinkType.ENERGY, 2, 8, 10));
        t.get(3).add(buyBottle(ModItems.EMPTY_BOTTLE_PLASTIC.get(), 8, 1, 16, 10));

        // Expert: golden crate
        t.get(4).add(sellItem(new ItemStack(ModItems.GOLDEN_CRATE.get()), 12, 6, 15));

        // Master: golden nectar
        t.get(5).add(sell(DrinkType.GOLDEN_NECTAR, 16, 4, 30));
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static VillagerTrades.ItemListing sellStack(ItemStack result, ItemStack cost, int maxUses, int xp) {
        // The two stacks are built once in hackerTrades and captured by the lambda, and each offer
        // receives them through m_41777_ rather than as the captured instances themselves.
        return (entity, rand) -> new MerchantOffer(cost.m_41777_(), result.m_41777_(), maxUses, xp, 0.05f);
    }

    private static VillagerTrades.ItemListing buyStack(ItemStack wanted, ItemStack payment, int maxUses, int xp) {
        // Same argument order as sellStack with the roles swapped: the wanted item is the cost and
        // the payment is what the player receives, so the jammer trade takes one jammer and
        // returns 24 of the payment item.
        return (entity, rand) -> new MerchantOffer(wanted.m_41777_(), payment.m_41777_(), maxUses, xp, 0.05f);
    }

    /** Clerk sells a drink for {@code emeralds} emeralds. */
    private static VillagerTrades.ItemListing sell(DrinkType type, int emeralds, int maxUses, int xp) {
        // The drink is looked up in ModItems.DRINKS each time an offer is built, and both stacks
        // are new for every offer; sell(DrinkType.COLA, 1, 10, 5) gives 1 payment item for 1 cola,
        // 10 uses and 5 experience.
        return (entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, emeralds),
                new ItemStack(ModItems.DRINKS.get(type).get(), 1),
                maxUses, xp, 0.05f);
    }

    private static VillagerTrades.ItemListing sellItem(ItemStack result, int emeralds, int maxUses, int xp) {
        // Unlike sellStack, the cost here is a count of the fixed payment item, while the result
        // stack passed in is shared and reaches each offer through m_41777_.
        return (entity, rand) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, emeralds),
                result.m_41777_(),
                maxUses, xp, 0.05f);
    }

    /** Clerk buys {@code count} bottles for {@code emeralds} emeralds. */
    private static VillagerTrades.ItemListing buyBottle(Item bottle, int count,
            int emeralds, int maxUses, int xp) {
        return (entity, rand) -> new MerchantOffer(
                new ItemStack(bottle, count),
                new ItemStack(Items.f_42616_, emeralds),
                maxUses, xp, 0.05f);
    }
}
