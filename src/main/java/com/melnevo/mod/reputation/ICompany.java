/*
 * Declares the per-player company state that Company implements and CompanyCapability reads and
 * updates: reputation with its derived level, research points and completed research, action and
 * quality counters, factory tier and discovered containers. copyFrom moves a full state between
 * instances, and saveNBTData and loadNBTData persist it in a CompoundTag.
 */
package com.melnevo.mod.reputation;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;

public interface ICompany {
    int getReputation();
    void setReputation(int value);
    ReputationLevel addReputation(int amount);
    ReputationLevel getLevel();

    int getResearchPoints();
    void setResearchPoints(int value);
    void addResearchPoints(int amount);
    boolean spendResearchPoints(int amount);

    Set<String> getCompletedResearch();
    boolean hasResearch(String id);
    boolean completeResearch(String id);

    int getActionCount(ReputationAction action);
    void recordAction(ReputationAction action, int times);

    int getFactoryTier();
    void setFactoryTier(int tier);

    int getQualityCount(int qualityLevel);
    void recordQuality(int qualityLevel, int amount);

    Set<String> getDiscoveredContainers();
    boolean discoverContainer(String id);

    void copyFrom(ICompany other);

    void saveNBTData(CompoundTag nbt);
    void loadNBTData(CompoundTag nbt);
}
