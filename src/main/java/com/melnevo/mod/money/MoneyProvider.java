/*
 * Binds the shared saving provider to the money capability. Every new provider owns a fresh Money
 * and passes IMoney's own save and load methods as its NBT callbacks.
 */
package com.melnevo.mod.money;

import com.melnevo.mod.util.SavedCapabilityProvider;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * Capability provider for the player's money balance. Holds one {@link Money} and saves it through
 * its saveNBTData/loadNBTData.
 */
public class MoneyProvider extends SavedCapabilityProvider<IMoney> {

    public static final Capability<IMoney> MONEY = CapabilityManager.get(new CapabilityToken<>() {});

    public MoneyProvider() {
        super(MONEY, new Money(), IMoney::saveNBTData, IMoney::loadNBTData);
    }
}
