/*
 * Binds the shared saving provider to the company capability. Every provider creates its own
 * Company and passes ICompany's save and load methods to write it to NBT and read it back.
 */
package com.melnevo.mod.reputation;

import com.melnevo.mod.util.SavedCapabilityProvider;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * Capability provider for the player's company standing. Holds one {@link Company} and saves it through
 * its saveNBTData/loadNBTData.
 */
public class CompanyProvider extends SavedCapabilityProvider<ICompany> {

    public static final Capability<ICompany> COMPANY = CapabilityManager.get(new CapabilityToken<>() {});

    public CompanyProvider() {
        super(COMPANY, new Company(), ICompany::saveNBTData, ICompany::loadNBTData);
    }
}
