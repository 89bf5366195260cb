/*
 * Holds one MuseumData per player UUID and creates an empty record the first time a player is
 * looked up. discover and display pass the call on to that record and run the dirty hook only when
 * the call changed something. Changes made directly through the object returned by
 * data(ServerPlayer) do not run the hook. save and load convert the whole map to and from a
 * "players" list of id/data pairs.
 */
package com.melnevo.mod.museum;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;

public final class MuseumManager {

    private final Map<UUID, MuseumData> players = new HashMap<>();
    /**
     * It starts as a no-op and setDirtyHook ignores null, so the hook never needs a null check
     * before it runs.
     */
    private Runnable dirtyHook = () -> {};

    public void setDirtyHook(Runnable hook) { if (hook != null) this.dirtyHook = hook; }

    private MuseumData data(UUID playerId) {
        // Every lookup creates an entry if none exists; even completion() adds an empty record,
        // and save will then write it.
        return players.computeIfAbsent(playerId, id -> new MuseumData());
    }

    public MuseumData data(ServerPlayer player) { return data(player.m_20148_()); }

    public boolean discover(ServerPlayer player, String itemId) {
        boolean changed = data(player).discover(itemId);
        if (changed) dirtyHook.run();
        return changed;
    }

    public boolean display(ServerPlayer player, String itemId) {
        boolean changed = data(player).display(itemId);
        if (changed) dirtyHook.run();
        return changed;
    }

    public int completion(ServerPlayer player, int catalogSize) {
        // Integer division rounds down: 7 discovered out of a catalog of 30 gives 700/30 = 23. A
        // catalog size of zero or less returns 0 instead of dividing.
        return catalogSize <= 0 ? 0 : (data(player).discoveredCount() * 100 / catalogSize);
    }

    public CompoundTag save() {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (Map.Entry<UUID, MuseumData> e : players.entrySet()) {
            CompoundTag p = new CompoundTag();
            p.m_128362_("id", e.getKey());
            p.m_128365_("data", e.getValue().save());
            list.add(p);
        }
        root.m_128365_("players", list);
        return root;
    }

    public void load(CompoundTag root) {
        // Clearing first makes load a full replacement of the map.
        players.clear();
        ListTag list = root.m_128437_("players", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag p = list.m_128728_(i);
            // Entries without an "id" are skipped rather than stored under a missing key.
            if (!p.m_128403_("id")) continue;
            MuseumData data = new MuseumData();
            data.load(p.m_128469_("data"));
            players.put(p.m_128342_("id"), data);
        }
    }
}
