package com.melnevo.mod.suspicion;

import net.minecraft.nbt.CompoundTag;

/**
 * Per-player suspicion stat, implemented as a Forge capability, ranging from
 * 0 to {@link #MAX}. Persists across death/respawn (copied via
 * {@code PlayerEvent.Clone}).
 */
public interface ISuspicion {

    /**
     * Suspicion clamps the value to 0..MAX inclusive on set, add and load.
     */
    int MAX = 100;

    int getSuspicion();

    void setSuspicion(int value);

    /** Adds {@code delta}, clamps to [0, MAX], returns the new total. */
    int addSuspicion(int delta);

    /** Game-time tick until which the player is being hunted; 0 / past = none. */
    long getHuntUntil();

    void setHuntUntil(long tick);

    /**
     * Copies both the value and the hunt deadline; the clone handler uses it across respawn.
     */
    void copyFrom(ISuspicion other);

    void saveNBTData(CompoundTag nbt);

    void loadNBTData(CompoundTag nbt);
}
