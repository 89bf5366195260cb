/*
 * Holds one server-wide record of a global bottle goal with its progress, timed boost and timed
 * drive, a leaderboard of per-player lifetime totals, global counters, handled village keys, named
 * player homes, and the contract and museum managers. get fetches the single instance from the
 * overworld's data storage. Mutators call m_77762_ after a change so the storage writes the data
 * out. m_7176_ turns every field into one CompoundTag, and load rebuilds an instance from such a
 * tag. The contracts and museum accessors attach the same m_77762_ callback to their manager each
 * time they are called.
 */
package com.melnevo.mod.data;

import com.melnevo.mod.contract.ContractManager;
import com.melnevo.mod.museum.MuseumManager;
import com.melnevo.mod.progression.CompanyRank;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/** Per-serwer stan świata. Trzyma postęp globalnego celu + ranking
 *  osobistych wyników sprzedaży, domy graczy, kontrakty i muzeum. */
public class MelnevoSavedData extends SavedData {

    /**
     * Key under which get stores and finds this data; renaming it makes existing worlds load a
     * fresh default instance.
     */
    public static final String NAME = "melnevo_world";

    // ── stan globalnego celu ───────────────────────────────────────────────
    private long goal     = 10000L;
    /**
     * Progress may pass the goal: addProgress keeps adding, and only setProgress or resetProgress
     * lower it.
     */
    private long progress = 0L;
    /** Czas (System.currentTimeMillis) końca boostu. */
    private long boostUntil = 0L;

    /** Wpis rankingu: nazwa i liczba butelek. */
    public static final class Entry {
        /**
         * Identity used by recordLifetime and rankOf to find a player; name and bottles are
         * overwritten in place.
         */
        public final UUID id;
        public String name;
        public long bottles;
        public Entry(UUID id, String name, long bottles) {
            this.id = id; this.name = name; this.bottles = bottles;
        }
    }

    /**
     * Kept in insertion order, with one entry per id as long as recordLifetime is the only writer;
     * top sorts a copy on every read.
     */
    private final List<Entry> leaderboard = new ArrayList<>();

    // ── liczniki globalne i obsłużone wioski ───────────────────────────────
    /** Klucze wiosek już obsłużonych. */
    private final Set<Long> handledVillages = new HashSet<>();
    /** Globalne liczniki butelek, wysyłek i operacji fabryk. */
    private long globalBottles;
    private long globalShipments;
    private long globalFactoryOperations;

    /** Jeden dom gracza. */
    public static final class Home {
        public final ResourceKey<Level> dimension;
        public final BlockPos pos;
        public final float yaw, pitch;
        public Home(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
            this.dimension = dimension; this.pos = pos; this.yaw = yaw; this.pitch = pitch;
        }
        /**
         * Writes the map key as "name" so load can rebuild the outer map from the list alone; the
         * dimension is stored as its location string.
         */
        public CompoundTag save(String name) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("name", name);
            t.m_128359_("dimension", dimension.m_135782_().toString());
            t.m_128405_("x", pos.m_123341_()); t.m_128405_("y", pos.m_123342_()); t.m_128405_("z", pos.m_123343_());
            t.m_128350_("yaw", yaw); t.m_128350_("pitch", pitch);
            return t;
        }
        /**
         * Reverses save: the dimension string is turned back into a key in the dimension registry.
         */
        public static Home load(CompoundTag t) {
            ResourceKey<Level> d = ResourceKey.m_135785_(Registries.f_256858_,
                    new ResourceLocation(t.m_128461_("dimension")));
            return new Home(d, new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z")),
                    t.m_128457_("yaw"), t.m_128457_("pitch"));
        }
    }

    /** Menedżer kontraktów (zapisywany w SavedData świata). */
    private final ContractManager contracts = new ContractManager();

    /** Menedżer muzeum (zapisywany w SavedData świata). */
    private final MuseumManager museum = new MuseumManager();

    /** Domy: gracz → (nazwa domu → Home). Limit wynika z rangi. */
    private final Map<UUID, Map<String, Home>> homes = new HashMap<>();

    /**
     * Attaches the hook on every access, so a manager filled by load gets it the first time it is
     * fetched.
     */
    public ContractManager contracts() {
        contracts.setDirtyHook(this::m_77762_);
        return contracts;
    }
    public MuseumManager museum() {
        museum.setDirtyHook(this::m_77762_);
        return museum;
    }

    // ── homes ──────────────────────────────────────────────────────────────
    /** Homes gracza (żywa mapa). */
    public Map<String, Home> homes(UUID id) {
        // Returns the live map and creates an empty LinkedHashMap on first lookup, so homes keep
        // insertion order; even a lookup for an unknown player adds an empty entry that m_7176_
        // saves, and direct writes to the map are not flagged for saving.
        return homes.computeIfAbsent(id, k -> new java.util.LinkedHashMap<>());
    }
    public boolean setHome(ServerPlayer player, String name) {
        Map<String, Home> map = homes(player.m_20148_());
        // Lowercasing with Locale.ROOT makes "Base" and "base" the same home whatever the server
        // locale; getHome and removeHome lower names the same way.
        String key = name.toLowerCase(java.util.Locale.ROOT);
        CompanyRank rank = CompanyRank.of(player);
        // Overwriting an existing name is always allowed; a new name is refused when the limit is
        // non-negative and reached, e.g. limit 3 with 3 homes returns false, while a negative
        // limit means no cap.
        if (!map.containsKey(key) && rank.homeLimit >= 0 && map.size() >= rank.homeLimit)
            return false;
        // Captures the player's current dimension, block position and view angles.
        map.put(key, new Home(player.m_9236_().m_46472_(),
                player.m_20183_(), player.m_146908_(), player.m_146909_()));
        m_77762_();
        return true;
    }
    public Home getHome(UUID id, String name) {
        return homes(id).get(name.toLowerCase(java.util.Locale.ROOT));
    }
    public boolean removeHome(UUID id, String name) {
        boolean removed = homes(id).remove(name.toLowerCase(java.util.Locale.ROOT)) != null;
        if (removed) m_77762_();
        return removed;
    }

    // ── liczniki globalne i obsłużone wioski ───────────────────────────────
    public long globalBottles() { return globalBottles; }
    public long globalShipments() { return globalShipments; }
    public long globalFactoryOperations() { return globalFactoryOperations; }

    /**
     * Zero or negative amounts are ignored, so the counter only grows.
     */
    public void recordGlobalBottles(long amount) {
        if (amount > 0) { globalBottles += amount; m_77762_(); }
    }
    public void recordGlobalShipment() { globalShipments++; m_77762_(); }
    public void recordGlobalFactoryOperation() { globalFactoryOperations++; m_77762_(); }

    public boolean isVillageHandled(long key) { return handledVillages.contains(key); }
    /**
     * add returns false for a key already present, so repeated marks do not flag a save.
     */
    public void markVillageHandled(long key) {
        if (handledVillages.add(key)) m_77762_();
    }

    // ── aktywny drive + jego czas ──────────────────────────────────────────
    /** Indeks surowca aktywnego drive'a, albo -1 gdy brak. */
    private int driveMaterial = -1;
    /** Czas (ms) końca drive'a; zapisywany, więc przetrwa restart, jak boost. */
    private long driveUntil = 0L;

    public int getDriveMaterial() { return driveMaterial; }
    public long getDriveUntil() { return driveUntil; }
    /**
     * Needs both a set index and an end time in the future; an expired drive keeps its index until
     * clearDrive.
     */
    public boolean isDriveActive() {
        return driveMaterial >= 0 && System.currentTimeMillis() < driveUntil;
    }
    public void startDrive(int materialIndex, long durationMillis) {
        this.driveMaterial = materialIndex;
        // Negative durations clamp to zero, ending the drive at once; the end is wall-clock time,
        // so it keeps running down while the server is stopped.
        this.driveUntil = System.currentTimeMillis() + Math.max(0, durationMillis);
        m_77762_();
    }
    public void clearDrive() { driveMaterial = -1; driveUntil = 0L; m_77762_(); }

    // ── gettery / settery celu ─────────────────────────────────────────────
    public long getGoal() { return goal; }
    /**
     * A goal of 0 makes addProgress always return false.
     */
    public void setGoal(long g) { goal = Math.max(0, g); m_77762_(); }

    public long getProgress() { return progress; }
    public void setProgress(long p) { progress = Math.max(0, p); m_77762_(); }

    /**
     * Depends on time alone; clearBoost's 0 is always in the past.
     */
    public boolean isBoostActive() { return System.currentTimeMillis() < boostUntil; }
    public long getBoostUntil() { return boostUntil; }
    public void startBoost(long durationMillis) {
        this.boostUntil = System.currentTimeMillis() + Math.max(0, durationMillis);
        m_77762_();
    }
    public void clearBoost() { boostUntil = 0L; m_77762_(); }

    /** Dodaje butelki do postępu i zwraca true, gdy to dodanie przekroczyło cel. */
    public boolean addProgress(long bottles) {
        // A zero goal or a non-positive amount leaves progress unchanged and nothing is flagged.
        if (goal <= 0 || bottles <= 0) return false;
        long before = progress;
        progress += bottles;
        m_77762_();
        // True only on the crossing call: goal 10000, progress 9990, adding 20 returns true; a
        // following add of 5 returns false because before is already 10010.
        return before < goal && progress >= goal;
    }

    /** Zerowanie licznika postępu. */
    public void resetProgress() {
        progress = 0L;
        m_77762_();
    }

    // ── ranking ────────────────────────────────────────────────────────────
    /** Uaktualnij wynik gracza w rankingu; sortowanie przy odczycie. */
    public void recordLifetime(UUID id, String name, long lifetime) {
        // Linear search by id; an existing entry also takes the newest name.
        for (Entry e : leaderboard) {
            if (e.id.equals(id)) {
                e.bottles = lifetime;
                e.name = name;
                m_77762_();
                return;
            }
        }
        leaderboard.add(new Entry(id, name, lifetime));
        m_77762_();
    }

    /** Top n wyników, malejąco. */
    public List<Entry> top(int n) {
        ArrayList<Entry> copy = new ArrayList<>(leaderboard);
        // List.sort is stable, so players with equal totals keep insertion order.
        copy.sort(Comparator.<Entry>comparingLong(e -> e.bottles).reversed());
        // n must not be negative; the sublist views a private copy, but the Entry objects are
        // shared with the stored list.
        return copy.subList(0, Math.min(n, copy.size()));
    }

    /** Pozycja w rankingu (1-based), -1 jeśli gracza brak. */
    public int rankOf(UUID id) {
        // Ranks over the full sorted list, so of two tied players the one recorded first gets the
        // better position.
        List<Entry> sorted = top(Integer.MAX_VALUE);
        for (int i = 0; i < sorted.size(); i++)
            if (sorted.get(i).id.equals(id)) return i + 1;
        return -1;
    }

    // ── NBT ────────────────────────────────────────────────────────────────
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("goal", goal);
        tag.m_128356_("progress", progress);
        tag.m_128356_("boostUntil", boostUntil);
        // One compound per entry; a null name is saved as an empty string.
        ListTag list = new ListTag();
        for (Entry e : leaderboard) {
            CompoundTag t = new CompoundTag();
            t.m_128362_("id", e.id);
            t.m_128359_("name", e.name == null ? "" : e.name);
            t.m_128356_("bottles", e.bottles);
            list.add(t);
        }
        tag.m_128365_("leaderboard", list);
        // The set is flattened to a long array in its iteration order.
        long[] handled = new long[handledVillages.size()];
        int hi = 0;
        for (Long l : handledVillages) handled[hi++] = l;
        tag.m_128388_("handledVillages", handled);
        tag.m_128365_("contracts", contracts.save());
        tag.m_128365_("museum", museum.save());
        tag.m_128405_("driveMaterial", driveMaterial);
        tag.m_128356_("driveUntil", driveUntil);
        tag.m_128356_("globalBottles", globalBottles);
        tag.m_128356_("globalShipments", globalShipments);
        tag.m_128356_("globalFactoryOperations", globalFactoryOperations);

        // homes: gracz → nazwa → dom
        ListTag homePlayers = new ListTag();
        // Nested layout: one compound per player with its UUID and a list of home compounds, each
        // carrying its own name.
        homes.forEach((id, map) -> {
            CompoundTag pt = new CompoundTag();
            pt.m_128362_("id", id);
            ListTag hs = new ListTag();
            map.forEach((name, h) -> hs.add(h.save(name)));
            pt.m_128365_("homes", hs);
            homePlayers.add(pt);
        });
        tag.m_128365_("homes", homePlayers);
        return tag;
    }

    public static MelnevoSavedData load(CompoundTag tag) {
        MelnevoSavedData d = new MelnevoSavedData();
        d.goal = tag.m_128454_("goal");
        // getLong gives 0 both for a stored 0 and for a missing key; only a missing key restores
        // the 10000 default.
        if (d.goal == 0 && !tag.m_128441_("goal")) d.goal = 10_000L;
        d.progress = tag.m_128454_("progress");
        d.boostUntil = tag.m_128454_("boostUntil");
        // Type 10 selects compound elements; a missing list reads as empty.
        ListTag list = tag.m_128437_("leaderboard", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            d.leaderboard.add(new Entry(
                    t.m_128342_("id"), t.m_128461_("name"), t.m_128454_("bottles")));
        }
        for (long l : tag.m_128467_("handledVillages")) d.handledVillages.add(l);
        if (tag.m_128441_("contracts")) d.contracts.load(tag.m_128469_("contracts"));
        if (tag.m_128441_("museum")) d.museum.load(tag.m_128469_("museum"));
        // Absent key means no drive, since 0 is a valid material index.
        d.driveMaterial = tag.m_128441_("driveMaterial") ? tag.m_128451_("driveMaterial") : -1;
        d.driveUntil = tag.m_128454_("driveUntil");
        d.globalBottles = tag.m_128454_("globalBottles");
        d.globalShipments = tag.m_128454_("globalShipments");
        d.globalFactoryOperations = tag.m_128454_("globalFactoryOperations");
        ListTag homePlayers = tag.m_128437_("homes", 10);
        for (int i = 0; i < homePlayers.size(); i++) {
            CompoundTag pt = homePlayers.m_128728_(i);
            // Player entries without a UUID are skipped.
            if (!pt.m_128403_("id")) continue;
            Map<String, Home> map = d.homes(pt.m_128342_("id"));
            ListTag hs = pt.m_128437_("homes", 10);
            for (int j = 0; j < hs.size(); j++) {
                CompoundTag h = hs.m_128728_(j);
                // Stored names are used as keys as-is; setHome saved them already lowercased.
                map.put(h.m_128461_("name"), Home.load(h));
            }
        }
        return d;
    }

    /**
     * Always uses the overworld's storage, so every dimension shares one instance; load runs for
     * existing data, the no-argument constructor otherwise.
     */
    public static MelnevoSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(
                MelnevoSavedData::load, MelnevoSavedData::new, NAME);
    }
}
