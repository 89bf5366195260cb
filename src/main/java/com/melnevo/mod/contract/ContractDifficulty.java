package com.melnevo.mod.contract;

import com.melnevo.mod.reputation.ReputationLevel;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * How demanding a contract is. Difficulty scales both the workload (target
 * amount) and the payout (reward). Higher tiers need a high
 * {@link ReputationLevel}, so reputation unlocks superior contracts.
 */
public enum ContractDifficulty {

    /**
     * Tiers must stay in ascending minLevel order, because capFor keeps the last tier in
     * declaration order whose level is met. Example: LEGENDARY asks six times the base target for
     * nine times the base reward within 3 hours.
     */
    TRIVIAL("trivial", 0.5f, 0.6f, 12, ChatFormatting.GRAY, ReputationLevel.UNKNOWN),
    STANDARD("standard", 1.0f, 1.0f, 8, ChatFormatting.WHITE, ReputationLevel.UNKNOWN),
    DEMANDING("demanding", 1.8f, 2.1f, 6, ChatFormatting.YELLOW, ReputationLevel.LOCAL_RECYCLER),
    CRITICAL("critical", 3.2f, 4.2f, 4, ChatFormatting.RED, ReputationLevel.TRUSTED_COMPANY),
    LEGENDARY("legendary", 6.0f, 9.0f, 3, ChatFormatting.LIGHT_PURPLE, ReputationLevel.NATIONAL_RECYCLER);

    public final String id;
    /** Multiplier applied to the base target. */
    public final float targetScale;
    /** Multiplier applied to the base reward. */
    public final float rewardScale;
    /** Deadline in hours. */
    public final long hours;
    public final ChatFormatting color;
    /** Minimum reputation needed for this tier to be offered. */
    public final ReputationLevel minLevel;

    ContractDifficulty(String id, float targetScale, float rewardScale, long hours,
            ChatFormatting color, ReputationLevel minLevel) {
        this.id = id;
        this.targetScale = targetScale;
        this.rewardScale = rewardScale;
        this.hours = hours;
        this.color = color;
        this.minLevel = minLevel;
    }

    /** Translation key for the tier's display name. */
    public String langKey() {
        return "difficulty.melnevo." + id;
    }

    public Component title() {
        return Component.m_237115_(langKey()).m_130940_(color);
    }

    /**
     * Matches case-insensitively and returns null for a null or unknown id.
     */
    public static ContractDifficulty byId(String id) {
        if (id == null) {
            return null;
        }
        for (ContractDifficulty d : values()) {
            if (d.id.equalsIgnoreCase(id)) {
                return d;
            }
        }
        return null;
    }

    /** Highest tier a player at this reputation can be offered. */
    public static ContractDifficulty capFor(ReputationLevel level) {
        // A null level, or one below every minLevel, yields TRIVIAL.
        ContractDifficulty best = TRIVIAL;
        for (ContractDifficulty d : values()) {
            if (level != null && level.atLeast(d.minLevel)) {
                best = d;
            }
        }
        return best;
    }

    public String upper() {
        return id.toUpperCase(Locale.ROOT);
    }
}
