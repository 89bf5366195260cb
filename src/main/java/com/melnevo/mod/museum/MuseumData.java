/*
 * Records which string ids a player has discovered and which of those are on display, and derives
 * a rating from the two counts. display only accepts ids that are already in the discovered set,
 * so display() keeps the displayed set inside the discovered set. save writes each set as a list
 * of compounds holding an "id" entry, and load reads that same layout back.
 */
package com.melnevo.mod.museum;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** One player's museum progress. */
public final class MuseumData {

    private static final int PER_DISCOVERY = 5;     // rating points
    private static final int PER_DISPLAY = 20;

    private final Set<String> discovered = new HashSet<>();
    /**
     * An id is only added here after passing the discovered check in display(); undisplay removes
     * it from this set alone and leaves it discovered.
     */
    private final Set<String> displayed = new HashSet<>();

    /** @return true if newly discovered. */
    public boolean discover(String id) { return id != null && discovered.add(id); }
    /** @return true if newly displayed (requires prior discovery). */
    public boolean display(String id) { return id != null && discovered.contains(id) && displayed.add(id); }
    /** Take an entry down from display. @return true if it was displayed. */
    public boolean undisplay(String id) { return displayed.remove(id); }

    public boolean has(String id) { return discovered.contains(id); }
    public int discoveredCount() { return discovered.size(); }
    public int displayedCount() { return displayed.size(); }
    /**
     * Displayed ids also count as discovered, so a shown entry is worth 25 points in total; for
     * example, 3 discovered with 1 displayed gives 3*5 + 1*20 = 35.
     */
    public int rating() { return discovered.size() * PER_DISCOVERY + displayed.size() * PER_DISPLAY; }
    /**
     * Set.copyOf returns an unmodifiable copy, so callers cannot change the internal sets through
     * these getters.
     */
    public Set<String> discovered() { return Set.copyOf(discovered); }
    public Set<String> displayed() { return Set.copyOf(displayed); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag found = new ListTag();
        for (String id : discovered) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", id);
            found.add(t);
        }
        ListTag shown = new ListTag();
        for (String id : displayed) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", id);
            shown.add(t);
        }
        tag.m_128365_("discovered", found);
        tag.m_128365_("displayed", shown);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Both sets are emptied first, so loading replaces the state instead of merging it with
        // ids already held.
        discovered.clear();
        displayed.clear();
        ListTag found = tag.m_128437_("discovered", 10);
        for (int i = 0; i < found.size(); i++) discovered.add(found.m_128728_(i).m_128461_("id"));
        ListTag shown = tag.m_128437_("displayed", 10);
        for (int i = 0; i < shown.size(); i++) displayed.add(shown.m_128728_(i).m_128461_("id"));
    }
}
