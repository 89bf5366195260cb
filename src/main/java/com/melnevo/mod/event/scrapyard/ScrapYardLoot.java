package com.melnevo.mod.event.scrapyard;

import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The dumpster loot pool.
 * <p>
 * The size of the final haul — 34 to 46 slots — is decided by a roll. Each draw picks
 * a tier by its weight, spread evenly over the tier's entries, so every item in a tier
 * has the same chance.
 */
public final class ScrapYardLoot {

    private static final int MIN_SLOTS = 34;
    private static final int MAX_SLOTS = 46;

    /**
     * Rarity ladder. A higher weight means more common. VERY_RARE and above are special.
     */
    public enum Tier {
        COMMON(1000, ChatFormatting.WHITE, false),
        UNCOMMON(360, ChatFormatting.GREEN, false),
        RARE(110, ChatFormatting.AQUA, false),
        VERY_RARE(26, ChatFormatting.LIGHT_PURPLE, true),
        EXTREMELY_RARE(2, ChatFormatting.GOLD, true);

        private final int weight;
        private final ChatFormatting colour;
        private final boolean special;

        Tier(int weight, ChatFormatting colour, boolean special) {
            this.weight = weight;
            this.colour = colour;
            this.special = special;
        }

        public int weight() { return weight; }

        public ChatFormatting colour() { return colour; }

        /** VERY_RARE and above. */
        public boolean isSpecial() { return special; }

        public String langKey() {
            return "msg.melnevo.scrap_yard_tier_" + name().toLowerCase();
        }
    }

    /** One line of the draw: an item (possibly ours, so suppliers), a count band and a tier. */
    public record Entry(Supplier<Item> item, int min, int max, Tier tier) {
        ItemStack roll(RandomSource r) {
            // When max equals min the random call is skipped, and a max below min also yields
            // exactly min. The +1 keeps max itself reachable: 3..8 gives six possible counts.
            int count = min + (max > min ? r.m_188503_(max - min + 1) : 0);
            return new ItemStack(item.get(), count);
        }
    }

    private static final List<Entry> ENTRIES = new ArrayList<>();

    // Items are suppliers, resolved only when a stack is rolled.
    private ScrapYardLoot() {}

    private static void add(Tier tier, Supplier<Item> item, int min, int max) {
        ENTRIES.add(new Entry(item, min, max, tier));
    }

    private static int totalWeight;

    /**
     * Builds the pool once; later calls do nothing.
     */
    public static synchronized void bootstrap() {
        // A non-empty list means the pool is already built, so repeat calls change nothing.
        if (!ENTRIES.isEmpty()) return;
        // ---- COMMON — the usual PET bottles, scrap and copper ---------------
        add(Tier.COMMON, ModItems.EMPTY_BOTTLE_PLASTIC, 3, 8);
        add(Tier.COMMON, ModItems.EMPTY_BOTTLE, 3, 8);
        add(Tier.COMMON, ModItems.EMPTY_BOTTLE_ALUMINIUM, 3, 8);
        add(Tier.COMMON, ModItems.COPPER_COIN, 4, 12);
        add(Tier.COMMON, ModItems.SCRAP_METAL, 2, 6);
        add(Tier.COMMON, ModBottleTypes.CRUSHED_PLASTIC, 2, 5);
        add(Tier.COMMON, ModBottleTypes.CRUSHED_CAN, 2, 5);

        // ---- UNCOMMON -------------------------------------------------------
        add(Tier.UNCOMMON, ModBottleTypes.IMPORTED_GLASS, 1, 3);
        add(Tier.UNCOMMON, ModBottleTypes.IMPORTED_CAN, 1, 3);
        add(Tier.UNCOMMON, ModBottleTypes.JUICE_CARTON, 2, 5);
        add(Tier.UNCOMMON, ModBottleTypes.MILK_BOTTLE_RETURNABLE, 2, 4);
        add(Tier.UNCOMMON, ModBottleTypes.BEER_BOTTLE, 2, 5);
        add(Tier.UNCOMMON, ModBottleTypes.REUSABLE_GLASS, 1, 3);
        add(Tier.UNCOMMON, ModItems.SILVER_COIN, 1, 4);

        // ---- RARE -----------------------------------------------------------
        add(Tier.RARE, ModBottleTypes.COLLECTIBLE_VINTAGE, 1, 2);
        add(Tier.RARE, ModBottleTypes.COLLECTIBLE_CRYSTAL, 1, 1);
        add(Tier.RARE, ModBottleTypes.PREMIUM_GLASS, 1, 3);
        add(Tier.RARE, ModBottleTypes.PREMIUM_ALUMINIUM, 1, 3);
        add(Tier.RARE, ModItems.MACHINE_PART, 1, 3);
        add(Tier.RARE, ModBottleTypes.CRAFT_BEER_BOTTLE, 1, 3);

        // ---- VERY RARE ------------------------------------------------------
        add(Tier.VERY_RARE, ModBottleTypes.GOLDEN_BOTTLE, 1, 1);
        add(Tier.VERY_RARE, ModItems.SCRAP_YARD_BOTTLE, 1, 2);
        add(Tier.VERY_RARE, ModItems.SCRAP_YARD_BLUEPRINT, 1, 1);
        add(Tier.VERY_RARE, ModBottleTypes.COLLECTIBLE_GOLD, 1, 1);

        // ---- EXTREMELY RARE — a single entry --------------------------------
        add(Tier.EXTREMELY_RARE, ModItems.SCRAP_YARD_LEGEND_BOTTLE, 1, 1);

        // This must run after the last add. Until it does, totalWeight is 0 and draw returns null.
        recomputeWeights();
    }

    private static void recomputeWeights() {
        int total = 0;
        // The current pool sums to 994 + 357 + 108 + 24 + 2 = 1485, so the legend bottle comes up
        // 2 times in 1485 draws.
        for (Entry e : ENTRIES) total += perEntryWeight(e.tier());
        totalWeight = total;
    }

    /** A tier is weighted as a tier, but its weight is then spread over its entries. */
    private static int perEntryWeight(Tier tier) {
        int entries = 0;
        for (Entry e : ENTRIES) if (e.tier() == tier) entries++;
        // Integer division spreads the tier weight: COMMON gives 1000 / 7 = 142 per entry, so the
        // tier really totals 994. Math.max keeps a tier with more entries than weight from
        // dropping to 0.
        return entries == 0 ? 0 : Math.max(1, tier.weight() / entries);
    }

    /** Draws one weighted entry, or null while the pool is empty. */
    public static Entry draw(RandomSource r) {
        if (ENTRIES.isEmpty() || totalWeight <= 0) return null;
        // The order of ENTRIES fixes each entry's band. The first 142 roll values pick the plastic
        // bottle, the next 142 the glass one, and so on.
        int roll = r.m_188503_(totalWeight);
        for (Entry e : ENTRIES) {
            roll -= perEntryWeight(e.tier());
            if (roll < 0) return e;
        }
        // Only reached if totalWeight no longer matches the per-entry sum.
        return ENTRIES.get(0);
    }

    /** The concrete stack for an entry. */
    public static ItemStack stackFor(Entry entry, RandomSource r) {
        return entry.roll(r);
    }

    /** Rolls the haul size: 34..46 occupied slots. */
    public static int rollDumpsterSize(RandomSource r) {
        // The +1 keeps MAX_SLOTS reachable, giving 13 outcomes from 34 through 46.
        return MIN_SLOTS + r.m_188503_(MAX_SLOTS - MIN_SLOTS + 1);
    }
}
