/*
 * Holds one contract's goal, progress, rewards, deadline, difficulty, issuer, bonus, chain and
 * event tags, and converts it to and from a CompoundTag. Progress changes only through addProgress
 * or load; addProgress caps it at the larger of the base and bonus targets and reports the single
 * call that first meets the base target, so a caller can react exactly once. The claimed and
 * bonus-paid flags are plain setters: nothing here pays out, and totalRewardCents and
 * isBonusComplete only report amounts. The deadline is epoch milliseconds, with 0 meaning none,
 * and isExpired, minutesLeft and toChatLine all read it. save writes every field, and load
 * rebuilds them with clamps and defaults, returning null for an unknown type.
 */
package com.melnevo.mod.contract;

import com.melnevo.mod.util.MoneyFormat;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * A single contract: an issuer assigns it, tracks progress, and pays rewards on
 * completion. Each contract carries a {@link ContractDifficulty} and an optional
 * bonus objective with an extra reward.
 */
public class Contract {

    /**
     * Stays null only after the no-arg constructor; describe and save both handle that case.
     */
    private ContractType type;
    /**
     * The parameterised constructor and load keep this at least 1, but the no-arg constructor
     * leaves it at 0, which fraction checks for.
     */
    private int target;
    /**
     * Never negative; addProgress never pushes it past max(target, bonusTarget), though load takes
     * any non-negative stored value.
     */
    private int progress;
    private int rewardCents;
    private int rewardEco;
    private int rewardResearch;
    private String rewardItemId = "";
    private int rewardItemCount;
    /**
     * Compared with System.currentTimeMillis, so it holds an absolute epoch time in milliseconds;
     * 0 means the contract never expires.
     */
    private long expiresAt;
    /**
     * No logic in this class reads this flag; it is only exposed, saved and loaded.
     */
    private boolean claimed;
    /**
     * The difficulty and issuer start at defaults, and their setters and getters replace null with
     * those defaults, so save always writes a valid id.
     */
    private ContractDifficulty difficulty = ContractDifficulty.STANDARD;
    private NpcCompany issuer = NpcCompany.GMINA_RECYKLING;

    /** Optional stretch goal: progress past base target for an extra payout. 0 = none. */
    private int bonusTarget;
    private int bonusRewardCents;
    private boolean bonusPaid;

    public Contract() {
    }

    public Contract(ContractType type, int target, int rewardCents, int rewardEco,
            String rewardItemId, int rewardItemCount, long expiresAt) {
        this.type = type;
        // A zero or negative target becomes 1, and negative rewards, counts and deadlines become
        // 0; a null item id becomes "", so rewardItemId is never null.
        this.target = Math.max(1, target);
        this.rewardCents = Math.max(0, rewardCents);
        this.rewardEco = Math.max(0, rewardEco);
        this.rewardItemId = rewardItemId == null ? "" : rewardItemId;
        this.rewardItemCount = Math.max(0, rewardItemCount);
        this.expiresAt = Math.max(0L, expiresAt);
    }

    public ContractType getType() { return type; }
    public int getTarget() { return target; }
    public int getProgress() { return progress; }
    public int getRewardCents() { return rewardCents; }
    public int getRewardEco() { return rewardEco; }
    public int getRewardResearch() { return rewardResearch; }
    public void setRewardResearch(int points) { this.rewardResearch = Math.max(0, points); }
    public String getRewardItemId() { return rewardItemId; }
    public int getRewardItemCount() { return rewardItemCount; }
    public long getExpiresAt() { return expiresAt; }
    public boolean isClaimed() { return claimed; }
    public void setClaimed(boolean claimed) { this.claimed = claimed; }

    public ContractDifficulty getDifficulty() {
        return difficulty == null ? ContractDifficulty.STANDARD : difficulty;
    }

    public void setDifficulty(ContractDifficulty difficulty) {
        this.difficulty = difficulty == null ? ContractDifficulty.STANDARD : difficulty;
    }

    public NpcCompany getIssuer() {
        return issuer == null ? NpcCompany.GMINA_RECYKLING : issuer;
    }

    public void setIssuer(NpcCompany issuer) {
        this.issuer = issuer == null ? NpcCompany.GMINA_RECYKLING : issuer;
    }

    public int getBonusTarget() { return bonusTarget; }
    public int getBonusRewardCents() { return bonusRewardCents; }

    /** Sets an optional stretch goal. Pass 0 to disable. */
    public void setBonus(int bonusTarget, int bonusRewardCents) {
        // A negative bonus target becomes 0, which makes hasBonus false and disables the stretch
        // goal.
        this.bonusTarget = Math.max(0, bonusTarget);
        this.bonusRewardCents = Math.max(0, bonusRewardCents);
    }

    public boolean hasBonus() { return bonusTarget > 0; }

    /** True once progress reached the bonus stretch goal (only meaningful with {@link #hasBonus()}). */
    public boolean isBonusComplete() {
        // The bonus target is not forced above the base target: with target 10, bonusTarget 5 and
        // progress 6, the bonus is complete while the base contract is not.
        return hasBonus() && progress >= bonusTarget;
    }

    public boolean isBonusPaid() { return bonusPaid; }
    public void setBonusPaid(boolean paid) { this.bonusPaid = paid; }

    /**
     * Adds progress, clamping at the bonus target if present (else the base target).
     *
     * @return true if this call completed the BASE contract for the first time
     */
    public boolean addProgress(int amount) {
        if (amount <= 0) {
            return false;
        }
        // With target 10, bonusTarget 15 and progress 8, adding 5 gives cap 15 and progress 13 and
        // returns true; adding 5 again stops at 15 and returns false; any later call returns
        // early.
        int cap = Math.max(target, bonusTarget);
        if (progress >= cap) {
            return false;
        }
        // Checking completion before the update makes the result true only on the call that
        // crosses the base target, never on calls after it.
        boolean wasComplete = isComplete();
        progress = Math.min(cap, progress + amount);
        return !wasComplete && isComplete();
    }

    public boolean isComplete() {
        return progress >= target;
    }

    public boolean isExpired() {
        // A deadline of 0 fails the first test, so a contract without a deadline never expires.
        return expiresAt > 0 && System.currentTimeMillis() > expiresAt;
    }

    /** Base-target progress fraction in [0,1]. */
    public float fraction() {
        // Reached only when the no-arg constructor left target at 0; this avoids dividing by zero.
        if (target <= 0) {
            return 1f;
        }
        // Progress 5 of 20 gives 0.25; progress past the base target toward a bonus is clamped to
        // 1.
        return Math.max(0f, Math.min(1f, (float) progress / (float) target));
    }

    /** Bonus-target progress fraction in [0,1], or 0 when there is no bonus. */
    public float bonusFraction() {
        if (bonusTarget <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (float) progress / (float) bonusTarget));
    }

    public long minutesLeft() {
        if (expiresAt <= 0) {
            return -1;
        }
        // Integer division truncates, so 90,000 ms left shows as 1 minute; a past deadline yields
        // 0 rather than a negative number, which keeps -1 reserved for no deadline.
        return Math.max(0L, (expiresAt - System.currentTimeMillis()) / 60_000L);
    }

    public String describe() {
        if (type == null) {
            return "Unknown contract";
        }
        // The type's template receives the target as its only format argument.
        return String.format(type.descriptionTemplate, target);
    }

    /** Total payout on the base contract: reward plus the bonus if its stretch goal was met. */
    public int totalRewardCents() {
        // bonusPaid is not checked here, so a 500-cent reward with a met 200-cent bonus always
        // reports 700.
        return rewardCents + (isBonusComplete() ? bonusRewardCents : 0);
    }

    /** One-line chat summary of the contract. */
    public MutableComponent toChatLine() {
        // Turns green once the base target is met, even while a bonus goal is still open.
        ChatFormatting color = isComplete() ? ChatFormatting.GREEN : ChatFormatting.YELLOW;
        // Segments are appended in a fixed order: issuer tag in the issuer's colour, description,
        // progress/target, difficulty title and reward, then eco, research, bonus, chain and time
        // left, each of which appears only when it applies.
        MutableComponent line = Component.m_237119_();
        line.m_7220_(Component.m_237113_("[" + getIssuer().displayName + "] ")
                .m_130940_(getIssuer().color));
        line.m_7220_(Component.m_237113_(describe()).m_130940_(color));
        line.m_7220_(Component.m_237113_("  " + progress + "/" + target).m_130940_(ChatFormatting.WHITE));
        line.m_7220_(Component.m_237113_("  ").m_7220_(getDifficulty().title()));
        line.m_7220_(Component.m_237113_("  reward " + MoneyFormat.format(rewardCents))
                .m_130940_(ChatFormatting.GOLD));
        if (rewardEco > 0) {
            line.m_7220_(Component.m_237113_(" + " + rewardEco + " eco")
                    .m_130940_(ChatFormatting.DARK_GREEN));
        }
        if (rewardResearch > 0) {
            line.m_7220_(Component.m_237113_(" + " + rewardResearch + " RP")
                    .m_130940_(ChatFormatting.AQUA));
        }
        if (hasBonus()) {
            line.m_7220_(Component.m_237113_("  bonus " + bonusTarget + " for "
                    + MoneyFormat.format(bonusRewardCents)).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
        if (inChain()) {
            // chainStep is 0-based, so step 1 of a 3-step chain shows as "chain 2/3".
            line.m_7220_(Component.m_237113_("  chain " + (chainStep + 1) + "/" + chainLength)
                    .m_130940_(ChatFormatting.BLUE));
        }
        long mins = minutesLeft();
        // minutesLeft returns -1 when there is no deadline, which hides this segment.
        if (mins >= 0) {
            line.m_7220_(Component.m_237113_("  (" + mins + " min left)").m_130940_(ChatFormatting.DARK_GRAY));
        }
        return line;
    }

    // ----- multi-step chains -----

    private String chainId = "";
    private int chainStep;
    private int chainLength;

    public String getChainId() { return chainId; }

    /** Index of this step within its chain (0-based). */
    public int getChainStep() { return chainStep; }
    public int getChainLength() { return chainLength; }

    /** True when this contract is one step of a multi-step chain. */
    public boolean inChain() {
        // A non-empty id alone is not enough: a length of 0 or 1 does not count as a chain.
        return !chainId.isEmpty() && chainLength > 1;
    }

    /** True when another step follows this one. */
    public boolean hasNextChainStep() {
        // With length 3, step 1 has a next step (2 < 3) and step 2 does not (3 < 3 is false).
        return inChain() && chainStep + 1 < chainLength;
    }

    public void setChain(String chainId, int step, int length) {
        // Both values are only floored at 0; a step at or past the length is stored as given and
        // simply makes hasNextChainStep false.
        this.chainId = chainId == null ? "" : chainId;
        this.chainStep = Math.max(0, step);
        this.chainLength = Math.max(0, length);
    }

    // ----- seasonal / event tag (no behavioural effect on progress) -----

    private boolean seasonal;
    private String eventId = "";

    public boolean isSeasonal() { return seasonal; }
    public void setSeasonal(boolean seasonal) { this.seasonal = seasonal; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId == null ? "" : eventId; }
    public boolean hasEvent() { return !eventId.isEmpty(); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // A contract with no type writes an empty id in place of a type id.
        tag.m_128359_("type", type == null ? "" : type.id);
        tag.m_128405_("target", target);
        tag.m_128405_("progress", progress);
        tag.m_128405_("rewardCents", rewardCents);
        tag.m_128405_("rewardEco", rewardEco);
        tag.m_128405_("rewardResearch", rewardResearch);
        tag.m_128359_("rewardItem", rewardItemId);
        tag.m_128405_("rewardItemCount", rewardItemCount);
        tag.m_128356_("expiresAt", expiresAt);
        tag.m_128379_("claimed", claimed);
        // The getters are used here so a default id is written even if the field were null.
        tag.m_128359_("difficulty", getDifficulty().id);
        tag.m_128359_("issuer", getIssuer().id);
        tag.m_128405_("bonusTarget", bonusTarget);
        // The stored key differs from the field name; load reads the same "bonusReward" key, so
        // the two must be changed together.
        tag.m_128405_("bonusReward", bonusRewardCents);
        tag.m_128379_("bonusPaid", bonusPaid);
        tag.m_128359_("chainId", chainId);
        tag.m_128405_("chainStep", chainStep);
        tag.m_128405_("chainLength", chainLength);
        tag.m_128379_("seasonal", seasonal);
        tag.m_128359_("eventId", eventId);
        return tag;
    }

    /** Returns null when the serialized type is no longer known. */
    public static Contract load(CompoundTag tag) {
        // When the stored type id does not match a known type, nothing else is read and null is
        // returned, so callers must skip null entries.
        ContractType type = ContractType.byId(tag.m_128461_("type"));
        if (type == null) {
            return null;
        }
        Contract c = new Contract();
        c.type = type;
        // Target and progress get the same floors as in the constructor, while reward, item and
        // expiry values are taken as stored.
        c.target = Math.max(1, tag.m_128451_("target"));
        c.progress = Math.max(0, tag.m_128451_("progress"));
        c.rewardCents = tag.m_128451_("rewardCents");
        c.rewardEco = tag.m_128451_("rewardEco");
        c.rewardResearch = tag.m_128451_("rewardResearch");
        c.rewardItemId = tag.m_128461_("rewardItem");
        c.rewardItemCount = tag.m_128451_("rewardItemCount");
        c.expiresAt = tag.m_128454_("expiresAt");
        c.claimed = tag.m_128471_("claimed");
        // A missing or unrecognised difficulty or issuer id falls back to the default instead of
        // failing the load.
        ContractDifficulty difficulty = ContractDifficulty.byId(tag.m_128461_("difficulty"));
        c.difficulty = difficulty == null ? ContractDifficulty.STANDARD : difficulty;
        NpcCompany issuer = NpcCompany.byId(tag.m_128461_("issuer"));
        c.issuer = issuer == null ? NpcCompany.GMINA_RECYKLING : issuer;
        c.bonusTarget = Math.max(0, tag.m_128451_("bonusTarget"));
        c.bonusRewardCents = Math.max(0, tag.m_128451_("bonusReward"));
        c.bonusPaid = tag.m_128471_("bonusPaid");
        c.chainId = tag.m_128461_("chainId");
        c.chainStep = Math.max(0, tag.m_128451_("chainStep"));
        c.chainLength = Math.max(0, tag.m_128451_("chainLength"));
        c.seasonal = tag.m_128471_("seasonal");
        c.eventId = tag.m_128461_("eventId");
        return c;
    }
}
