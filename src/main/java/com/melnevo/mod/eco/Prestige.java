/*
 * Maps a lifetime bottle count to a chat title and hex colour by picking the highest threshold
 * reached. forLifetime depends on the constants being declared in ascending threshold order. For
 * example, 9,999 bottles yields PRO and 10,000 yields WARRIOR.
 */
package com.melnevo.mod.eco;

public enum Prestige {
    NONE       (0L,      "",              "ffffff"),
    COLLECTOR  (100L,    "Bottle Collector",  "55ff55"),
    PRO        (1_000L,  "Recycling Pro",     "55ffff"),
    WARRIOR    (10_000L, "Eco Warrior",        "ffaa00"),
    LEGEND     (100_000L,"Melnevo Legend",      "ff55ff");

    public final long   threshold;
    public final String title;
    public final String colorHex;

    Prestige(long threshold, String title, String colorHex) {
        this.threshold = threshold;
        this.title     = title;
        this.colorHex  = colorHex;
    }

    public static Prestige forLifetime(long lifetime) {
        Prestige best = NONE;
        for (Prestige p : values())
            if (lifetime >= p.threshold) best = p;
        return best;
    }

    /**
     * NONE never has a title, and any tier whose title is empty would also report false.
     */
    public boolean hasTitle() { return this != NONE && !title.isEmpty(); }
}
