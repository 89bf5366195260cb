package com.melnevo.mod.quality;

import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.item.EmptyBottleItem;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * The bottle treatment machines. Each maps to a block, a research requirement
 * and a pure quality transformation.
 */
public enum MachineKind {
    WASHER("bottle_washer", 90, 0x4C9FD6),
    DRYER("bottle_dryer", 70, 0xE0813C),
    INSPECTOR("bottle_inspector", 120, 0x54C8D2),
    REPAIR_STATION("bottle_repair_station", 160, 0xD2694C),
    /** Routes bottles by quality instead of treating them. */
    SORTER("bottle_sorter", 40, 0xC06BD2);

    /** Which of the four sorter output slots a bottle of this quality lands in. */
    public static int sorterSlotFor(Quality q) {
        // This switch has no default, so adding a Quality constant fails to compile until it is
        // given one of the slots 0..3.
        return switch (q) {
            case DIRTY, CRACKED -> 0;
            case WET -> 1;
            case CLEAN -> 2;
            case PREMIUM, COLLECTOR, LEGENDARY -> 3;
        };
    }

    public final String id;
    /** Default ticks per processed item at machine efficiency 1.0. */
    public final int baseTicks;
    public final int rgb;

    MachineKind(String id, int baseTicks, int rgb) {
        this.id = id;
        this.baseTicks = baseTicks;
        this.rgb = rgb;
    }

    /** Translation key of the block, e.g. {@code block.melnevo.bottle_dryer}. */
    public String blockKey() {
        return "block.melnevo." + id;
    }

    public Component title() {
        return Component.m_237115_(blockKey());
    }

    public boolean isSorter() {
        return this == SORTER;
    }

    public String consumableId() {
        return switch (this) {
            case WASHER -> "minecraft:water_bucket";
            case REPAIR_STATION -> "melnevo:bottle_resin";
            // An empty id means no consumable. consumableUses is 0 for exactly the same kinds.
            default -> "";
        };
    }

    public int consumableUses() {
        return switch (this) {
            case WASHER -> 32;
            case REPAIR_STATION -> 1;
            default -> 0;
        };
    }

    /** Research id that unlocks this machine. */
    public String requiredResearch() {
        return switch (this) {
            case REPAIR_STATION -> "bottle_repair_station";
            case WASHER -> "bottle_washer";
            case DRYER -> "bottle_dryer";
            case INSPECTOR -> "bottle_inspector";
            // The sorter's research id differs from its block id.
            case SORTER -> "auto_sorting";
        };
    }

    /** Whether this machine will take a bottle of this grade at all. */
    public boolean accepts(Quality q) {
        return switch (this) {
            case WASHER -> q == Quality.DIRTY;
            case DRYER -> q == Quality.WET;
            case REPAIR_STATION -> q == Quality.CRACKED;
            case INSPECTOR -> q == Quality.CLEAN || q == Quality.PREMIUM;
            case SORTER -> true;
        };
    }

    /**
     * The grade this job produces; a bottle the machine does not treat, or a
     * failed inspection, leaves the input unchanged.
     */
    public Quality resultFor(Quality input, RandomSource rng, boolean advanced) {
        return switch (this) {
            case WASHER -> input == Quality.DIRTY ? Quality.WET : input;
            case DRYER -> input == Quality.WET ? Quality.CLEAN : input;
            case REPAIR_STATION -> input == Quality.CRACKED ? Quality.CLEAN : input;
            case INSPECTOR -> {
                // A null rng gives a fixed roll of 50, which never upgrades. For CLEAN, 50 is not
                // below 35 + 15. For PREMIUM, 50 is not below 20 + 15.
                int roll = rng == null ? 50 : rng.m_188503_(100);
                // Higher research nudges the odds toward the better outcome.
                int upside = advanced ? 15 : 0;
                if (input == Quality.CLEAN) {
                    // The rare jump is checked first, so a low roll takes it over the common
                    // upgrade. For CLEAN the basic odds are 3% COLLECTOR, then rolls 3-34 (32%)
                    // give PREMIUM. Advanced odds are 5% COLLECTOR, then rolls 5-49 (45%) give
                    // PREMIUM.
                    if (roll < 3 + (advanced ? 2 : 0)) {
                        yield Quality.COLLECTOR;
                    }
                    yield roll < 35 + upside ? Quality.PREMIUM : Quality.CLEAN;
                }
                if (input == Quality.PREMIUM) {
                    if (roll < 2 + (advanced ? 2 : 0)) {
                        yield Quality.LEGENDARY;
                    }
                    // For PREMIUM the basic odds are 2% LEGENDARY and 18% COLLECTOR. Advanced odds
                    // are 4% LEGENDARY and rolls 4-34 (31%) give COLLECTOR.
                    yield roll < 20 + upside ? Quality.COLLECTOR : Quality.PREMIUM;
                }
                // Grades other than CLEAN and PREMIUM pass through unchanged.
                yield input;
            }
            // A sorter never changes the grade - it only routes.
            case SORTER -> input;
        };
    }

    /** Research points a job yields for the given result grade. */
    public int researchYield(Quality result) {
        return switch (this) {
            // Integer division: a PREMIUM result yields 1 + 4/2 = 3, COLLECTOR yields 1 + 9/2 = 5,
            // and LEGENDARY yields 11.
            case INSPECTOR -> 1 + result.researchPoints() / 2;
            case SORTER -> 0;
            default -> 1;
        };
    }

    public static MachineKind byId(String id) {
        if (id == null) {
            return null;
        }
        for (MachineKind k : values()) {
            // This matches the block id ignoring case, not the enum name.
            if (k.id.equalsIgnoreCase(id)) {
                return k;
            }
        }
        return null;
    }

    /** Whether the stack is the mod's empty bottle or one of its special bottle types. */
    public static boolean isContainer(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        return stack.m_41720_() instanceof EmptyBottleItem
                || ModBottleTypes.isSpecialBottle(stack.m_41720_());
    }

    public String upper() {
        return id.toUpperCase(Locale.ROOT);
    }
}
