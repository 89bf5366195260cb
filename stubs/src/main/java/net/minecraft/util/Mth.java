// Stand-in for Minecraft's net.minecraft.util.Mth: only what this mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float m_14031_(float a) {
        // Exact Math.sin here; the game reads a lookup table, so results differ slightly.
        return (float) Math.sin(a);
    }

    public static float m_14089_(float a) {
        // Likewise exact Math.cos instead of the game's table.
        return (float) Math.cos(a);
    }

    public static float m_14179_(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static int m_14045_(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    public static int m_14143_(float v) {
        return (int) Math.floor(v);
    }

    public static int m_14165_(double v) {
        return (int) Math.ceil(v);
    }

    public static int m_14167_(float v) {
        return (int) Math.ceil(v);
    }

    /** Wraps an angle into [-180, 180). */
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
