/*
 * Lists the companies that issue contracts, each with saved id, display name, colour, pay
 * multiplier, the reputation that opens it and its specialty types. forType collects the companies
 * open at a level, plus the open ones that specialise in the requested type. It then uses one
 * integer roll both to choose between those two pools and to index into the chosen one. byId
 * restores a saved issuer, and title builds the coloured name.
 */
package com.melnevo.mod.contract;

import com.melnevo.mod.reputation.ReputationLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * The NPC companies that issue contracts. Each one opens up at a reputation level,
 * pays by its own scale and prefers certain kinds of work. The {@link #id} is saved
 * with every contract, so it must never change once released.
 */
public enum NpcCompany {

    /**
     * Must stay in ascending minLevel order; GMINA_RECYKLING is the default issuer and is always
     * available.
     */
    GMINA_RECYKLING("gmina_recykling", "Gmina Recykling", ChatFormatting.GREEN, 1.0,
            ReputationLevel.UNKNOWN, ContractType.DEPOSIT_ANY, ContractType.CLEAN_DUMP,
            ContractType.EMERGENCY_CLEANUP),
    /**
     * Pay scales rise in step with the opening level, from 1.0 for the first company to 1.5 for
     * the last.
     */
    EKO_SKUP("eko_skup", "Eko-Skup", ChatFormatting.DARK_GREEN, 1.05,
            ReputationLevel.LOCAL_RECYCLER, ContractType.EARN_DEPOSITS, ContractType.COMPLETE_SHIPMENTS,
            ContractType.RARE_BOTTLES),
    SZKLOPOL("szklopol", "SzkloPol", ChatFormatting.AQUA, 1.1,
            ReputationLevel.TRUSTED_COMPANY, ContractType.DEPOSIT_GLASS, ContractType.PROCESS_QUALITY),
    ALUTRANS("alutrans", "AluTrans", ChatFormatting.GRAY, 1.15,
            ReputationLevel.INDUSTRIAL_PARTNER, ContractType.DEPOSIT_ALUMINIUM, ContractType.TRANSPORT_PARTS,
            ContractType.DELIVER_MATERIALS),
    PLASTPOL("plastpol", "PlastPol", ChatFormatting.YELLOW, 1.2,
            ReputationLevel.NATIONAL_RECYCLER, ContractType.DEPOSIT_PLASTIC, ContractType.COMPACT_CUBES,
            ContractType.SUPPLY_FACTORY),
    ZIELONA_KORPORACJA("zielona_korporacja", "Zielona Korporacja", ChatFormatting.GOLD, 1.3,
            ReputationLevel.ECO_CORPORATION, ContractType.BUILD_MACHINE, ContractType.RESEARCH_DATA),
    /**
     * Shares RARE_BOTTLES with EKO_SKUP and EMERGENCY_CLEANUP with GMINA_RECYKLING, so those types
     * can have two specialists once both companies are open.
     */
    MINISTERSTWO_EKOLOGII("ministerstwo_ekologii", "Ministerstwo Ekologii", ChatFormatting.LIGHT_PURPLE, 1.5,
            ReputationLevel.LEGENDARY_RECYCLING_COMPANY, ContractType.RECOVER_COLLECTOR,
            ContractType.RARE_BOTTLES, ContractType.EMERGENCY_CLEANUP);

    public final String id;
    public final String displayName;
    public final ChatFormatting color;
    /** Multiplier on the contract payout. */
    public final double payScale;
    private final ReputationLevel minLevel;
    /**
     * The varargs array given to the constructor; handles scans it in order.
     */
    private final ContractType[] specialties;

    NpcCompany(String id, String displayName, ChatFormatting color, double payScale,
            ReputationLevel minLevel, ContractType... specialties) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
        this.payScale = payScale;
        this.minLevel = minLevel;
        this.specialties = specialties;
    }

    /**
     * Builds a literal Component of displayName in the company colour, not a translated key.
     */
    public Component title() {
        return Component.m_237113_(displayName).m_130940_(color);
    }

    private boolean handles(ContractType type) {
        for (ContractType t : specialties) {
            if (t == type) return true;
        }
        return false;
    }

    /**
     * Matches case-insensitively and returns null for a null or unknown id.
     */
    public static NpcCompany byId(String id) {
        if (id == null) {
            return null;
        }
        for (NpcCompany c : values()) {
            if (c.id.equalsIgnoreCase(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Picks the issuer of a new contract from the companies open at this reputation. Half of the
     * rolls (roll below 512) go to a company that specialises in the type, when one is open.
     */
    public static NpcCompany forType(ContractType type, ReputationLevel level, int roll) {
        List<NpcCompany> open = new ArrayList<>();
        List<NpcCompany> experts = new ArrayList<>();
        for (NpcCompany c : values()) {
            // && binds tighter than ||, so this reads as: level is non-null and at least minLevel,
            // or the company is GMINA_RECYKLING. A null level therefore opens GMINA_RECYKLING
            // alone.
            if (level != null && level.atLeast(c.minLevel) || c == GMINA_RECYKLING) {
                open.add(c);
                if (c.handles(type)) experts.add(c);
            }
        }
        // floorMod keeps r in 0..1023 even when roll is negative; for example, roll -1 gives 1023.
        int r = Math.floorMod(roll, 1024);
        // open always holds GMINA_RECYKLING, so neither pool is ever empty. Example: with a null
        // level and DEPOSIT_GLASS, experts is empty and every roll returns GMINA_RECYKLING.
        List<NpcCompany> pool = !experts.isEmpty() && r < 512 ? experts : open;
        // The same r picks the index. With two experts and r = 300, 300 % 2 = 0 gives the first in
        // declaration order; with r = 700 and three open companies, 700 % 3 = 1.
        return pool.get(r % pool.size());
    }
}
