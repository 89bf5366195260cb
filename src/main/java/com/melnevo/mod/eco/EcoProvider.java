/*
 * Attaches one Eco instance to each holder under the ECO capability. Saving and loading go through
 * SavedCapabilityProvider to IEco's two NBT methods.
 */
package com.melnevo.mod.eco;

import com.melnevo.mod.util.SavedCapabilityProvider;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * Capability provider for the player's eco tokens and lifetime bottles. Holds one {@link Eco} and saves it through
 * its saveNBTData/loadNBTData.
 */
public class EcoProvider extends SavedCapabilityProvider<IEco> {

    /**
     * The anonymous CapabilityToken subclass carries the IEco type, which CapabilityManager uses
     * to find this capability.
     */
    public static final Capability<IEco> ECO = CapabilityManager.get(new CapabilityToken<>() {});

    public EcoProvider() {
        super(ECO, new Eco(), IEco::saveNBTData, IEco::loadNBTData);
    }
}
