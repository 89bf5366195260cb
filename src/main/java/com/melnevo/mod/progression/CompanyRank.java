package com.melnevo.mod.progression;

import com.melnevo.mod.eco.EcoProvider;
import com.melnevo.mod.eco.IEco;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player company ranks. The rank is a pure function of the player's
 * lifetime bottle count. Each tier also carries small practical perks
 * (a home limit and a bonus on payouts).
 */
public enum CompanyRank {
    /**
     * Constants must stay in ascending threshold order. forLifetime keeps the last rank it
     * matches, and next() and atLeast compare ordinals. A threshold of 0 on the first rank means
     * any non-negative total matches it.
     */
    SMALL_COLLECTOR(0L, "Small Collector", ChatFormatting.GRAY,
            1, 0),
    RECYCLER(100L, "Recycler", ChatFormatting.GREEN,
            3, 5),
    FACTORY_OWNER(1_000L, "Factory Owner", ChatFormatting.AQUA,
            8, 10),
    INDUSTRIAL_RECYCLER(10_000L, "Industrial Recycler", ChatFormatting.GOLD,
            16, 20),
    /**
     * A homeLimit of -1 means unlimited; homeLimitLabel treats any negative value that way.
     */
    ECO_LEGEND(100_000L, "Eco Legend", ChatFormatting.LIGHT_PURPLE,
            -1, 35);

    public final long threshold;
    public final String displayName;
    public final ChatFormatting color;
    /** Home limit for this tier, or -1 for "unlimited". */
    public final int homeLimit;
    /** Percentage bonus added to payouts by {@link #applyPayoutBonus}. */
    public final int payoutBonusPercent;

    CompanyRank(long threshold, String displayName, ChatFormatting color,
                int homeLimit, int payoutBonusPercent) {
        this.threshold = threshold;
        this.displayName = displayName;
        this.color = color;
        this.homeLimit = homeLimit;
        this.payoutBonusPercent = payoutBonusPercent;
    }

    public int tier() { return ordinal(); }

    public boolean atLeast(CompanyRank other) {
        return this.ordinal() >= other.ordinal();
    }

    /** Translation key, e.g. {@code rank.melnevo.recycler}. */
    public String langKey() {
        return "rank.melnevo." + name().toLowerCase(Locale.ROOT);
    }

    /** Stable serialised id, decoupled from the localized display name. */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static CompanyRank byId(String id) {
        if (id == null) return null;
        for (CompanyRank r : values()) {
            // Matching ignores case. An unknown id returns null, so callers must handle a missing
            // rank.
            if (r.id().equalsIgnoreCase(id)) return r;
        }
        return null;
    }

    /**
     * The highest rank whose threshold is at or below the given lifetime total.
     * Never null: a newcomer always maps to SMALL_COLLECTOR.
     */
    public static CompanyRank forLifetime(long lifetimeBottles) {
        CompanyRank best = SMALL_COLLECTOR;
        for (CompanyRank r : values()) {
            // There is no break, so each later and higher rank that matches overwrites the earlier
            // one. A negative total matches nothing and stays SMALL_COLLECTOR.
            if (lifetimeBottles >= r.threshold) best = r;
        }
        return best;
    }

    /** The next rank up the ladder, or null once the player is ECO_LEGEND. */
    public CompanyRank next() {
        int i = ordinal() + 1;
        return i < values().length ? values()[i] : null;
    }

    /** Lifetime bottles credited to this player (0 for a fresh account). */
    public static long lifetimeOf(ServerPlayer player) {
        if (player == null) return 0;
        return player.getCapability(EcoProvider.ECO).map(IEco::getLifetimeBottles).orElse(0L);
    }

    /** Rank derived purely from the player's lifetime bottle count. Null-safe. */
    public static CompanyRank of(ServerPlayer player) {
        return forLifetime(lifetimeOf(player));
    }

    /**
     * Bottles still needed to reach the next rank, or 0 once at the top.
     */
    public static long bottlesToNext(ServerPlayer player) {
        long have = lifetimeOf(player);
        CompanyRank nxt = forLifetime(have).next();
        // For 250 bottles the rank is RECYCLER and the next rank is FACTORY_OWNER at 1000, so this
        // returns 750.
        return nxt == null ? 0 : Math.max(0, nxt.threshold - have);
    }

    /**
     * Fraction (0..1) of the way through the current rank toward the next,
     * weighted only by bottle counts. 1.0 once at the top of the ladder.
     */
    public static float progressToNext(ServerPlayer player) {
        long have = lifetimeOf(player);
        CompanyRank cur = forLifetime(have);
        CompanyRank nxt = cur.next();
        if (nxt == null) return 1.0f;
        long span = nxt.threshold - cur.threshold;
        if (span <= 0) return 1.0f;
        // For 250 bottles: (250 - 100) / (1000 - 100) = 150 / 900 ≈ 0.167. The clamp pulls a
        // negative total, which gives a negative p, up to 0.
        float p = (float) (have - cur.threshold) / (float) span;
        return Math.max(0.0f, Math.min(1.0f, p));
    }

    /**
     * Grosze boosted by this rank's payout bonus and clamped to prevent an
     * integer overflow.
     */
    public int applyPayoutBonus(int grosze) {
        // Non-positive amounts, and ranks with a 0% bonus, return the amount unscaled.
        if (payoutBonusPercent <= 0 || grosze <= 0) return grosze;
        // The multiply is done in long so large amounts cannot wrap before the divide. For 1000
        // grosze at 35%: 1000 * 135 / 100 = 1350. Integer division truncates, so 7 at 5% stays 7.
        long scaled = (long) grosze * (100L + payoutBonusPercent) / 100L;
        return (int) Math.min(Integer.MAX_VALUE, scaled);
    }

    /** Human label for this tier's home limit ("unlimited" when -1). */
    public String homeLimitLabel() {
        return homeLimit < 0 ? "unlimited" : String.valueOf(homeLimit);
    }
}
