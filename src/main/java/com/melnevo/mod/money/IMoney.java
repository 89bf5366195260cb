package com.melnevo.mod.money;

import net.minecraft.nbt.CompoundTag;

/**
 * API for a player's money balance.
 *
 * All money is stored internally as lowest-denomination cents. Use
 * {@link #getMoney()} to get the cent total.
 */
public interface IMoney {

    /** @return total money in cents */
    int getMoney();

    /** Set money to a specific cent total. Negative values clamp to 0. */
    void setMoney(int cents);

    /** @return true if the addition succeeded (balance would not go negative) */
    boolean addMoney(int cents);

    /**
     * Try to spend money.
     * @return true if the spend succeeded (player had enough)
     */
    boolean spend(int cents);

    /**
     * Overwrites this balance with other's cent total; onClone uses it to carry money over to the
     * new player entity.
     */
    void copyFrom(IMoney other);

    void saveNBTData(CompoundTag nbt);

    void loadNBTData(CompoundTag nbt);
}
