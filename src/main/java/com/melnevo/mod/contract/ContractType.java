/*
 * Lists every contract kind with its saved id, description template, base target, base rewards,
 * and the lowest company rank and reputation it needs. availableTo filters the constants by
 * tracking flag, rank and reputation to build the list of types that can be offered. byId turns a
 * saved id back into a constant. researchReward, urgent and chainable give per-type rules through
 * fixed tests on the constant, so adding a type means checking all three. Declaration order is the
 * order availableTo returns.
 */
package com.melnevo.mod.contract;

import com.melnevo.mod.progression.CompanyRank;
import com.melnevo.mod.reputation.ReputationLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of work a contract can ask for. The {@link #id} is what saves and sync
 * packets carry, so it must never change once released.
 */
public enum ContractType {

    /**
     * Targets and rewards are the unscaled base; ContractManager scales them by rank, difficulty,
     * issuer and the config knob. The template takes the target as its only argument.
     */
    DEPOSIT_ANY("deposit_any", "Return %d containers of any kind", 32, 1_500, 8,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.UNKNOWN, true),
    DEPOSIT_GLASS("deposit_glass", "Return %d glass bottles", 16, 1_800, 6,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.UNKNOWN, true),
    DEPOSIT_ALUMINIUM("deposit_aluminium", "Return %d aluminium cans", 24, 1_400, 6,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.UNKNOWN, true),
    DEPOSIT_PLASTIC("deposit_plastic", "Return %d plastic bottles", 24, 1_400, 6,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.UNKNOWN, true),
    /**
     * The target here is an amount of money, 2_000 grosze, not a count of items.
     */
    EARN_DEPOSITS("earn_deposits", "Earn %d grosze from deposits", 2_000, 1_000, 5,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.UNKNOWN, true),
    /**
     * chainable shuts this type out of chains, along with EMERGENCY_CLEANUP.
     */
    BUILD_MACHINE("build_machine", "Install %d recycling machines", 2, 2_000, 10,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.UNKNOWN, true),
    CLEAN_DUMP("clean_dump", "Clear %d pieces of illegal litter", 8, 1_600, 8,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.UNKNOWN, true),
    COMPLETE_SHIPMENTS("complete_shipments", "Deliver %d full bottle bags", 2, 2_500, 12,
            CompanyRank.RECYCLER, ReputationLevel.UNKNOWN, true),
    COMPACT_CUBES("compact_cubes", "Press %d compressed bottle cubes", 4, 2_400, 10,
            CompanyRank.RECYCLER, ReputationLevel.UNKNOWN, true),
    /**
     * Needs both the RECYCLER rank and LOCAL_RECYCLER reputation, so availableTo drops it if
     * either one falls short.
     */
    RARE_BOTTLES("rare_bottles", "Return %d rare collector containers", 2, 3_500, 15,
            CompanyRank.RECYCLER, ReputationLevel.LOCAL_RECYCLER, true),
    /**
     * The only type for which urgent() is true; its one-hour window comes from that method, not
     * from this row.
     */
    EMERGENCY_CLEANUP("emergency_cleanup", "Urgent: clear %d pieces of litter within the hour", 6, 2_800, 12,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.LOCAL_RECYCLER, true),
    RESEARCH_DATA("research_data", "Gather %d research points from quality machines", 20, 2_200, 8,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.LOCAL_RECYCLER, true),
    /**
     * Its TRUSTED_COMPANY bar is the highest reputation bar among the tracked types.
     */
    PROCESS_QUALITY("process_quality", "Process %d containers to Premium grade or better", 6, 3_000, 12,
            CompanyRank.SMALL_COLLECTOR, ReputationLevel.TRUSTED_COMPANY, true),
    /**
     * The four types below have no progress source in the game yet, so availableTo never offers
     * them. They stay defined so their ids keep loading from older saves.
     */
    DELIVER_MATERIALS("deliver_materials", "Deliver %d recycled materials", 32, 3_000, 12,
            CompanyRank.FACTORY_OWNER, ReputationLevel.TRUSTED_COMPANY, false),
    SUPPLY_FACTORY("supply_factory", "Supply %d compressed cubes to a factory", 8, 4_000, 16,
            CompanyRank.FACTORY_OWNER, ReputationLevel.INDUSTRIAL_PARTNER, false),
    RECOVER_COLLECTOR("recover_collector", "Recover %d lost collector containers", 1, 5_000, 20,
            CompanyRank.FACTORY_OWNER, ReputationLevel.NATIONAL_RECYCLER, false),
    TRANSPORT_PARTS("transport_parts", "Transport %d machine parts", 6, 3_500, 14,
            CompanyRank.FACTORY_OWNER, ReputationLevel.INDUSTRIAL_PARTNER, false);

    /**
     * The saved key; byId matches it without regard to case, and all seventeen ids are distinct.
     */
    public final String id;
    /** Formatted with the target as its only argument. */
    public final String descriptionTemplate;
    /**
     * Base amount to reach, in the unit the template names: containers, grosze, machines, cubes or
     * points.
     */
    public final int baseTarget;
    /**
     * Base money reward before scaling; among tracked types it ranges from 1_000 for EARN_DEPOSITS
     * to 3_500 for RARE_BOTTLES.
     */
    public final int baseRewardCents;
    public final int baseRewardEco;
    /**
     * Read only by availableTo, through CompanyRank.atLeast.
     */
    private final CompanyRank minRank;
    private final ReputationLevel minLevel;
    /** False while no game code records progress for this type. */
    private final boolean tracked;

    ContractType(String id, String descriptionTemplate, int baseTarget, int baseRewardCents,
            int baseRewardEco, CompanyRank minRank, ReputationLevel minLevel, boolean tracked) {
        this.id = id;
        this.descriptionTemplate = descriptionTemplate;
        this.baseTarget = baseTarget;
        this.baseRewardCents = baseRewardCents;
        this.baseRewardEco = baseRewardEco;
        this.minRank = minRank;
        this.minLevel = minLevel;
        this.tracked = tracked;
    }

    /** Base research points, before the difficulty scale. */
    public int researchReward() {
        // Any type not named falls to 3; for example, DEPOSIT_ANY gives 3 and PROCESS_QUALITY
        // gives 12, both before the difficulty scale.
        return switch (this) {
            case RESEARCH_DATA, PROCESS_QUALITY -> 12;
            case RARE_BOTTLES, COMPACT_CUBES, BUILD_MACHINE -> 6;
            case EMERGENCY_CLEANUP, COMPLETE_SHIPMENTS -> 5;
            default -> 3;
        };
    }

    /** Urgent contracts expire after one hour instead of the difficulty's window. */
    public boolean urgent() {
        return this == EMERGENCY_CLEANUP;
    }

    /** Whether this type may start a multi-step chain. */
    public boolean chainable() {
        // Every other type may chain, including the four untracked ones.
        return this != EMERGENCY_CLEANUP && this != BUILD_MACHINE;
    }

    /** Types that can be offered to a player at this rank and reputation. */
    public static List<ContractType> availableTo(CompanyRank rank, ReputationLevel level) {
        // A null rank or level counts as the lowest one.
        CompanyRank r = rank == null ? CompanyRank.SMALL_COLLECTOR : rank;
        ReputationLevel l = level == null ? ReputationLevel.UNKNOWN : level;
        // A new list is built on each call and filled in declaration order.
        List<ContractType> out = new ArrayList<>();
        for (ContractType t : values()) {
            // All three tests must hold. DELIVER_MATERIALS is never added, because tracked is
            // false, even for a player past both its bars.
            if (t.tracked && r.atLeast(t.minRank) && l.atLeast(t.minLevel)) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Matches case-insensitively and returns null for a null or unknown id.
     */
    public static ContractType byId(String id) {
        if (id == null) {
            return null;
        }
        // A linear scan of the seventeen constants; since ids are distinct, at most one can match.
        for (ContractType t : values()) {
            if (t.id.equalsIgnoreCase(id)) {
                return t;
            }
        }
        return null;
    }
}
