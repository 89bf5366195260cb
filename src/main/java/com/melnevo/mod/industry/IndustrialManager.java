/*
 * Keeps per-player industry state as one SavedData instance per server: a production count, use
 * counts per station, a shipment count and a named vehicle fleet. Callers obtain the instance with
 * get. Each mutator looks up or creates the player's IndustryProfile by UUID, changes it, and
 * flags the data for saving with m_77762_. operate also feeds the global counters in
 * MelnevoSavedData and turns every 16th operation into a shipment with a reputation award and a
 * chat message. m_7176_ writes the profiles as a list of compounds tagged with the UUID, and load
 * rebuilds them from that list.
 */
package com.melnevo.mod.industry;

import com.melnevo.mod.data.MelnevoSavedData;
import com.melnevo.mod.reputation.CompanyCapability;
import com.melnevo.mod.reputation.CompanyProvider;
import com.melnevo.mod.reputation.ICompany;
import com.melnevo.mod.reputation.ReputationAction;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-side industrial data: factory production, station uses, shipments
 * and vehicles, kept per player.
 */
public final class IndustrialManager extends SavedData {
    public static final String NAME = "melnevo_industry";

    private final Map<UUID, IndustryProfile> profiles = new HashMap<>();

    private IndustrialManager() {}

    /**
     * Loads the instance stored under NAME from the server's saved-data storage, or creates an
     * empty one through the private constructor.
     */
    public static IndustrialManager get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(IndustrialManager::load,
                IndustrialManager::new, NAME);
    }

    public IndustryProfile profile(UUID playerId) {
        // computeIfAbsent stores a new empty profile for an unknown UUID, so even a read-only
        // lookup adds an entry that will later be saved.
        return profiles.computeIfAbsent(playerId, ignored -> new IndustryProfile());
    }

    /** Records one station operation; every 16th operation counts as a shipment. */
    public void operate(ServerPlayer player, String station) {
        IndustryProfile p = profile(player.m_20148_());
        p.production++;
        p.stationUses.merge(station, 1, Integer::sum);
        MelnevoSavedData.get(player.m_20194_()).recordGlobalFactoryOperation();
        // The test runs after the increment, so the shipment fires when production reaches 16, 32,
        // 48 and so on. For example, a count of 15 becomes 16, and 16 % 16 == 0.
        if (p.production % 16 == 0) {
            p.shipments++;
            MelnevoSavedData.get(player.m_20194_()).recordGlobalShipment();
            CompanyCapability.award(player, ReputationAction.DELIVER_SHIPMENT, 1);
            player.m_5661_(Component.m_237115_("msg.melnevo.industry_shipment")
                    .m_130940_(ChatFormatting.AQUA), false);
        }
        // Every call changes production, so the data is always flagged here, whether or not a
        // shipment fired.
        m_77762_();
    }

    public void registerVehicle(ServerPlayer player, String name, String type) {
        profile(player.m_20148_()).registerVehicle(name, type);
        m_77762_();
    }
    public boolean dispatchVehicle(ServerPlayer player, String name) {
        // The data is flagged only when the dispatch actually changed a vehicle, which never
        // happens for unknown or already active vehicles.
        boolean dispatched = profile(player.m_20148_()).dispatchVehicle(name);
        if (dispatched) {
            m_77762_();
        }
        return dispatched;
    }
    public void recallVehicle(ServerPlayer player, String name) {
        // This flags the data even when no vehicle has that name and nothing changed.
        profile(player.m_20148_()).recallVehicle(name);
        m_77762_();
    }

    /** Player-specific factory resources. */
    public static final class IndustryProfile {
        private int production;
        private int shipments;
        private final Map<String, Integer> stationUses = new HashMap<>();
        private final Map<String, Vehicle> vehicles = new HashMap<>();

        public int production() { return production; }
        public int shipments() { return shipments; }
        public int stationUses(String station) { return stationUses.getOrDefault(station, 0); }
        public Map<String, Vehicle> vehicles() { return vehicles; }

        public void registerVehicle(String name, String type) {
            // Names are lowercased with Locale.ROOT, so "Van" and "van" are one entry. Registering
            // an existing name replaces the vehicle, which resets it to inactive with 0 routes.
            vehicles.put(name.toLowerCase(Locale.ROOT), new Vehicle(type, false, 0));
        }
        public boolean dispatchVehicle(String name) {
            Vehicle v = vehicles.get(name.toLowerCase(Locale.ROOT));
            // An unknown name or an already active vehicle returns false without counting a route.
            // Each successful dispatch adds exactly one route.
            if (v == null || v.active) return false;
            v.active = true;
            v.routes++;
            return true;
        }
        public void recallVehicle(String name) {
            Vehicle v = vehicles.get(name.toLowerCase(Locale.ROOT));
            if (v != null) v.active = false;
        }

        public int workforce(ServerPlayer player) {
            // The result is 2 plus 4 per factory tier, so tier 3 gives 14. A player without the
            // company capability gets 2.
            return player.getCapability(CompanyProvider.COMPANY)
                    .map(company -> 2 + company.getFactoryTier() * 4)
                    .orElse(2);
        }
        public int fleet(ServerPlayer player) {
            // Counts the three vehicle research entries, giving 0 to 3, or 0 when the capability
            // is missing.
            return player.getCapability(CompanyProvider.COMPANY)
                    .map(company -> (company.hasResearch("handcart") ? 1 : 0)
                            + (company.hasResearch("collection_van") ? 1 : 0)
                            + (company.hasResearch("hauler_truck") ? 1 : 0))
                    .orElse(0);
        }

        private CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.m_128405_("production", production);
            t.m_128405_("shipments", shipments);
            CompoundTag s = new CompoundTag();
            // Station ids become the keys of the nested "stations" compound, each holding its use
            // count.
            stationUses.forEach(s::m_128405_);
            t.m_128365_("stations", s);
            CompoundTag fleet = new CompoundTag();
            // Vehicle names, already lowercased at registration, become the keys of the "vehicles"
            // compound.
            vehicles.forEach((name, v) -> {
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("type", v.type);
                entry.m_128379_("active", v.active);
                entry.m_128405_("routes", v.routes);
                fleet.m_128365_(name, entry);
            });
            t.m_128365_("vehicles", fleet);
            return t;
        }

        private static IndustryProfile load(CompoundTag t) {
            IndustryProfile p = new IndustryProfile();
            p.production = t.m_128451_("production");
            p.shipments = t.m_128451_("shipments");
            CompoundTag s = t.m_128469_("stations");
            for (String k : s.m_128431_()) p.stationUses.put(k, s.m_128451_(k));
            CompoundTag fleet = t.m_128469_("vehicles");
            for (String name : fleet.m_128431_()) {
                CompoundTag entry = fleet.m_128469_(name);
                // Names are stored exactly as read; they are not lowercased again because save
                // wrote them in their stored form.
                p.vehicles.put(name, new Vehicle(entry.m_128461_("type"),
                        entry.m_128471_("active"), entry.m_128451_("routes")));
            }
            return p;
        }

        public static final class Vehicle {
            private final String type;
            private boolean active;
            private int routes;
            public Vehicle(String type, boolean active, int routes) {
                this.type = type;
                this.active = active;
                this.routes = routes;
            }
            public String type() { return type; }
            public boolean active() { return active; }
            public int routes() { return routes; }
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        profiles.forEach((id, p) -> {
            CompoundTag e = p.save();
            // The UUID goes into the same compound as "production" and "shipments", next to the
            // nested compounds.
            e.m_128362_("id", id);
            list.add(e);
        });
        tag.m_128365_("profiles", list);
        return tag;
    }

    public static IndustrialManager load(CompoundTag tag) {
        IndustrialManager m = new IndustrialManager();
        // 10 = compound tag type
        ListTag l = tag.m_128437_("profiles", 10);
        for (int i = 0; i < l.size(); i++) {
            CompoundTag e = l.m_128728_(i);
            // Entries without an "id" are skipped, so a profile whose owner cannot be read is
            // dropped, not loaded under some other key.
            if (e.m_128403_("id")) m.profiles.put(e.m_128342_("id"), IndustryProfile.load(e));
        }
        return m;
    }
}
