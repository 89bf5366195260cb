package com.melnevo.mod.client;

import com.melnevo.mod.eco.Prestige;

/**
 * Client-side mirror of the player's eco stats.
 */
public class ClientEcoData {

    private static int tokens = 0;
    private static long lifetime = 0L;
    private static long lastChange = 0L;

    public static void set(int t, long life) {
        // Only token changes move lastChange. Lifetime updates alone do not.
        if (t != tokens) lastChange = System.currentTimeMillis();
        tokens = t;
        lifetime = life;
    }

    public static int getTokens() { return tokens; }
    public static long getLifetime() { return lifetime; }
    public static long lastChange() { return lastChange; }

    /** Returns the prestige tier matching the lifetime eco earned so far. */
    public static Prestige getTier() {
        // Depends on lifetime only, so spending tokens never lowers the tier.
        return Prestige.forLifetime(lifetime);
    }
}
