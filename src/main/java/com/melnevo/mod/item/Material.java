package com.melnevo.mod.item;

import com.melnevo.mod.config.MelnevoConfig;

/**
 * The three material variants. Single source of truth for index ↔ behaviour.
 * Deposit values come from {@link com.melnevo.mod.config.MelnevoConfig}.
 */
public enum Material {
    /**
     * index is what placedState receives and byIndex maps back, so indices must stay unique.
     */
    GLASS(0, 100, "glass", 0xBFE3E0),
    ALUMINIUM(1, 50, "aluminium", 0xD7D9DC),
    PLASTIC(2, 50, "plastic", 0xCFE8F2);

    private final int index;
    private final int depositCents;
    private final String id;
    /** RGB tint colour for this material. */
    public final int tintColor;

    Material(int index, int depositCents, String id, int tintColor) {
        this.index = index;
        this.depositCents = depositCents;
        this.id = id;
        this.tintColor = tintColor;
    }

    public int index() { return index; }

    /** Deposit in cents, read live from common config (with a fallback if unloaded). */
    public int depositCents() {
        // Values are read on every call, so config changes apply without rebuilding anything.
        try {
            return switch (this) {
                case GLASS -> MelnevoConfig.COMMON.glassDepositCents.get();
                case ALUMINIUM -> MelnevoConfig.COMMON.aluminiumDepositCents.get();
                case PLASTIC -> MelnevoConfig.COMMON.plasticDepositCents.get();
            };
        } catch (Throwable t) {
            // Any failure reading config falls back to the constructor default.
            return depositCents; // config not loaded yet (early)
        }
    }

    public String id() { return id; }

    /** Translation key for this material's display name. */
    public String langKey() {
        return "tooltip.melnevo.material." + id;
    }

    /**
     * Unknown indices fall back to GLASS rather than failing, e.g. byIndex(7) returns GLASS.
     */
    public static Material byIndex(int i) {
        for (Material m : values()) if (m.index == i) return m;
        return GLASS;
    }
}
