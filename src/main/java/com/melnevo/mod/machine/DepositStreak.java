package com.melnevo.mod.machine;

import net.minecraft.nbt.CompoundTag;

/**
 * Tracks consecutive deposits. Resets after a timeout with no deposit; bonus
 * multiplier rises with streak length. All state is NBT-serializable.
 */
public class DepositStreak {

    private int currentStreak;
    private long lastDepositTick;
    private int maxStreakAchieved;
    /**
     * Once set, this flag is never cleared, even when the streak resets.
     */
    private boolean megaStreakClaimed; // mega streak: 100+ one-time bonus

    /**
     * The comparisons use a strict >. With the last deposit at tick 1000, a deposit at 2200
     * continues the streak and one at 2201 restarts it.
     */
    public static final long STREAK_TIMEOUT_TICKS = 1200L; // 60 seconds

    public int getCurrentStreak() { return currentStreak; }
    public int getMaxStreak() { return maxStreakAchieved; }
    public boolean isMegaStreakClaimed() { return megaStreakClaimed; }

    public double getStreakBonus() {
        // Reading the 2.0 tier claims it, so it is paid once.
        if (currentStreak >= 100 && !megaStreakClaimed) {
            megaStreakClaimed = true;
            return 2.0;
        }
        if (currentStreak >= 50) return 1.5;
        if (currentStreak >= 25) return 1.25;
        if (currentStreak >= 10) return 1.1;
        if (currentStreak >= 5) return 1.05;
        return 1.0;
    }

    /**
     * A streak that has timed out restarts at 1 here, not 0.
     */
    public void recordDeposit(long currentTick) {
        if (currentTick - lastDepositTick > STREAK_TIMEOUT_TICKS) {
            currentStreak = 0;
        }
        currentStreak++;
        // The max streak survives resets and only ever grows.
        if (currentStreak > maxStreakAchieved) maxStreakAchieved = currentStreak;
        lastDepositTick = currentTick;
    }

    /** Resets the streak if the inactivity timeout has elapsed. */
    public void checkExpiry(long currentTick) {
        // This only clears the current streak; the max streak and the mega flag are kept.
        if (currentStreak > 0 && currentTick - lastDepositTick > STREAK_TIMEOUT_TICKS) {
            currentStreak = 0;
        }
    }

    /**
     * The keys here must match the keys read in load.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("streak", currentStreak);
        tag.m_128356_("lastTick", lastDepositTick);
        tag.m_128405_("maxStreak", maxStreakAchieved);
        tag.m_128379_("mega", megaStreakClaimed);
        return tag;
    }

    public void load(CompoundTag tag) {
        currentStreak = tag.m_128451_("streak");
        lastDepositTick = tag.m_128454_("lastTick");
        maxStreakAchieved = tag.m_128451_("maxStreak");
        megaStreakClaimed = tag.m_128471_("mega");
    }
}
