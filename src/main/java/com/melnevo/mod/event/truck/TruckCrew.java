package com.melnevo.mod.event.truck;

import com.melnevo.mod.init.ModTruckEntities;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * The service crew pouring out of the parked truck: two collectors, an enforcer, a
 * senior recycler and the foreman, who is the boss.
 * <p>
 * Pure data, like {@code ScrapYardWave}.
 */
public enum TruckCrew {

    COLLECTOR_A(ModTruckEntities.MELNEVO_COLLECTOR::get, false),
    /**
     * Two constants share one entity type, so count() is 5 and the collector type appears twice.
     */
    COLLECTOR_B(ModTruckEntities.MELNEVO_COLLECTOR::get, false),
    ENFORCER(ModTruckEntities.TRUCK_ENFORCER::get, false),
    SENIOR(ModTruckEntities.SENIOR_RECYCLER::get, false),
    /**
     * FOREMAN is the only constant flagged as the boss.
     */
    FOREMAN(ModTruckEntities.TRUCK_FOREMAN::get, true);

    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final boolean boss;

    TruckCrew(Supplier<? extends EntityType<? extends Mob>> type, boolean boss) {
        this.type = type;
        this.boss = boss;
    }

    @SuppressWarnings("unchecked")
    public Supplier<EntityType<Mob>> type() {
        // All crew types are mob types; the unchecked cast only changes the generic view.
        return (Supplier<EntityType<Mob>>) (Supplier<?>) type;
    }

    public boolean isBoss() { return boss; }

    public static int count() { return values().length; }

    public static TruckCrew byIndex(int index) {
        TruckCrew[] all = values();
        // Indexes outside 0..4 clamp to COLLECTOR_A or FOREMAN.
        return all[Math.max(0, Math.min(all.length - 1, index))];
    }
}
