/*
 * Defines the per-player eco data that Eco implements: a token balance, a lifetime bottle count,
 * copying from another instance and NBT save and load.
 */
package com.melnevo.mod.eco;

import net.minecraft.nbt.CompoundTag;

public interface IEco {

    int  getTokens();
    void setTokens(int value);
    boolean addTokens(int amount);

    boolean spendTokens(int amount);

    long getLifetimeBottles();
    void setLifetimeBottles(long count);
    void addLifetimeBottles(long amount);

    void copyFrom(IEco other);

    void saveNBTData(CompoundTag nbt);
    void loadNBTData(CompoundTag nbt);
}
