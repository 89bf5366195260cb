/*
 * Keeps a separate price list in Eco tokens for a few mod and vanilla items. The list is filled
 * once, on first use. getCost and items each call build first, so callers always read a filled
 * map. Order of insertion is kept, so items() returns entries in the order build adds them.
 */
package com.melnevo.mod.shop;

import com.melnevo.mod.init.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Separate shop priced in Eco tokens, independent from the cent-based shop.
 */
public final class EcoShopEntries {

    /**
     * LinkedHashMap keeps the put order, which items() passes on as the listing order; a missing
     * item simply has no cost.
     */
    private static final Map<Item, Integer> COSTS = new LinkedHashMap<>();
    private static boolean built = false;

    private EcoShopEntries() {}

    public static synchronized void build() {
        // The flag is set before filling, so later calls return at once; synchronized stops two
        // threads from filling the map together.
        if (built) return;
        built = true;

        // Tool upgrades
        COSTS.put(ModItems.RECYCLED_PICKAXE.get(), 500);
        COSTS.put(ModItems.PLASTIC_SHOVEL.get(), 100);

        // Large bags
        COSTS.put(ModItems.LARGE_BAG.get(), 250);
        COSTS.put(ModItems.GOLDEN_CRATE.get(), 600);

        // Special items
        COSTS.put(Items.f_42415_, 200);
        COSTS.put(Items.f_42436_, 150);
        COSTS.put(Items.f_42612_, 30);
        COSTS.put(Items.f_41913_, 80);
        COSTS.put(Items.f_42499_, 5);
    }

    public static Integer getCost(Item item) {
        build();
        // Returns null for any item not listed here, so callers must treat null as "not sold for
        // tokens".
        return COSTS.get(item);
    }

    public static List<Item> items() {
        build();
        // Returns a fresh copy of the keys, so changes by the caller do not alter the price map.
        return new ArrayList<>(COSTS.keySet());
    }
}
