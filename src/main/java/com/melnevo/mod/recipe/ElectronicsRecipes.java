/*
 * Keeps a static registry of the fixed electronics recipes, keyed by id. byId and all call build
 * first, so the map is filled on the first read; build is synchronized and checks the built flag,
 * so later calls return at once. Ingredient items from ModItems are fetched with get() during
 * build, so the first read must come after those items exist, while result items stay behind
 * suppliers until a stack is made.
 */
package com.melnevo.mod.recipe;

import com.melnevo.mod.init.ModItems;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Items;

/**
 * Rejestr receptur elektroniki, zdefiniowanych w kodzie i budowanych
 * leniwie przy pierwszym odczycie.
 */
public class ElectronicsRecipes {

    /**
     * LinkedHashMap keeps definition order, which all() returns; a repeated id would replace the
     * earlier recipe's value in its original position.
     */
    private static final Map<String, ElectronicsRecipe> BY_ID = new LinkedHashMap<>();
    private static boolean built = false;

    public static synchronized void build() {
        if (built) return;
        built = true;

        add(new ElectronicsRecipe("microchip", () -> ModItems.MICROCHIP.get(), 1, false, ElectronicsRecipe.ings(
                Items.f_42587_, 3, Items.f_42153_, 1, Items.f_42027_, 1
        )));
        add(new ElectronicsRecipe("capacitor", () -> ModItems.CAPACITOR.get(), 1, false, ElectronicsRecipe.ings(
                Items.f_151052_, 2, Items.f_42451_, 3, Items.f_42516_, 1
        )));
        // The copper wire ingredient is looked up here at build time, unlike the result supplier.
        add(new ElectronicsRecipe("signal_antenna", () -> ModItems.SIGNAL_ANTENNA.get(), 1, false, ElectronicsRecipe.ings(
                Items.f_42416_, 2, Items.f_42584_, 1, ModItems.COPPER_WIRE.get(), 2
        )));
        add(new ElectronicsRecipe("encrypted_data_card", () -> ModItems.ENCRYPTED_DATA_CARD.get(), 1, false, ElectronicsRecipe.ings(
                ModItems.MICROCHIP.get(), 1, Items.f_42516_, 2, Items.f_42525_, 2
        )));
        // Device recipes consume results of the earlier recipes, e.g. the jammer needs 2
        // microchips, 1 antenna, 1 capacitor and 1 firmware.
        add(new ElectronicsRecipe("signal_jammer", () -> ModItems.SIGNAL_JAMMER.get(), 1, true, ElectronicsRecipe.ings(
                ModItems.MICROCHIP.get(), 2, ModItems.SIGNAL_ANTENNA.get(), 1,
                ModItems.CAPACITOR.get(), 1, ModItems.HACKED_FIRMWARE.get(), 1
        )));
        add(new ElectronicsRecipe("credit_chip_duplicator", () -> ModItems.CREDIT_CHIP_DUPLICATOR.get(), 1, true, ElectronicsRecipe.ings(
                ModItems.MICROCHIP.get(), 3, ModItems.CAPACITOR.get(), 2,
                ModItems.SIGNAL_ANTENNA.get(), 1, ModItems.ENCRYPTED_DATA_CARD.get(), 1
        )));
        add(new ElectronicsRecipe("shop_terminal_override", () -> ModItems.SHOP_TERMINAL_OVERRIDE.get(), 1, true, ElectronicsRecipe.ings(
                ModItems.MICROCHIP.get(), 4, ModItems.CAPACITOR.get(), 3,
                ModItems.SIGNAL_ANTENNA.get(), 2, ModItems.ENCRYPTED_DATA_CARD.get(), 2,
                ModItems.HACKED_FIRMWARE.get(), 1
        )));
    }

    private static void add(ElectronicsRecipe r) { BY_ID.put(r.id(), r); }

    /**
     * Returns null when no recipe has the given id.
     */
    public static ElectronicsRecipe byId(String id) { build(); return BY_ID.get(id); }
    /**
     * List.copyOf returns an unmodifiable snapshot, so callers cannot change the registry through
     * it.
     */
    public static List<ElectronicsRecipe> all() { build(); return List.copyOf(BY_ID.values()); }
}
