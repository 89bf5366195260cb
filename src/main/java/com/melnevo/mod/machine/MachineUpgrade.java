/*
 * Defines five upgrade kinds and packs a set of them into an int, with one bit per kind taken from
 * its ordinal. Helpers test a bit, build the full mask, and map an upgrade item to its kind, or to
 * null for any other item.
 */
package com.melnevo.mod.machine;

import com.melnevo.mod.item.MachineUpgradeItem;

import net.minecraft.world.item.Item;

/** Upgrade kinds, each packed as one bit of an int mask. */
public enum MachineUpgrade {
    SPEED("Speed Upgrade"),
    STORAGE("Storage Upgrade"),
    FILTER("Filter Upgrade"),
    EFFICIENCY("Efficiency Upgrade"),
    AUTO_SORT("Auto-Sort Upgrade");

    public static final double SPEED_BONUS = 0.5d;
    public static final double EFFICIENCY_BONUS = 0.10d;
    public static final int BUFFER_CAPACITY = 512;

    public final String name;

    MachineUpgrade(String name) {
        this.name = name;
    }

    public int bit() {
        // The ordinal sets the bit, so reordering the constants changes every mask: SPEED is 1 and
        // AUTO_SORT is 16.
        return 1 << this.ordinal();
    }

    public boolean in(int mask) {
        return (mask & bit()) != 0;
    }

    /** Mask with every upgrade enabled. */
    public static int allBits() {
        int mask = 0;
        for (MachineUpgrade upgrade : values()) {
            mask |= upgrade.bit();
        }
        return mask;
    }

    public static MachineUpgrade fromItem(Item item) {
        return item instanceof MachineUpgradeItem kit ? kit.upgrade() : null;
    }
}
