/*
 * Static client copy of suspicion and hunted state; set stamps the time only when the level itself
 * changes, so repeated values keep the old lastChange.
 */
package com.melnevo.mod.client;

/**
 * Client-side copy of the suspicion state.
 */
public class ClientSuspicionData {

    private static int suspicion = 0;
    private static boolean hunted = false;
    private static long lastChange = 0L;

    public static void set(int value, boolean isHunted) {
        if (value != suspicion) {
            lastChange = System.currentTimeMillis();
        }
        suspicion = value;
        hunted = isHunted;
    }

    public static int get() { return suspicion; }

    public static boolean isHunted() { return hunted; }

    public static long lastChange() { return lastChange; }
}
