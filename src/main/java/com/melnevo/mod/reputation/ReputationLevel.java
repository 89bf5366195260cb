/*
 * Maps a reputation total to one of seven ordered tiers, each with a point threshold, colors and a
 * discount percent. forPoints picks the last tier whose threshold the total reaches; progress and
 * pointsToNext measure the distance to the following tier found by next. The constants must
 * therefore stay in ascending threshold order, since comparisons and tier numbers go by ordinal.
 * applyDiscount and payoutBonusPercent both draw on discountPercent.
 */
package com.melnevo.mod.reputation;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Poziomy reputacji firmy. Wartości to bazowe PROGI w punktach reputacji.
 *
 * <p>{@link #discountPercent} = procent rabatu tego tieru (patrz {@link #applyDiscount}).
 */
public enum ReputationLevel {
    /**
     * The zero threshold means every non-negative total maps at least to this tier.
     */
    UNKNOWN(0, "Unknown", ChatFormatting.DARK_GRAY, 0x6E6E6E, 0),
    LOCAL_RECYCLER(500, "Local Recycler", ChatFormatting.GRAY, 0xB0B0B0, 3),
    TRUSTED_COMPANY(2500, "Trusted Company", ChatFormatting.GREEN, 0x66C060, 6),
    INDUSTRIAL_PARTNER(9000, "Industrial Partner", ChatFormatting.AQUA, 0x54C8D2, 10),
    NATIONAL_RECYCLER(28000, "National Recycler", ChatFormatting.BLUE, 0x5A86E0, 15),
    ECO_CORPORATION(80000, "Eco Corporation", ChatFormatting.GOLD, 0xE8B33C, 22),
    LEGENDARY_RECYCLING_COMPANY(250000, "Legendary Recycling Company", ChatFormatting.LIGHT_PURPLE, 0xC06BD2, 30);

    public final int threshold;
    public final String displayName;
    public final ChatFormatting color;
    public final int rgb;
    public final int discountPercent;

    ReputationLevel(int threshold, String displayName, ChatFormatting color, int rgb, int discountPercent) {
        this.threshold = threshold;
        this.displayName = displayName;
        this.color = color;
        this.rgb = rgb;
        this.discountPercent = discountPercent;
    }

    /** Numer tieru (0..6) — = ordinal. */
    public int tier() { return ordinal(); }

    public boolean atLeast(ReputationLevel other) {
        // A null argument always counts as met.
        return other == null || this.ordinal() >= other.ordinal();
    }

    /** Stabilny identyfikator (snake_case). */
    public String id() {
        // Lowercased constant name, e.g. TRUSTED_COMPANY gives trusted_company; byId matches it
        // ignoring case, so renaming a constant changes its id and translation key.
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /** Klucz tłumaczenia dla nazwy levela. */
    public String langKey() { return "reputation.melnevo." + id(); }

    /** Pełen komponent nazwy z odpowiednim kolorem. */
    public Component title() {
        return Component.m_237115_(langKey()).m_130940_(color);
    }

    public static ReputationLevel byId(String id) {
        if (id == null) return null;
        for (ReputationLevel l : values()) if (l.id().equalsIgnoreCase(id)) return l;
        return null;
    }

    /**
     * Scans every tier without stopping, e.g. 9000 reaches 0, 500, 2500 and 9000 and returns
     * INDUSTRIAL_PARTNER; negative totals fall back to UNKNOWN.
     */
    public static ReputationLevel forPoints(int points) {
        ReputationLevel best = UNKNOWN;
        for (ReputationLevel l : values()) {
            if (points >= l.threshold) best = l;
        }
        return best;
    }

    /** Kolejny tier lub null gdy to ostatni. */
    public ReputationLevel next() {
        int i = this.ordinal() + 1;
        return i < values().length ? values()[i] : null;
    }

    /** 0.0–1.0 postęp w obrębie bieżącego przedziału. */
    public static float progress(int points) {
        ReputationLevel cur = forPoints(points);
        ReputationLevel nxt = cur.next();
        if (nxt == null) return 1.0f;
        // E.g. 5000 points sits in TRUSTED_COMPANY (2500) toward INDUSTRIAL_PARTNER (9000): span
        // 6500, progress 2500/6500 ≈ 0.385; the top tier returns 1.
        int span = nxt.threshold - cur.threshold;
        if (span <= 0) return 1.0f;
        return Math.max(0f, Math.min(1f, (float) (points - cur.threshold) / span));
    }

    /** Punkty do następnego tieru (0 gdy max). */
    public static int pointsToNext(int points) {
        ReputationLevel nxt = forPoints(points).next();
        // E.g. 400 points gives 500 - 400 = 100 to LOCAL_RECYCLER; at the top tier the result is
        // 0.
        return nxt == null ? 0 : Math.max(0, nxt.threshold - points);
    }

    /** Cena po rabacie tego tieru (grosze). */
    public int applyDiscount(int grosze) {
        // Non-positive prices and tiers with no discount return the price unchanged.
        if (discountPercent <= 0 || grosze <= 0) return grosze;
        // Long math avoids overflow, and integer division truncates: 999 at 15% gives 999*85/100 =
        // 849; a positive price never drops below 1, e.g. 1 at 30% gives 0, which becomes 1.
        long out = (long) grosze * (100 - discountPercent) / 100L;
        return (int) Math.max(1, out);
    }

    /** % bonusu wypłat (= discountPercent). */
    public int payoutBonusPercent() { return discountPercent; }

    /** Co ten tier odblokowuje. */
    public String[] unlocks() {
        // Returns only this tier's own entries, not those of lower tiers, as a new array on each
        // call.
        return switch (this) {
            case UNKNOWN -> new String[]{ "basic_contracts" };
            case LOCAL_RECYCLER -> new String[]{
                    "washer", "dryer", "npc_discount", "collection_quests"
            };
            case TRUSTED_COMPANY -> new String[]{
                    "inspector", "sorter", "blueprints", "factory_upgrade_1"
            };
            case INDUSTRIAL_PARTNER -> new String[]{
                    "repair_station", "vehicles", "contract_chains", "factory_upgrade_2"
            };
            case NATIONAL_RECYCLER -> new String[]{
                    "exclusive_machines", "collector_containers", "depot_structure"
            };
            case ECO_CORPORATION -> new String[]{
                    "factory_upgrade_3", "seasonal_contracts", "cosmetics", "hq_structure"
            };
            case LEGENDARY_RECYCLING_COMPANY -> new String[]{
                    "legendary_cosmetics", "legendary_quests", "all_blueprints"
            };
        };
    }
}
