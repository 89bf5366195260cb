/*
 * Holds the fixed recycling recipes for each IndustryStation, filled once in the static
 * initializer. The order within each list matters: find walks the list and returns the first
 * recipe whose input item and count are met, while accepts checks only the item type. Item
 * suppliers are resolved only when a recipe is matched, not while the table is built. Every
 * station constant has an entry, and each recipe is created through IndustryRecipe.of, so each one
 * uses the station's default duration.
 */
package com.melnevo.mod.industry;

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * Static recycling recipes per industry station.
 */
public final class IndustryRecipes {
    /**
     * EnumMap keyed by station. Its values are immutable List.of lists, so callers of of cannot
     * change a station's recipes.
     */
    private static final Map<IndustryStation, List<IndustryRecipe>> TABLE = new EnumMap<>(IndustryStation.class);

    static {
        // --- Bottle Crusher ---
        TABLE.put(IndustryStation.BOTTLE_CRUSHER, List.of(
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE, 1, ModItems.BOTTLE_GLASS_SHARD, 1),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE_PLASTIC, 1, ModItems.PLASTIC_PELLETS, 1),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE_ALUMINIUM, 1, ModItems.ALUMINIUM_SHEET, 1)
        ));
        // --- Advanced Bottle Crusher ---
        TABLE.put(IndustryStation.ADVANCED_BOTTLE_CRUSHER, List.of(
                IndustryRecipe.of(ModBlocks.COMPRESSED_BOTTLE_CUBE, 1, ModItems.BOTTLE_GLASS_SHARD, 6),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE, 1, ModItems.BOTTLE_GLASS_SHARD, 2),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE_PLASTIC, 1, ModItems.PLASTIC_PELLETS, 2),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE_ALUMINIUM, 1, ModItems.ALUMINIUM_SHEET, 2)
        ));
        // --- Plastic Separator ---
        TABLE.put(IndustryStation.PLASTIC_SEPARATOR, List.of(
                IndustryRecipe.of(ModBlocks.PLASTIC_COMPRESSED_CUBE, 1, ModItems.PLASTIC_PELLETS, 8),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE_PLASTIC, 2, ModItems.PLASTIC_PELLETS, 3)
        ));
        // --- Glass Cleaner ---
        TABLE.put(IndustryStation.GLASS_CLEANER, List.of(
                IndustryRecipe.of(ModBlocks.COMPRESSED_BOTTLE_CUBE, 1, ModBlocks.RECYCLED_GLASS_BLOCK, 1),
                IndustryRecipe.of(ModItems.BOTTLE_GLASS_SHARD, 2, ModBlocks.RECYCLED_GLASS_PANE, 1)
        ));
        // --- Aluminium Processor ---
        TABLE.put(IndustryStation.ALUMINIUM_PROCESSOR, List.of(
                IndustryRecipe.of(ModItems.ALUMINIUM_SHEET, 16, ModBlocks.ALUMINIUM_COMPRESSED_CUBE, 1),
                IndustryRecipe.of(ModItems.BOTTLE_CAP_PILE, 1, ModItems.ALUMINIUM_SHEET, 1),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE_ALUMINIUM, 2, ModItems.ALUMINIUM_SHEET, 3)
        ));
        // --- Bottle Printer ---
        TABLE.put(IndustryStation.BOTTLE_PRINTER, List.of(
                IndustryRecipe.of(ModBlocks.COMPRESSED_TRASH_BLOCK, 1, ModItems.RECYCLED_PAPER, 4),
                IndustryRecipe.of(ModItems.RECYCLED_PAPER, 1, ModItems.BOTTLE_CANVAS, 1)
        ));
        // --- Plastic Furnace ---
        TABLE.put(IndustryStation.PLASTIC_FURNACE, List.of(
                IndustryRecipe.of(ModBlocks.ALUMINIUM_COMPRESSED_CUBE, 1, ModItems.MOLTEN_ALUMINIUM, 4),
                IndustryRecipe.of(ModItems.PLASTIC_PELLETS, 9, ModBlocks.PLASTIC_BLOCK, 1),
                IndustryRecipe.of(ModItems.ALUMINIUM_SHEET, 2, ModItems.MOLTEN_ALUMINIUM, 1)
        ));
        // --- Recycling Factory ---
        TABLE.put(IndustryStation.RECYCLING_FACTORY, List.of(
                IndustryRecipe.of(ModItems.BOTTLE_GLASS_SHARD, 8, ModBlocks.RECYCLED_GLASS_BLOCK, 2),
                IndustryRecipe.of(ModItems.SCRAP_METAL, 4, ModItems.MACHINE_PART, 1),
                IndustryRecipe.of(ModBlocks.COMPRESSED_TRASH_BLOCK, 1, ModItems.SCRAP_METAL, 3)
        ));
        // --- Material Separator ---
        TABLE.put(IndustryStation.MATERIAL_SEPARATOR, List.of(
                IndustryRecipe.of(ModItems.SCRAP_METAL, 2, ModItems.ALUMINIUM_SHEET, 1),
                IndustryRecipe.of(ModBlocks.COMPRESSED_TRASH_BLOCK, 1, ModItems.SCRAP_METAL, 2),
                IndustryRecipe.of(ModItems.BOTTLE_CAP_PILE, 1, ModItems.ALUMINIUM_SHEET, 1)
        ));
        // --- Industrial Recycler (All-In-One) ---
        TABLE.put(IndustryStation.INDUSTRIAL_RECYCLER, List.of(
                IndustryRecipe.of(ModBlocks.ALUMINIUM_COMPRESSED_CUBE, 1, ModItems.ALUMINIUM_SHEET, 4),
                IndustryRecipe.of(ModBlocks.PLASTIC_COMPRESSED_CUBE, 1, ModItems.PLASTIC_PELLETS, 4),
                IndustryRecipe.of(ModBlocks.COMPRESSED_BOTTLE_CUBE, 1, ModItems.BOTTLE_GLASS_SHARD, 4),
                IndustryRecipe.of(ModBlocks.ALUMINIUM_BLOCK, 1, ModItems.ALUMINIUM_SHEET, 4),
                IndustryRecipe.of(ModBlocks.PLASTIC_BLOCK, 1, ModItems.PLASTIC_PELLETS, 4),
                IndustryRecipe.of(ModBlocks.RECYCLED_GLASS_BLOCK, 1, ModItems.BOTTLE_GLASS_SHARD, 3)
        ));
        // --- Plastic Processor ---
        TABLE.put(IndustryStation.PLASTIC_PROCESSOR, List.of(
                IndustryRecipe.of(ModItems.PLASTIC_PELLETS, 16, ModBlocks.PLASTIC_COMPRESSED_CUBE, 1),
                IndustryRecipe.of(ModItems.PLASTIC_PELLETS, 9, ModBlocks.PLASTIC_BLOCK, 1),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE_PLASTIC, 5, ModBlocks.PLASTIC_BLOCK, 1)
        ));
        // --- Glass Processor ---
        TABLE.put(IndustryStation.GLASS_PROCESSOR, List.of(
                IndustryRecipe.of(ModItems.BOTTLE_GLASS_SHARD, 4, ModBlocks.RECYCLED_GLASS_BLOCK, 1),
                IndustryRecipe.of(ModItems.BOTTLE_GLASS_SHARD, 2, ModBlocks.RECYCLED_GLASS_PANE, 1),
                IndustryRecipe.of(ModItems.EMPTY_BOTTLE, 8, ModBlocks.COMPRESSED_BOTTLE_CUBE, 1)
        ));
    }

    private IndustryRecipes() {}

    public static List<IndustryRecipe> of(IndustryStation station) {
        // The empty-list fallback covers any station without an entry, so find returns null and
        // accepts returns false for it instead of failing.
        return TABLE.getOrDefault(station, List.of());
    }

    /** When several recipes match the same stack, the first one is returned. */
    public static IndustryRecipe find(IndustryStation station, ItemStack stack) {
        // Ordering picks the larger conversion first. For example, at PLASTIC_PROCESSOR a stack of
        // 20 pellets meets the 16-pellet recipe and yields a compressed cube. A stack of 12 fails
        // that check, then meets the 9-pellet recipe and yields a plastic block.
        for (IndustryRecipe recipe : of(station)) {
            if (recipe.matches(stack)) return recipe;
        }
        // Returns null when nothing matches, which includes empty stacks and stacks below every
        // recipe's input count.
        return null;
    }

    /** Whether the station accepts the material at all (regardless of quantity). */
    public static boolean accepts(IndustryStation station, ItemStack stack) {
        // Ignores counts. For example, a single plastic pellet at PLASTIC_PROCESSOR is accepted
        // even though find returns null for it until 9 are present.
        for (IndustryRecipe recipe : of(station)) {
            if (recipe.isInput(stack)) return true;
        }
        return false;
    }
}
