// Stand-in for Ponder's net.createmod.ponder.api.registration.PonderPlugin: only what this mod calls.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

public interface PonderPlugin {
    String getModId();

    /**
     * Ponder's interface also has registerTags and other default hooks.
     */
    default void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
    }
}
