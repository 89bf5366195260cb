/*
 * Holds one player's token balance and lifetime bottle count, clamping both at zero, and copies
 * them between players and to and from NBT. Token changes go through addTokens and spendTokens,
 * which return false and leave the balance untouched instead of going negative.
 */
package com.melnevo.mod.eco;

import net.minecraft.nbt.CompoundTag;

public class Eco implements IEco {

    private int tokens              = 0;
    private long lifetimeBottles    = 0;

    @Override
    public int  getTokens()                  { return tokens; }

    @Override
    public void setTokens(int value)         { tokens = Math.max(0, value); }

    @Override
    public boolean addTokens(int amount) {
        // The sum is taken as a long so it cannot wrap. For example, 2,147,483,000 plus 1,000
        // gives 2,147,484,000, which is capped at Integer.MAX_VALUE. A negative amount larger than
        // the balance fails instead.
        long result = (long) tokens + amount;
        if (result < 0) return false;
        tokens = (int) Math.min(result, Integer.MAX_VALUE);
        return true;
    }

    @Override
    public boolean spendTokens(int amount) {
        // Negative amounts are refused so that spending can never raise the balance.
        if (amount < 0) return false;
        if (tokens < amount) return false;
        tokens -= amount;
        return true;
    }

    @Override
    public long getLifetimeBottles()            { return lifetimeBottles; }

    @Override
    public void setLifetimeBottles(long count)  { this.lifetimeBottles = Math.max(0, count); }

    @Override
    public void addLifetimeBottles(long amount) {
        // Zero or negative amounts are ignored, so this path only ever increases the count.
        if (amount > 0) this.lifetimeBottles += amount;
    }

    @Override
    public void copyFrom(IEco other) {
        this.tokens           = other.getTokens();
        this.lifetimeBottles  = other.getLifetimeBottles();
    }

    @Override
    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("ecoTokens", this.tokens);
        nbt.m_128356_("lifetimeBottles", this.lifetimeBottles);
    }

    @Override
    public void loadNBTData(CompoundTag nbt) {
        this.tokens          = nbt.m_128451_("ecoTokens");
        this.lifetimeBottles = nbt.m_128454_("lifetimeBottles");
    }
}
