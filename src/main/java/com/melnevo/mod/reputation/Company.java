/*
 * Stores one player's company progress: reputation, research points, factory tier, completed
 * research and discovered container ids, plus per-action and per-quality counters. The setters
 * clamp to zero or above, and the adders sum in long and cap at Integer.MAX_VALUE. saveNBTData and
 * loadNBTData use the same keys, storing the counters as int arrays indexed by enum ordinal or
 * quality level. copyFrom replaces the whole state with another instance's through the interface
 * getters.
 */
package com.melnevo.mod.reputation;

import com.melnevo.mod.quality.Quality;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class Company implements ICompany {

    private int reputation;
    private int researchPoints;
    private int factoryTier;

    private final Set<String> research = new LinkedHashSet<>();
    private final Set<String> discovered = new LinkedHashSet<>();
    /**
     * Indexed by ReputationAction ordinal, so reordering or inserting enum constants changes which
     * counter a saved array entry lands in.
     */
    private final int[] actions = new int[ReputationAction.values().length];
    /**
     * copyFrom writes qualities[q.level] for each Quality, so every level must be below
     * Quality.values().length.
     */
    private final int[] qualities = new int[Quality.values().length];

    @Override public int getReputation() { return reputation; }

    @Override
    public void setReputation(int value) {
        reputation = Math.max(0, value);
    }

    @Override
    public ReputationLevel addReputation(int amount) {
        // Positive amounts are summed in long and capped, e.g. Integer.MAX_VALUE - 5 plus 10 stays
        // at Integer.MAX_VALUE; negative amounts floor at 0, e.g. 30 plus -50 gives 0. The level
        // returned is the one for the new total.
        if (amount > 0) {
            long sum = (long) reputation + amount;
            reputation = (int) Math.min(Integer.MAX_VALUE, sum);
        } else if (amount < 0) {
            reputation = Math.max(0, reputation + amount);
        }
        return getLevel();
    }

    @Override public ReputationLevel getLevel() { return ReputationLevel.forPoints(reputation); }

    @Override public int getResearchPoints() { return researchPoints; }

    @Override
    public void setResearchPoints(int value) {
        researchPoints = Math.max(0, value);
    }

    @Override
    public void addResearchPoints(int amount) {
        if (amount <= 0) return;
        long sum = (long) researchPoints + amount;
        researchPoints = (int) Math.min(Integer.MAX_VALUE, sum);
    }

    @Override
    public boolean spendResearchPoints(int amount) {
        // Negative amounts or a short balance fail with no change; zero succeeds and leaves the
        // balance as it was.
        if (amount < 0 || researchPoints < amount) return false;
        researchPoints -= amount;
        return true;
    }

    @Override public Set<String> getCompletedResearch() { return Collections.unmodifiableSet(research); }

    @Override public boolean hasResearch(String id) { return id != null && research.contains(id); }

    /**
     * True only when the id was newly added, so completing the same research again reports false.
     */
    @Override public boolean completeResearch(String id) { return id != null && !id.isEmpty() && research.add(id); }

    @Override public int getActionCount(ReputationAction action) { return action == null ? 0 : actions[action.ordinal()]; }

    @Override
    public void recordAction(ReputationAction action, int times) {
        if (action == null || times <= 0) return;
        int i = action.ordinal();
        long sum = (long) actions[i] + times;
        actions[i] = (int) Math.min(Integer.MAX_VALUE, sum);
    }

    @Override public int getFactoryTier() { return factoryTier; }

    @Override
    public void setFactoryTier(int tier) {
        // Clamped to 0..3, e.g. 5 becomes 3 and -1 becomes 0; loadNBTData applies the same range.
        factoryTier = Math.max(0, Math.min(3, tier));
    }

    @Override public int getQualityCount(int qualityLevel) {
        // Levels outside the array read as 0 instead of throwing.
        return qualityLevel >= 0 && qualityLevel < qualities.length ? qualities[qualityLevel] : 0;
    }

    @Override
    public void recordQuality(int qualityLevel, int amount) {
        if (amount <= 0 || qualityLevel < 0 || qualityLevel >= qualities.length) return;
        long sum = (long) qualities[qualityLevel] + amount;
        qualities[qualityLevel] = (int) Math.min(Integer.MAX_VALUE, sum);
    }

    @Override public Set<String> getDiscoveredContainers() { return Collections.unmodifiableSet(discovered); }

    @Override public boolean discoverContainer(String id) { return id != null && !id.isEmpty() && discovered.add(id); }

    @Override
    public void copyFrom(ICompany other) {
        // Every field is replaced, and values are taken as the other instance reports them,
        // without the clamps the setters apply.
        if (other == null) return;
        reputation = other.getReputation();
        researchPoints = other.getResearchPoints();
        factoryTier = other.getFactoryTier();
        research.clear();
        research.addAll(other.getCompletedResearch());
        discovered.clear();
        discovered.addAll(other.getDiscoveredContainers());
        for (ReputationAction a : ReputationAction.values()) actions[a.ordinal()] = other.getActionCount(a);
        for (Quality q : Quality.values()) qualities[q.level] = other.getQualityCount(q.level);
    }

    @Override
    public void saveNBTData(CompoundTag nbt) {
        // These keys must match the ones loadNBTData reads; both sets are written in insertion
        // order, which the LinkedHashSet fields keep.
        nbt.m_128405_("reputation", reputation);
        nbt.m_128405_("researchPoints", researchPoints);
        nbt.m_128405_("factoryTier", factoryTier);

        ListTag done = new ListTag();
        for (String id : research) done.add(StringTag.m_129297_(id));
        nbt.m_128365_("research", done);

        ListTag seen = new ListTag();
        for (String id : discovered) seen.add(StringTag.m_129297_(id));
        nbt.m_128365_("discovered", seen);

        // Cloned so the tag does not share this object's arrays with later counter updates.
        nbt.m_128385_("actions", actions.clone());
        nbt.m_128385_("qualities", qualities.clone());
    }

    @Override
    public void loadNBTData(CompoundTag nbt) {
        if (nbt == null) return;
        reputation = Math.max(0, nbt.m_128451_("reputation"));
        researchPoints = Math.max(0, nbt.m_128451_("researchPoints"));
        factoryTier = Math.max(0, Math.min(3, nbt.m_128451_("factoryTier")));

        // Cleared first so the loaded lists fully replace what was there.
        research.clear();
        ListTag done = nbt.m_128437_("research", 8);
        for (int i = 0; i < done.size(); i++) research.add(done.m_128778_(i));

        discovered.clear();
        ListTag seen = nbt.m_128437_("discovered", 8);
        for (int i = 0; i < seen.size(); i++) discovered.add(seen.m_128778_(i));

        int[] savedActions = nbt.m_128465_("actions");
        // Copies only where saved and current lengths overlap, so a shorter saved array leaves the
        // remaining counters unchanged and extra saved entries are ignored; negatives become 0.
        for (int i = 0; i < actions.length && i < savedActions.length; i++) actions[i] = Math.max(0, savedActions[i]);

        int[] savedQualities = nbt.m_128465_("qualities");
        for (int i = 0; i < qualities.length && i < savedQualities.length; i++) qualities[i] = Math.max(0, savedQualities[i]);
    }
}
