/*
 * Keeps a player's balance as a single int of cents. setMoney clamps negative values to zero.
 * addMoney rejects any change that would take the total below zero and caps the total at
 * Integer.MAX_VALUE. spend rejects negative amounts and overdrafts. The save and load methods use
 * the same "money" key.
 */
package com.melnevo.mod.money;

import net.minecraft.nbt.CompoundTag;

/**
 * Default implementation storing a single money value.
 *
 * Backed by an integer of cents.
 */
public class Money implements IMoney {
    private int cents = 0;

    @Override
    public int getMoney() {
        return cents;
    }

    @Override
    public void setMoney(int value) {
        cents = Math.max(0, value);
    }

    @Override
    public boolean addMoney(int amount) {
        // The sum is computed as a long so a large deposit cannot wrap around; with cents at
        // Integer.MAX_VALUE - 5 and amount 10, the sum is clamped to Integer.MAX_VALUE and the
        // call still returns true.
        long sum = (long) cents + amount;
        // A negative amount bigger than the balance is refused with no change: 50 plus -80 gives
        // -30, so this returns false.
        if (sum < 0) return false;
        cents = (int) Math.min(sum, Integer.MAX_VALUE);
        return true;
    }

    @Override
    public boolean spend(int amount) {
        if (amount < 0) return false;
        if (cents < amount) return false;
        cents -= amount;
        return true;
    }

    @Override
    public void copyFrom(IMoney other) {
        this.cents = other.getMoney();
    }

    @Override
    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("money", cents);
    }

    @Override
    public void loadNBTData(CompoundTag nbt) {
        cents = nbt.m_128451_("money");
    }
}
