// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Goals by priority (lower first). A goal starts when it can be used and none of its flags is held by
 * a running goal of equal or better priority (a worse, interruptable one is stopped for it).
 */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        // Sorting by priority differs from Minecraft, whose set keeps insertion order, so there a
        // worse goal added earlier can start and be stopped again within one update.
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void m_262460_(Predicate<Goal> filter) {
        for (Entry e : new ArrayList<>(goals)) {
            if (filter.test(e.goal)) {
                if (e.running) stop(e);
                goals.remove(e);
            }
        }
    }

    /** Full update: stop goals that cannot go on, start the ones that can, tick every running goal. */
    public void m_25373_() {
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running && !e.goal.m_8045_()) stop(e);
        }
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running || !goals.contains(e) || !canReplaceAll(e)) continue;
            if (!e.goal.m_8036_()) continue;
            for (Entry other : new ArrayList<>(goals)) {
                if (other != e && other.running && overlaps(other, e)) stop(other);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean all) {
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running && (all || e.goal.m_183429_())) e.goal.m_8037_();
        }
    }

    private boolean canReplaceAll(Entry candidate) {
        for (Entry other : goals) {
            if (other == candidate || !other.running || !overlaps(other, candidate)) continue;
            if (other.priority <= candidate.priority || !other.goal.m_6767_()) return false;
        }
        return true;
    }

    private static boolean overlaps(Entry a, Entry b) {
        for (Goal.Flag f : a.goal.m_7684_()) {
            if (b.goal.m_7684_().contains(f)) return true;
        }
        return false;
    }

    private static void stop(Entry e) {
        e.running = false;
        e.goal.m_8041_();
    }
}
