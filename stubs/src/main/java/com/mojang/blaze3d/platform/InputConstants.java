// Stand-in for blaze3d's com.mojang.blaze3d.platform.InputConstants: only what this mod calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_M = 77;
    public static final int KEY_R = 82;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
