/*
 * Builds the main shop catalogue once, on first use. It stores a price per item and an ordered
 * item list per category. Drinks come first from ModItems.DRINKS, priced by their type's
 * totalPriceCents, followed by fixed resource, food and misc lists. getPrice scales the stored
 * base price by the economyDifficulty percentage from config. getItems returns a category's list
 * in the order build added its items. Every public lookup calls build first.
 */
package com.melnevo.mod.shop;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.DrinkItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

public class ShopEntries {

    /**
     * Base prices before difficulty scaling; a second put for the same item replaces its price,
     * while its category list gains a second entry.
     */
    private static final Map<Item, Integer> PRICES = new LinkedHashMap<>();
    /**
     * EnumMap iterates in enum order; a category only gets a list when cat adds to it, and nothing
     * here adds to EXCHANGE, so getItems returns an empty list for it.
     */
    private static final EnumMap<ShopCategory, List<Item>> CATEGORIES =
            new EnumMap<>(ShopCategory.class);
    private static boolean built = false;

    /**
     * The flag is set before filling, so an exception partway through leaves a partial catalogue
     * that later calls will not retry.
     */
    public static synchronized void build() {
        if (built) return;
        built = true;

        // Entries in ModItems.DRINKS that are not DrinkItem instances are skipped by addDrink and
        // get no price.
        for (RegistryObject<Item> ro : ModItems.DRINKS.values())
            addDrink(ro.get());
        res(Items.f_41837_,    100);
        res(Items.f_41905_,     50);
        res(Items.f_42594_,     30);
        res(Items.f_42329_,     10);
        res(Items.f_41830_,     20);
        res(Items.f_41832_,     20);
        res(Items.f_42413_,     80);
        res(Items.f_42414_,     80);
        res(Items.f_42416_,    500);
        res(Items.f_41913_,   4500);
        res(Items.f_151052_,   300);
        res(Items.f_42417_,    800);
        res(Items.f_42451_,     60);
        res(Items.f_42534_,    120);
        res(Items.f_42692_,     90);
        res(Items.f_42415_,  10000);
        res(Items.f_41959_,  90000);
        res(Items.f_42616_,    100);
        res(Items.f_42418_,  80000);
        res(Items.f_41904_,     60);
        res(Items.f_42027_,     25);
        res(Items.f_42398_,      5);
        res(Items.f_42401_,     40);
        res(Items.f_42454_,    200);
        res(Items.f_42403_,    150);
        res(Items.f_42525_,    120);
        res(Items.f_41999_,    400);

        food(Items.f_42406_,    60);
        food(Items.f_42410_,    50);
        food(Items.f_42580_,   120);
        food(Items.f_42486_,   120);
        food(Items.f_42582_,   100);
        food(Items.f_42436_,  8000);
        food(Items.f_42677_,   400);
        food(Items.f_42619_,    40);
        food(Items.f_42620_,    40);
        food(Items.f_42674_,    70);
        food(Items.f_42572_,    30);
        food(Items.f_42502_,   600);
        food(Items.f_42780_,    30);

        misc(Items.f_42000_,    15);
        misc(Items.f_42385_,  1500);
        misc(Items.f_42386_,  1500);
        misc(Items.f_42383_,  1200);
        misc(Items.f_42384_,   800);
        misc(Items.f_42387_,   800);
        misc(Items.f_42390_, 30000);
        misc(Items.f_42388_, 28000);
        misc(Items.f_42740_,  1000);
        misc(Items.f_42411_,   800);
        misc(Items.f_42412_,    20);
        misc(Items.f_42468_,  2500);
        misc(Items.f_42469_,  4000);
        misc(Items.f_42470_,  3500);
        misc(Items.f_42471_,  2000);
        misc(Items.f_42584_,  1500);
        misc(Items.f_42612_,  1000);
        misc(Items.f_41996_,   800);
        misc(Items.f_42446_,   700);
        misc(Items.f_42447_,   800);
        misc(Items.f_42009_,   250);
        misc(Items.f_41962_,   300);
        misc(Items.f_41960_,   200);

        // ── Melnevo special items ──────────────────
        misc(ModItems.EMPTY_BOTTLE.get(),          100);
        misc(ModItems.EMPTY_BOTTLE_ALUMINIUM.get(), 50);
        misc(ModItems.EMPTY_BOTTLE_PLASTIC.get(),   50);
        misc(ModItems.SMALL_BAG.get(),              800);
        misc(ModItems.MEDIUM_BAG.get(),            2000);
        misc(ModItems.LARGE_BAG.get(),             4500);
        misc(ModItems.LEATHER_BAG.get(),           1500);
        misc(ModItems.IRON_CRATE.get(),            3500);
        misc(ModItems.GOLDEN_CRATE.get(),          9000);
    }

    private static void addDrink(Item item) {
        if (item instanceof DrinkItem d) {
            // The drink's price is taken from its type's totalPriceCents rather than from a fixed
            // number here.
            PRICES.put(item, d.getType().totalPriceCents());
            cat(ShopCategory.DRINKS, item);
        }
    }

    /**
     * Each helper records the price and appends the item to its category, so the call order above
     * is the display order within a category.
     */
    private static void res(Item item, int p) { PRICES.put(item, p); cat(ShopCategory.RESOURCES, item); }
    private static void food(Item item, int p) { PRICES.put(item, p); cat(ShopCategory.FOOD, item); }
    private static void misc(Item item, int p) { PRICES.put(item, p); cat(ShopCategory.MISC, item); }

    private static void cat(ShopCategory category, Item item) {
        // The list is created the first time a category receives an item.
        CATEGORIES.computeIfAbsent(category, k -> new ArrayList<>()).add(item);
    }

    /**
     * Example: a base price of 100 at 150% gives 150; a base of 50 at 1% gives 0 after integer
     * division, which Math.max lifts to 1. Unlisted items return null.
     */
    public static Integer getPrice(Item item) {
        build();
        Integer base = PRICES.get(item);
        if (base == null) return null;
        int pct = 100;
        // If reading the config throws, pct stays at 100 and the unscaled base price is used.
        try { pct = MelnevoConfig.COMMON.economyDifficulty.get(); } catch (Exception ignored) {}
        // At exactly 100% the stored base is returned without any arithmetic.
        if (pct == 100) return base;
        // The product is computed in long so a large base such as 90000 times a large percentage
        // cannot overflow int before the division.
        return Math.max(1, (int) ((long) base * pct / 100));
    }

    /** Ordered list of items for a category (defaults to empty). */
    public static List<Item> getItems(ShopCategory cat) {
        build();
        // Returns the stored list itself rather than a copy, so a caller that modifies it changes
        // the shop; the empty default is immutable.
        return CATEGORIES.getOrDefault(cat, List.of());
    }
}
