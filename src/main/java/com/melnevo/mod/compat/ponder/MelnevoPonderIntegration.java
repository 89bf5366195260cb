package com.melnevo.mod.compat.ponder;

import com.melnevo.mod.Melnevo;

import net.createmod.ponder.foundation.PonderIndex;

/**
 * Registers Melnevo's Ponder scene plugin (click-through tutorials).
 */
public final class MelnevoPonderIntegration {

    private static boolean registered;

    private MelnevoPonderIntegration() { }

    /** Registers the Melnevo Ponder plugin exactly once. No-op if already done. */
    public static void register() {
        if (registered) {
            return;
        }
        // Set before adding, so a repeat call returns early even if addPlugin threw the first
        // time.
        registered = true;
        PonderIndex.addPlugin(new MelnevoPonderPlugin());
        Melnevo.LOGGER.info("[Melnevo] Registered Ponder scenes (Create detected).");
    }
}
