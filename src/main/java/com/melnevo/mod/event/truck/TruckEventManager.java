package com.melnevo.mod.event.truck;

import com.melnevo.mod.config.MelnevoConfig;
import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.init.ModTruckEntities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The only owner of Melnevo Truck event state.
 * <p>
 * It keeps the world and per-village cooldowns, decides whether a new truck may start,
 * and remembers which chunks have a waiting bottle and which have already been rolled.
 */
public final class TruckEventManager extends SavedData {

    public static final String NAME = "melnevo_truck_events";

    /** How far beyond its park spot the truck starts its approach. */
    private static final int APPROACH_DISTANCE = 34;

    /** Clear blocks required on every side of a park spot. */
    private static final int PARK_CLEARANCE = 5;

    /** Village cooldowns, keyed by the village chunk. */
    private final Map<Long, Long> villageCooldown = new HashMap<>();

    /** Chunks with a bottle waiting for a truck. */
    private final Set<Long> pending = new HashSet<>();

    /** Chunks whose bottle slot has already been rolled. */
    private final Set<Long> rolled = new HashSet<>();

    /** World cooldown, stored as an absolute game time. */
    private long worldCooldownUntil;

    private TruckEventManager() {}

    /**
     * Every dimension's level yields this same instance, so a truck started anywhere stamps the
     * one world cooldown.
     */
    public static TruckEventManager get(ServerLevel level) {
        // The cooldowns are global, so they live once — in the overworld's storage.
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(TruckEventManager::load, TruckEventManager::new, NAME);
    }

    // ---- bottles -------------------------------------------------------------

    public static long villageKey(BlockPos anchor) {
        // Keys are per chunk. Two bottles in one chunk share a key, a pending flag and a village
        // cooldown.
        return new ChunkPos(anchor).m_45588_();
    }

    /** The key of the village around a bottle: its nearest bell's, as VillageBottlePlacer keys it. */
    public static long villageKey(ServerLevel level, BlockPos bottle) {
        return villageKey(level.m_8904_().m_27192_(h -> h.m_203565_(PoiTypes.f_218061_), bottle, 64,
                PoiManager.Occupancy.ANY).orElse(bottle));
    }

    /** Whether this chunk's bottle slot has already been rolled. */
    public boolean hasRolled(long key) {
        return rolled.contains(key);
    }

    public void markRolled(long key) {
        // Only a newly added key marks the data dirty.
        if (rolled.add(key)) m_77762_();
    }

    public boolean hasPendingBottle(long key) {
        return pending.contains(key);
    }

    public void markBottlePlaced(long key) {
        pending.add(key);
        m_77762_();
    }

    public void clearPendingBottle(long key) {
        if (pending.remove(key)) m_77762_();
    }

    // ---- cooldowns ----------------------------------------------------------

    /** Whether a fresh event may start for this village right now. */
    public boolean canStart(ServerLevel level, long key) {
        long now = level.m_46467_();
        // The world cooldown is checked first and blocks every village.
        if (now < worldCooldownUntil) return false;
        Long until = villageCooldown.get(key);
        // A village with no entry may start. At exactly the stored tick it may start again.
        return until == null || now >= until;
    }

    /** Stamps both cooldowns the moment an event actually starts. */
    public void onEventStarted(ServerLevel level, long key) {
        long now = level.m_46467_();
        // Both cooldowns start from the same tick. A 30-minute setting gives 36000 ticks, so the
        // next start is allowed at now + 36000.
        worldCooldownUntil = now + minutesToTicks(MelnevoConfig.COMMON.truckWorldCooldownMinutes.get());
        villageCooldown.put(key, now + minutesToTicks(MelnevoConfig.COMMON.truckVillageCooldownMinutes.get()));
        // Starting an event consumes the village's pending bottle.
        clearPendingBottle(key);
        m_77762_();
    }

    /** Restarts the village cooldown from the given game time; key 0 is ignored. */
    public void onEventEnded(long key, long gameTime) {
        if (key == 0) return;
        // This overwrites the stamp set at start, so the village waits a full cooldown after the
        // event ends. The world cooldown is left untouched.
        villageCooldown.put(key, gameTime + minutesToTicks(MelnevoConfig.COMMON.truckVillageCooldownMinutes.get()));
        m_77762_();
    }

    private static long minutesToTicks(int minutes) {
        // The long literals keep the product out of int range. With int arithmetic, any value
        // above 1789569 minutes would wrap.
        return minutes * 60L * 20L;
    }

    // ---- starting ------------------------------------------------------------

    /**
     * Spawns a truck for this bottle. Every precondition is checked before the truck is
     * created.
     *
     * @return true only if a truck is now heading for the village.
     */
    public boolean startEvent(ServerLevel level, @Nullable ServerPlayer starter, BlockPos bottlePos) {
        if (!MelnevoConfig.COMMON.truckEventEnabled.get()) return false;

        long key = villageKey(level, bottlePos);
        // Cooldowns are stamped only at the end of this method. Any check that fails below leaves
        // no cooldown and keeps the bottle pending.
        if (!canStart(level, key)) return false;

        // Never stack two trucks in one area.
        if (!level.m_45976_(MelnevoTruckEntity.class,
                new AABB(bottlePos).m_82400_(96)).isEmpty()) {
            return false;
        }

        BlockPos park = findParkSpot(level, bottlePos);
        if (park == null) return false;

        MelnevoTruckEntity truck = ModTruckEntities.MELNEVO_TRUCK.get().m_20615_(level);
        // A null result leaves nothing spawned and no state changed.
        if (truck == null) return false;

        // Start beyond the park spot, on the side away from the bottle, facing the village.
        Vec3 parkCentre = Vec3.m_82539_(park);
        Vec3 inward = parkCentre.m_82546_(Vec3.m_82539_(bottlePos));
        // An offset this short gives no usable direction, so a fixed +X approach is used instead.
        Vec3 approach = inward.m_165925_() < 1.0 ? new Vec3(1, 0, 0) : inward.m_82541_();
        // The start point lies 34 blocks past the park centre along that direction. A park spot 12
        // blocks east of the bottle puts the start about 46 blocks east.
        double sx = parkCentre.f_82479_ + approach.f_82479_ * APPROACH_DISTANCE;
        double sz = parkCentre.f_82481_ + approach.f_82481_ * APPROACH_DISTANCE;
        BlockPos start = groundAt(level, sx, sz, park.m_123342_());

        // atan2(x, -z) turns the outward direction into a yaw that faces back toward the bottle.
        // An approach of +X gives 90°, which faces -X.
        truck.m_7678_(sx, start.m_123342_(), sz,
                (float) Math.toDegrees(Math.atan2(approach.f_82479_, -approach.f_82481_)), 0f);
        truck.m_5616_(truck.m_146908_());

        level.m_7967_(truck);
        truck.event().begin(level, park, starter, key);
        onEventStarted(level, key);
        return true;
    }

    /**
     * Finds a ground patch with {@code PARK_CLEARANCE} blocks free on every side, working
     * outwards from the bottle so the truck lands in the same neighbourhood.
     */
    @Nullable
    private BlockPos findParkSpot(ServerLevel level, BlockPos origin) {
        // Rings at radius 8, 12, ..., 28, each with 12 points 30° apart, give 72 candidates. The
        // nearest ring is tried first, and the first pass wins.
        for (int radius = 8; radius <= 28; radius += 4) {
            for (int step = 0; step < 12; step++) {
                double angle = step * (Math.PI * 2 / 12);
                int x = origin.m_123341_() + (int) Math.round(Math.cos(angle) * radius);
                int z = origin.m_123343_() + (int) Math.round(Math.sin(angle) * radius);
                // Each candidate is dropped to ground starting from the bottle's height.
                BlockPos ground = groundAt(level, x + 0.5, z + 0.5, origin.m_123342_());
                if (isParkable(level, ground)) return ground;
            }
        }
        return null;
    }

    private boolean isParkable(ServerLevel level, BlockPos centre) {
        if (level.m_151570_(centre)) return false;

        // An 11x11 pad: solid floor underneath, air in the truck's envelope.
        for (int dx = -PARK_CLEARANCE; dx <= PARK_CLEARANCE; dx++) {
            for (int dz = -PARK_CLEARANCE; dz <= PARK_CLEARANCE; dz++) {
                BlockPos floor = centre.m_7918_(dx, -1, dz);
                // Every floor block of the pad needs a collision shape. The four blocks above each
                // column (dy 0..3) must have none.
                if (level.m_8055_(floor).m_60812_(level, floor).m_83281_()) return false;

                for (int dy = 0; dy < 4; dy++) {
                    BlockPos air = centre.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(air).m_60812_(level, air).m_83281_()) return false;
                }
            }
        }

        // Never park on top of a player.
        for (Entity entity : level.m_6249_((Entity) null, new AABB(centre).m_82400_(2.5),
                e -> e instanceof ServerPlayer)) {
            // The box query is coarse. This position check applies the actual 2.5 block limit.
            if (entity.m_20183_().m_123314_(centre, 2.5)) return false;
        }
        return true;
    }

    /** Drops (x, z) down from above {@code hintY} until it rests on a block with collision. */
    private static BlockPos groundAt(ServerLevel level, double x, double z, int hintY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                (int) Math.floor(x), hintY + 8, (int) Math.floor(z));
        // The scan runs from hintY + 7 down to hintY - 16; with hintY 64 that is 71 down to 48.
        // The returned position is one above the first block with collision.
        for (int drop = 0; drop < 24; drop++) {
            pos.m_142448_(pos.m_123342_() - 1);
            if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
                return pos.m_7494_().m_7949_();
            }
        }
        // If nothing in range has collision, the hint height is used as is.
        return new BlockPos((int) Math.floor(x), hintY, (int) Math.floor(z));
    }

    // ---- save data ------------------------------------------------------------

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag cooldowns = new ListTag();
        villageCooldown.forEach((key, until) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128356_("Key", key);
            entry.m_128356_("Until", until);
            cooldowns.add(entry);
        });
        tag.m_128365_("Villages", cooldowns);
        tag.m_128388_("Pending", pending.stream().mapToLong(Long::longValue).toArray());
        tag.m_128388_("Rolled", rolled.stream().mapToLong(Long::longValue).toArray());
        tag.m_128356_("WorldUntil", worldCooldownUntil);
        return tag;
    }

    public static TruckEventManager load(CompoundTag tag) {
        TruckEventManager manager = new TruckEventManager();
        // 10 = compound tag type
        ListTag cooldowns = tag.m_128437_("Villages", 10);
        for (int i = 0; i < cooldowns.size(); i++) {
            CompoundTag entry = cooldowns.m_128728_(i);
            manager.villageCooldown.put(entry.m_128454_("Key"), entry.m_128454_("Until"));
        }
        // Missing arrays read as empty, so both sets stay empty.
        for (long key : tag.m_128467_("Pending")) {
            manager.pending.add(key);
        }
        for (long key : tag.m_128467_("Rolled")) {
            manager.rolled.add(key);
        }
        // A save without WorldUntil reads 0, so no world cooldown is in force.
        manager.worldCooldownUntil = tag.m_128454_("WorldUntil");
        return manager;
    }
}
