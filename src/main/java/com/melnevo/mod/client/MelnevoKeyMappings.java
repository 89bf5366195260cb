package com.melnevo.mod.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/**
 * Defaults are M and R, in the melnevo controls category; players can rebind them.
 */
public class MelnevoKeyMappings {
    public static final KeyMapping TOGGLE_HUD = new KeyMapping(
            "key.melnevo.toggle_hud",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_M,
            "key.categories.melnevo");

    public static final KeyMapping PLACE_BOTTLE = new KeyMapping(
            "key.melnevo.place_bottle",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_R,
            "key.categories.melnevo");
}
