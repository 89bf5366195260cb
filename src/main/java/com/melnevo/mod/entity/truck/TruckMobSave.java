package com.melnevo.mod.entity.truck;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes a truck mob's truck UUID under the {@code MelnevoTruck}
 * NBT key.
 */
final class TruckMobSave {

    private static final String KEY = "MelnevoTruck";

    /**
     * Static helpers only, so it is never instantiated.
     */
    private TruckMobSave() {}

    static void writeTruck(CompoundTag tag, @Nullable UUID truck) {
        // A null id writes nothing, so reading the tag back yields null again.
        if (truck != null) {
            tag.m_128362_(KEY, truck);
        }
    }

    @Nullable
    static UUID readTruck(CompoundTag tag) {
        // A tag without the key reads as unclaimed.
        return tag.m_128403_(KEY) ? tag.m_128342_(KEY) : null;
    }
}
