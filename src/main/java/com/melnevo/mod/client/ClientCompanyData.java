package com.melnevo.mod.client;

import com.melnevo.mod.quality.Quality;
import com.melnevo.mod.reputation.ReputationAction;
import com.melnevo.mod.reputation.ReputationLevel;
import com.melnevo.mod.research.ResearchNode;
import com.melnevo.mod.research.ResearchTree;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Client-side company snapshot — reputation, research points, research progress,
 * per-quality output counters, the ids the player knows, and a small history for
 * the growth sparkline.
 */
public final class ClientCompanyData {

    /** How many reputation samples to keep for the trend sparkline (oldest first). */
    private static final int HISTORY = 48;

    private static int reputation = 0;
    private static int researchPoints = 0;
    private static int factoryTier = 0;

    /**
     * Sized from the enum counts until accept stores the server's arrays, which may differ in
     * length. The getters bounds-check for that.
     */
    private static int[] actions = new int[ReputationAction.values().length];
    private static int[] qualities = new int[Quality.values().length];
    private static Set<String> research = new LinkedHashSet<>();
    private static Set<String> discovered = new LinkedHashSet<>();

    /** Reputation samples for the trend line, oldest first. */
    private static final int[] repHistory = new int[HISTORY];
    private static int historyCount = 0;
    /** Last time we appended a sample (ms since epoch) so the chart advances with time. */
    private static long lastSample = 0L;
    /** Last time reputation or research points changed. */
    private static long lastChange = 0L;

    private ClientCompanyData() {}

    /**
     * Receive a snapshot. {@code full = true} overrides research/discovered
     * sets too; partial updates only refresh points + counters.
     */
    public static void accept(boolean full, int rep, int researchPts, int tier,
                              int[] actionCounts, int[] qualityCounts,
                              Set<String> researchIds, Set<String> discoveredIds) {
        // Only reputation or research point changes move lastChange. Tier and counter updates do
        // not.
        if (rep != reputation || researchPts != researchPoints) lastChange = System.currentTimeMillis();
        reputation = rep;
        researchPoints = researchPts;
        factoryTier = tier;
        // A null or empty array keeps the previous counters. A non-empty one is stored as is,
        // without copying.
        if (actionCounts != null && actionCounts.length > 0) actions = actionCounts;
        if (qualityCounts != null && qualityCounts.length > 0) qualities = qualityCounts;
        if (full) {
            // Copied into fresh sets so later changes to the caller's sets do not leak in. Null
            // becomes empty.
            research = researchIds == null ? new LinkedHashSet<>() : new LinkedHashSet<>(researchIds);
            discovered = discoveredIds == null ? new LinkedHashSet<>() : new LinkedHashSet<>(discoveredIds);
        }
        // Sampled on every snapshot, even when reputation is unchanged, so the line keeps
        // advancing.
        sampleHistory(rep);
    }

    /**
     * Appends at most one sample per 5 s, and quicker updates overwrite the newest sample. The
     * window counts from the last append, so updates at 0 s, 3 s and 6 s give two samples, the
     * first holding the 3 s value.
     */
    private static void sampleHistory(int rep) {
        long now = System.currentTimeMillis();
        // Only append a new point every ~5s so the line moves at a calm pace.
        if (now - lastSample < 5_000L && historyCount > 0) {
            // Update most recent point in-place so the line still tracks current value.
            repHistory[historyCount - 1] = rep;
            return;
        }
        lastSample = now;
        if (historyCount < HISTORY) {
            repHistory[historyCount++] = rep;
        } else {
            // When full, the oldest sample is dropped by shifting left one slot. 48 slots at 5 s
            // or more apart span at least four minutes.
            System.arraycopy(repHistory, 1, repHistory, 0, HISTORY - 1);
            repHistory[HISTORY - 1] = rep;
        }
    }

    // ── Reputation ──────────────────────────────────────────────────────────
    public static int getReputation() { return reputation; }
    public static int getResearchPoints() { return researchPoints; }
    public static int getFactoryTier() { return factoryTier; }
    public static ReputationLevel getLevel() { return ReputationLevel.forPoints(reputation); }
    public static float getLevelProgress() { return ReputationLevel.progress(reputation); }
    public static int getPointsToNext() { return ReputationLevel.pointsToNext(reputation); }

    public static int getActionCount(ReputationAction action) {
        if (action == null || action.ordinal() >= actions.length) return 0;
        return actions[action.ordinal()];
    }

    public static int getQualityCount(Quality q) {
        // Indexed by the quality's level field, not its ordinal.
        if (q == null || q.level >= qualities.length) return 0;
        return qualities[q.level];
    }

    public static long totalProcessed() {
        long t = 0;
        // Negative counts are skipped, and summing into a long keeps large counters from
        // overflowing int.
        for (int q : qualities) t += Math.max(0, q);
        return t;
    }

    // ── Research ────────────────────────────────────────────────────────────
    public static Set<String> getResearch() { return Collections.unmodifiableSet(research); }
    public static boolean hasResearch(String id) { return id != null && research.contains(id); }
    public static int researchDone() { return research.size(); }
    public static float researchFraction() {
        int total = ResearchTree.count();
        // Capped at 1 in case more ids are learned than the tree counts, and an empty tree gives
        // 0. For example, 12 of 40 nodes gives 0.3.
        return total <= 0 ? 0f : Math.min(1f, (float) research.size() / total);
    }

    /** True when the node isn't learned yet, the level meets its requirement AND all prerequisites are learned. */
    public static boolean isAvailable(ResearchNode n) {
        if (n == null) return false;
        // A learned node is never available again, whatever its level or prerequisites.
        if (hasResearch(n.id())) return false;
        if (!getLevel().atLeast(n.requiredLevel())) return false;
        for (String pre : n.prerequisites()) if (!hasResearch(pre)) return false;
        return true;
    }

    // ── Discovered ──────────────────────────────────────────────────────────
    public static Set<String> getDiscovered() { return Collections.unmodifiableSet(discovered); }
    public static boolean hasDiscovered(String id) { return id != null && discovered.contains(id); }
    public static int discoveredCount() { return discovered.size(); }

    // ── History + meta ──────────────────────────────────────────────────────
    /** Reputation history normalised to 0..1 against the largest sample. */
    public static float[] reputationSeries() {
        // Fewer than two samples return a flat two-point series, so callers always get at least
        // two points.
        if (historyCount < 2) return new float[]{0f, 0f};
        // Starting at 1 avoids division by zero when all samples are zero or negative. Samples 50,
        // 100 and 200 map to 0.25, 0.5 and 1.
        int max = 1;
        for (int i = 0; i < historyCount; i++) max = Math.max(max, repHistory[i]);
        float[] out = new float[historyCount];
        for (int i = 0; i < historyCount; i++) out[i] = (float) repHistory[i] / max;
        return out;
    }

    public static long lastChange() { return lastChange; }

    public static void clear() {
        reputation = 0; researchPoints = 0; factoryTier = 0;
        actions = new int[ReputationAction.values().length];
        qualities = new int[Quality.values().length];
        research = new LinkedHashSet<>();
        discovered = new LinkedHashSet<>();
        // Resetting the count hides the old samples. The array itself is left as is, and
        // lastChange keeps its value.
        historyCount = 0;
        lastSample = 0;
    }
}
