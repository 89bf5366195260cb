/*
 * Binds the shared saving provider to the suspicion capability. Every provider creates its own
 * Suspicion and passes ISuspicion's save and load methods to write it to NBT and read it back.
 */
package com.melnevo.mod.suspicion;

import com.melnevo.mod.util.SavedCapabilityProvider;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * Capability provider for the player's suspicion. Holds one {@link Suspicion} and saves it through
 * its saveNBTData/loadNBTData.
 */
public class SuspicionProvider extends SavedCapabilityProvider<ISuspicion> {

    public static final Capability<ISuspicion> SUSPICION = CapabilityManager.get(new CapabilityToken<>() {});

    public SuspicionProvider() {
        super(SUSPICION, new Suspicion(), ISuspicion::saveNBTData, ISuspicion::loadNBTData);
    }
}
