package com.melnevo.mod.machine;

import com.melnevo.mod.config.MelnevoConfig;

/** Progression-balance tiers: speed (processing time) vs deposit income (+bonus). */
public enum MachineTier {
    /**
     * The declaration order is the numeric level used by byLevel, so reordering these changes
     * saved levels.
     */
    BASIC("Basic", 1.0d, 1.0d),
    COMPACT("Compact", 1.25d, 1.02d),
    INDUSTRIAL("Industrial", 1.50d, 1.05d),
    ADVANCED("Advanced", 2.00d, 1.10d),
    HIGH_SPEED("High-Speed", 3.00d, 1.15d);

    public final String displayName;
    public final double speedMultiplier;
    public final double depositBonus;

    MachineTier(String displayName, double speedMultiplier, double depositBonus) {
        this.displayName = displayName;
        this.speedMultiplier = speedMultiplier;
        this.depositBonus = depositBonus;
    }

    /** Tier by numeric level (0=Basic .. 4=High-Speed), clamped. */
    public static MachineTier byLevel(int level) {
        MachineTier[] vals = values();
        // Out-of-range levels are clamped: -3 gives BASIC and 9 gives HIGH_SPEED.
        return vals[Math.max(0, Math.min(vals.length - 1, level))];
    }

    public int bonusPercent() {
        // Rounding keeps 1.15 at 15 instead of truncating a float result just under 15.
        return (int) Math.round((depositBonus - 1.0d) * 100.0d);
    }

    /** Applies this tier's deposit bonus, rounded to the nearest integer. */
    public int applyBonus(int moneyCents) {
        if (moneyCents <= 0 || depositBonus <= 1.0d) return moneyCents;
        // For example, 100 cents at 1.15 gives 115, and 33 cents at 1.02 gives 33.66, which rounds
        // to 34.
        return (int) Math.max(0L, Math.round(moneyCents * depositBonus));
    }

    /**
     * Effective processing time in ticks for one bottle: base time divided by the
     * tier's (and upgrade's) speed multiplier, scaled by the global machine-speed
     * config percentage. Never below 1 tick.
     */
    public int getProcessingTime(int baseTicks, double upgradeMultiplier) {
        int globalPct;
        // If the config is not readable yet, this falls back to 100%.
        try {
            globalPct = MelnevoConfig.COMMON.machineSpeedPercent.get();
        } catch (Exception e) {
            globalPct = 100;
        }
        // The upgrade multiplier is floored at 0.1 and the global percentage at 1, so the divisors
        // stay positive.
        double speed = speedMultiplier * Math.max(0.1d, upgradeMultiplier);
        // For example, base 200 on ADVANCED with upgrade 1.0 at 100% gives 100 ticks, and at 200%
        // gives 50.
        double ticks = baseTicks / speed * (100.0d / Math.max(1, globalPct));
        return Math.max(1, (int) Math.round(ticks));
    }
}
