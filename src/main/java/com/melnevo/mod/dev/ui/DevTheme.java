/*
 * Holds a static ARGB colour blend for the dev console; the class cannot be instantiated.
 */
package com.melnevo.mod.dev.ui;

/**
 * Colour helpers for the dev console.
 */
public final class DevTheme {

    private DevTheme() {}

    /**
     * Blends two ARGB colours channel by channel, alpha included. t is clamped to 0..1: 0 gives a,
     * 1 gives b.
     */
    public static int lerpColor(int a, int b, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int out = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int ca = a >>> shift & 0xFF;
            int cb = b >>> shift & 0xFF;
            // Each channel is rounded on its own and stays within 0..255, so it never spills into
            // its neighbour; for example, 0x00 to 0xFF at t = 0.5 gives 128.
            out |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return out;
    }
}
