/*
 * Mirrors the client's money value and HUD visibility, recording when the value last changed and
 * whether it rose.
 */
package com.melnevo.mod.client;

public class ClientMoneyData {
    private static int money = 0;
    private static boolean hudVisible = true;
    // Time and direction of the last money change
    private static long lastChange = 0;
    private static boolean lastGain = true;

    public static void set(int cents) {
        if (cents != money) {
            // Compared before money is overwritten; an unchanged value leaves the last direction
            // and time untouched.
            lastGain = cents > money;
            lastChange = System.currentTimeMillis();
        }
        money = cents;
    }
    public static int get() { return money; }
    public static long lastChange() { return lastChange; }
    public static boolean lastGain() { return lastGain; }
    public static boolean isHudVisible() { return hudVisible; }
    public static void toggleHud() { hudVisible = !hudVisible; }
}
