/*
 * Derives perk tiers 0 to 5 from a lifetime bottle count and maps them to a shop discount, a
 * deposit bonus, two perk flags and a name key. getLifetimeBottles reads the count from
 * MelnevoSavedData's ranking, not from IEco.
 */
package com.melnevo.mod.eco;

import com.melnevo.mod.data.MelnevoSavedData;

import net.minecraft.server.level.ServerPlayer;

public class ReputationPerks {
    public static final int RECYCLER         = 100;
    public static final int TRUSTED_RECYCLER  = 1000;
    public static final int ECO_WARRIOR      = 10000;
    public static final int MELNEVO_CHAMPION  = 100000;
    public static final int LIVING_LEGEND    = 1000000;

    /**
     * Walks the whole ranking returned by top(Integer.MAX_VALUE) and matches entry.id against the
     * player's m_20148_. The cost grows with the number of entries, and a player who is absent
     * gets 0.
     */
    public static long getLifetimeBottles(ServerPlayer player) {
        MelnevoSavedData data = MelnevoSavedData.get(player.f_8924_);
        for (MelnevoSavedData.Entry entry : data.top(Integer.MAX_VALUE)) {
            if (entry.id.equals(player.m_20148_())) return entry.bottles;
        }
        return 0;
    }

    /**
     * Thresholds are checked from highest to lowest, so the first match wins. For example, 12,000
     * bottles gives tier 3.
     */
    public static int getTier(long lifetimeBottles) {
        if (lifetimeBottles >= LIVING_LEGEND)   return 5;
        if (lifetimeBottles >= MELNEVO_CHAMPION) return 4;
        if (lifetimeBottles >= ECO_WARRIOR)     return 3;
        if (lifetimeBottles >= TRUSTED_RECYCLER) return 2;
        if (lifetimeBottles >= RECYCLER)        return 1;
        return 0;
    }

    /**
     * Every tier from 1 upward gets the same flat 0.05 discount.
     */
    public static float getShopDiscount(long lifetimeBottles) {
        return getTier(lifetimeBottles) >= 1 ? 0.05f : 0.0f;
    }

    /**
     * The 0.10 bonus starts at tier 3, that is 10,000 bottles.
     */
    public static float getDepositBonus(long lifetimeBottles) {
        return getTier(lifetimeBottles) >= 3 ? 0.10f : 0.0f;
    }


    public static boolean hasPermanentEcoBeacon(long lifetimeBottles) {
        return getTier(lifetimeBottles) >= 4;
    }

    /**
     * Immunity starts at tier 2, so it comes before the beacon perk at tier 4.
     */
    public static boolean hasPoliceImmunity(long lifetimeBottles) {
        return getTier(lifetimeBottles) >= 2;
    }

    /**
     * Any value outside 1 to 5, including negatives, returns "newcomer".
     */
    public static String getTierName(int tier) {
        switch (tier) {
            case 1: return "recycler";
            case 2: return "trusted_recycler";
            case 3: return "eco_warrior";
            case 4: return "melnevo_champion";
            case 5: return "living_legend";
            default: return "newcomer";
        }
    }
}
