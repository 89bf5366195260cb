package com.melnevo.mod.event.truck;

import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModTruckSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The loot the recycling truck drops: a weighted bonus draw plus a few full core
 * stacks of empty bottles.
 */
public final class TruckLoot {

    /** Number of core stacks always added. */
    public static final int CORE_STACKS = 3;

    /** Size of each core stack. */
    private static final int CORE_COUNT = 64;

    private static final int BONUS_MIN = 9;
    private static final int BONUS_MAX = 15;

    /**
     * A weighted draw. {@code item} is a supplier so registry objects are not
     * resolved at class-init; {@code min}/{@code max} bound the count rolled for that
     * stack.
     */
    public record Entry(Supplier<Item> item, int min, int max, int weight) {
        ItemStack roll(RandomSource random) {
            // When min equals max the count is exactly min and no random value is taken, as for
            // the ultra-rare singles. For 12..28 the bound is 17, one per possible count.
            int count = min + (max > min ? random.m_188503_(max - min + 1) : 0);
            return new ItemStack(item.get(), count);
        }
    }

    /** Filled once by {@link #bootstrap}; read-only after. */
    private static final List<Entry> BONUS = new ArrayList<>();
    private static int totalWeight;

    private TruckLoot() {
    }

    private static void add(Supplier<Item> item, int min, int max, int weight) {
        BONUS.add(new Entry(item, min, max, weight));
    }

    /**
     * The full weighted pool. Filled exactly once — call again and it is a no-op, so
     * nothing ever doubles no matter how often {@link #build} is reached.
     */
    public static synchronized void bootstrap() {
        // The guard makes repeat calls no-ops. totalWeight is written only after every entry is
        // added.
        if (!BONUS.isEmpty()) return;

        // Common: empty bottles and raw stock
        add(ModItems.EMPTY_BOTTLE, 12, 28, 200);
        add(ModItems.EMPTY_BOTTLE_PLASTIC, 12, 28, 200);
        add(ModItems.EMPTY_BOTTLE_ALUMINIUM, 12, 28, 200);
        add(ModBottleTypes.CRUSHED_PLASTIC, 6, 16, 150);
        add(ModBottleTypes.CRUSHED_CAN, 6, 16, 150);
        add(ModItems.SCRAP_METAL, 4, 12, 140);
        add(ModItems.ALUMINIUM_SHEET, 3, 9, 110);
        add(ModItems.COPPER_WIRE, 3, 8, 110);
        add(ModItems.MACHINE_PART, 1, 4, 80);

        // Uncommon: bottles and small change
        add(ModItems.COPPER_COIN, 12, 32, 120);
        add(ModItems.SILVER_COIN, 3, 9, 70);
        add(ModBottleTypes.BEER_BOTTLE, 4, 12, 90);
        add(ModBottleTypes.JUICE_CARTON, 4, 12, 90);
        add(ModBottleTypes.MILK_BOTTLE_RETURNABLE, 3, 9, 80);
        add(ModBottleTypes.REUSABLE_GLASS, 2, 6, 70);
        add(ModBottleTypes.IMPORTED_GLASS, 2, 5, 50);
        add(ModBottleTypes.IMPORTED_CAN, 2, 5, 50);

        // Rare: premium bottles
        add(ModBottleTypes.PREMIUM_GLASS, 1, 4, 36);
        add(ModBottleTypes.PREMIUM_ALUMINIUM, 1, 4, 36);
        add(ModBottleTypes.COLLECTIBLE_VINTAGE, 1, 2, 16);
        add(ModBottleTypes.CRAFT_BEER_BOTTLE, 1, 3, 16);

        // Ultra-rare singles
        add(ModItems.FROZEN_BOTTLE_CORE, 1, 1, 8);
        add(ModBottleTypes.GOLDEN_BOTTLE, 1, 1, 5);
        add(ModItems.SCRAP_YARD_BLUEPRINT, 1, 1, 4);

        int total = 0;
        // This sum is 2081 for the pool above. draw must see it match BONUS, so every add has to
        // come before it.
        for (Entry entry : BONUS) total += entry.weight();
        totalWeight = total;
    }

    /**
     * Rolls a fresh truckload: a weighted bonus draw followed by the size-64 core
     * stacks.
     */
    public static List<ItemStack> build(RandomSource random) {
        bootstrap();
        List<ItemStack> out = new ArrayList<>();
        // The bound is 7 for the 9..15 range. A draw that returns null lowers the number of bonus
        // stacks.
        int bonus = BONUS_MIN + random.m_188503_(BONUS_MAX - BONUS_MIN + 1);
        for (int i = 0; i < bonus; i++) {
            Entry entry = draw(random);
            if (entry != null) out.add(entry.roll(random));
        }
        // Core stacks go last.
        out.add(new ItemStack(ModItems.EMPTY_BOTTLE.get(), CORE_COUNT));
        out.add(new ItemStack(ModItems.EMPTY_BOTTLE_PLASTIC.get(), CORE_COUNT));
        out.add(new ItemStack(ModItems.EMPTY_BOTTLE_ALUMINIUM.get(), CORE_COUNT));
        return out;
    }

    private static Entry draw(RandomSource random) {
        // An empty pool or non-positive total gives null. build then adds no bonus stack for that
        // draw.
        if (BONUS.isEmpty() || totalWeight <= 0) return null;
        // The roll lands in the band of the first entry whose running weight passes it. With the
        // pool total of 2081, the golden bottle's weight of 5 gives about 0.24% per draw.
        int roll = random.m_188503_(totalWeight);
        for (Entry entry : BONUS) {
            roll -= entry.weight();
            if (roll < 0) return entry;
        }
        // This is reached only if the roll is not below the summed weights. It falls back to the
        // first entry.
        return BONUS.get(0);
    }

    /**
     * The sound that accompanies a collected stack, chosen by the item's material:
     * aluminium, plastic, or glass for everything else.
     */
    public static SoundEvent extractionSound(ItemStack stack) {
        Item item = stack.m_41720_();
        // Items are compared by identity against registry objects resolved at call time.
        if (item == ModItems.EMPTY_BOTTLE_ALUMINIUM.get()
                || item == ModBottleTypes.CRUSHED_CAN.get()
                || item == ModBottleTypes.IMPORTED_CAN.get()
                || item == ModBottleTypes.PREMIUM_ALUMINIUM.get()
                || item == ModItems.ALUMINIUM_SHEET.get()) {
            return ModTruckSounds.CARGO_ALUMINIUM.get();
        }
        if (item == ModItems.EMPTY_BOTTLE_PLASTIC.get()
                || item == ModBottleTypes.CRUSHED_PLASTIC.get()
                || item == ModBottleTypes.JUICE_CARTON.get()) {
            return ModTruckSounds.CARGO_PLASTIC.get();
        }
        // Every item not listed above falls back to glass, coins and scrap metal included.
        return ModTruckSounds.CARGO_GLASS.get();
    }
}
