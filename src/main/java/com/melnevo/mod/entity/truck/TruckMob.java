package com.melnevo.mod.entity.truck;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Common surface of every mob that belongs to a truck, identified by the
 * truck's UUID.
 */
public interface TruckMob {

    /** @return the truck this mob answers to, or {@code null} if unclaimed */
    @Nullable
    UUID getTruckId();

    /**
     * A null id leaves the mob unclaimed.
     */
    void setTruckId(@Nullable UUID truckId);

    /**
     * Whether this mob has to be defeated before its truck counts as cleared.
     * True unless overridden.
     */
    default boolean countsTowardClear() {
        // Implementations return false to leave a mob out of the clear check.
        return true;
    }
}
