package com.melnevo.mod.contract;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Compact, client-side snapshot of a contract.
 *
 * The server-side {@link Contract} carries server-only state
 * (claimed flags, expiry as System.currentTimeMillis()).
 * For sync we strip it down to just what the client needs.
 *
 * Wire layout:
 *   0 typeId (string)
 *   1 issuerId (string)
 *   2 difficultyId (string)
 *   3 target (varint)
 *   4 progress (varint)
 *   5 rewardCents (varint)
 *   6 rewardEco (varint)
 *   7 rewardResearch (varint)
 *   8 bonusTarget (varint)
 *   9 bonusRewardCents (varint)
 *  10 chainStep (varint)
 *  11 chainLength (varint)
 *  12 isSeasonal (boolean)
 *  13 eventId (string)
 *  14 minutesLeft (varlong)
 *  15 isComplete (boolean)
 */
public record ContractSnapshot(
        String typeId,
        String issuerId,
        String difficultyId,
        int target,
        int progress,
        int rewardCents,
        int rewardEco,
        int rewardResearch,
        int bonusTarget,
        int bonusRewardCents,
        int chainStep,
        int chainLength,
        boolean seasonal,
        String eventId,
        long minutesLeft,
        boolean complete) {

    /**
     * A missing type becomes an empty id. Issuer and difficulty must be non-null here.
     */
    public static ContractSnapshot of(Contract c) {
        return new ContractSnapshot(
                c.getType() == null ? "" : c.getType().id,
                c.getIssuer().id,
                c.getDifficulty().id,
                c.getTarget(),
                c.getProgress(),
                c.getRewardCents(),
                c.getRewardEco(),
                c.getRewardResearch(),
                c.getBonusTarget(),
                c.getBonusRewardCents(),
                c.getChainStep(),
                c.getChainLength(),
                c.isSeasonal(),
                c.getEventId(),
                c.minutesLeft(),
                c.isComplete());
    }

    /**
     * Field order and string length limits must match read() exactly, or every field after the
     * mismatch is read wrongly.
     */
    public void write(FriendlyByteBuf buf) {
        buf.m_130072_(typeId, 64);
        buf.m_130072_(issuerId, 64);
        buf.m_130072_(difficultyId, 32);
        // Varints still round-trip negative values, at five bytes each.
        buf.m_130130_(target);
        buf.m_130130_(progress);
        buf.m_130130_(rewardCents);
        buf.m_130130_(rewardEco);
        buf.m_130130_(rewardResearch);
        buf.m_130130_(bonusTarget);
        buf.m_130130_(bonusRewardCents);
        buf.m_130130_(chainStep);
        buf.m_130130_(chainLength);
        buf.writeBoolean(seasonal);
        buf.m_130072_(eventId, 32);
        // Any negative time left is sent as -1.
        buf.m_130103_(Math.max(-1, minutesLeft));
        buf.writeBoolean(complete);
    }

    public static ContractSnapshot read(FriendlyByteBuf buf) {
        return new ContractSnapshot(
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.m_130136_(32),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.readBoolean(),
                buf.m_130136_(32),
                buf.m_130258_(),
                buf.readBoolean());
    }

    public ContractType type() { return ContractType.byId(typeId); }
    /**
     * Unknown ids fall back to fixed defaults, but type() can return null.
     */
    public NpcCompany issuer() { var c = NpcCompany.byId(issuerId); return c == null ? NpcCompany.GMINA_RECYKLING : c; }
    public ContractDifficulty difficulty() { var d = ContractDifficulty.byId(difficultyId); return d == null ? ContractDifficulty.STANDARD : d; }

    /**
     * A target of zero or less counts as full. Example: 3 of 4 gives 0.75; overshoot is capped at
     * 1.
     */
    public float fraction() { return target <= 0 ? 1f : Math.min(1f, (float) progress / target); }
    /**
     * A bonus target of zero means there is no bonus objective.
     */
    public boolean hasBonus() { return bonusTarget > 0; }
    public boolean bonusComplete() { return hasBonus() && progress >= bonusTarget; }
    /**
     * A chain length of 0 or 1 is not treated as a chain.
     */
    public boolean inChain() { return chainLength > 1; }

    /** One-line description built from the type's template and the target. */
    public String describe() {
        ContractType t = type();
        if (t == null) return "Unknown contract";
        // The template receives the target as its only format argument.
        return String.format(t.descriptionTemplate, target);
    }
}
