package com.melnevo.mod.reputation;

import java.util.Locale;

/**
 * Akcja BIZNESOWA, za którą firma zarabia reputację (i punkty badań).
 * {@code id} = segment klucza tłumaczenia {@code action.melnevo.<id>};
 * {@code basePoints} = bazowa wartość reputacji za jedno wykonanie.
 */
public enum ReputationAction {
    /**
     * Ordinals index Company's saved action counts, so new constants belong only at the end.
     */
    RECYCLE_BOTTLE("recycle_bottle", 2),
    COMPLETE_CONTRACT("complete_contract", 140),
    CLEAN_ILLEGAL_DUMP("clean_illegal_dump", 25),
    BUILD_MACHINE("build_machine", 60),
    EXPAND_FACTORY("expand_factory", 400),
    DELIVER_SHIPMENT("deliver_shipment", 220),
    RECYCLE_RARE_BOTTLE("recycle_rare_bottle", 75);

    public final String id;
    public final int basePoints;

    ReputationAction(String id, int basePoints) {
        this.id = id;
        this.basePoints = basePoints;
    }

    public String langKey() { return "action.melnevo." + id; }

    /** Punkty badań przyznane za jedno wykonanie akcji (bazowo). */
    public int researchPoints() {
        // The switch has no default, so a new constant fails to compile until it gets a research
        // value here.
        return switch (this) {
            case RECYCLE_BOTTLE -> 0;
            case RECYCLE_RARE_BOTTLE -> 3;
            case CLEAN_ILLEGAL_DUMP -> 1;
            case BUILD_MACHINE -> 2;
            case COMPLETE_CONTRACT -> 5;
            case DELIVER_SHIPMENT -> 6;
            case EXPAND_FACTORY -> 15;
        };
    }

    public static ReputationAction byId(String id) {
        if (id == null) return null;
        // Matches the id case-insensitively. Returns null for a null or unknown id.
        for (ReputationAction a : values()) if (a.id.equalsIgnoreCase(id)) return a;
        return null;
    }

    /** ID w SCREAMING_SNAKE. */
    public String upper() { return id.toUpperCase(Locale.ROOT); }
}
