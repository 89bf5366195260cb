package com.melnevo.mod.event.scrapyard;

import com.melnevo.mod.init.ModScrapYardEntities;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * The five waves of the Scrap Yard event, from rats up to the golem boss.
 * <p>
 * This enum is pure data: which enemy, how many, and how they enter. Entity types are
 * resolved lazily through suppliers.
 */
public enum ScrapYardWave {

    /**
     * Arguments are number, total, group size and group interval. RATS sends 12 in groups of 3,
     * which makes four groups released 40 ticks apart.
     */
    RATS(1, 12, 3, 40, ModScrapYardEntities.SCRAP_RAT::get),
    CREEPERS(2, 8, 2, 60, ModScrapYardEntities.BOTTLE_CREEPER::get),
    MACHINES(3, 6, 2, 80, ModScrapYardEntities.RECYCLING_MACHINE::get),
    GUARDIANS(4, 4, 1, 100, ModScrapYardEntities.SCRAP_GUARDIAN::get),
    /**
     * A single golem needs no follow-up group, so its interval is 0.
     */
    GOLEM(5, 1, 1, 0, ModScrapYardEntities.SCRAP_GOLEM::get);

    /** Countdown before the first wave. */
    public static final int LEAD_IN_TICKS = 3 * 20;

    /** Pause between waves. */
    public static final int BREAK_TICKS = 5 * 20;

    private final int number;
    private final int total;
    private final int groupSize;
    private final int groupInterval;
    private final Supplier<EntityType<? extends Mob>> type;

    ScrapYardWave(int number, int total, int groupSize, int groupInterval,
                  Supplier<EntityType<? extends Mob>> type) {
        // The number is stored rather than taken from the ordinal, so reordering constants means
        // renumbering them by hand.
        this.number = number;
        this.total = total;
        this.groupSize = groupSize;
        this.groupInterval = groupInterval;
        this.type = type;
    }

    /** 1-based, as shown to the player. */
    public int number() { return number; }

    /** Enemies in this wave. */
    public int total() { return total; }

    /** Enemies released per group. */
    public int groupSize() { return groupSize; }

    /** Ticks before the next group spawns. */
    public int groupInterval() { return groupInterval; }

    /**
     * The supplier is read on every call, not cached.
     */
    public EntityType<? extends Mob> type() { return type.get(); }

    /** The final, boss wave. */
    public boolean isBoss() { return this == GOLEM; }

    /** Translation key of this wave's name. */
    public String nameKey() {
        // For example, RATS gives "wave.melnevo.scrap_yard_rats".
        return "wave.melnevo.scrap_yard_" + name().toLowerCase();
    }

    public static ScrapYardWave byIndex(int index) {
        ScrapYardWave[] all = values();
        // Out-of-range indexes clamp: -1 gives RATS and 7 gives GOLEM.
        return all[Math.max(0, Math.min(all.length - 1, index))];
    }

    public static int count() {
        return values().length;
    }
}
