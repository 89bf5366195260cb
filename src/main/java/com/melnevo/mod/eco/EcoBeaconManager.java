/*
 * Records the block positions of active beacons per dimension and answers whether a player lies
 * within an aura radius of 50 around any of them. The refund and suspicion multipliers are 1.25
 * and 0.5 inside the aura and 1.0 outside. setActive fills concurrent sets keyed by dimension, and
 * isUnderAura scans them.
 */
package com.melnevo.mod.eco;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// Server-side registry of currently active Eco-Beacons
// Thread-safe: uses concurrent key sets per dimension of Level

public final class EcoBeaconManager {

    private EcoBeaconManager() {}

    public static final double AURA_RADIUS          = 50.0;
    public static final double REFUND_MULTIPLIER    = 1.25;
    public static final double SUSPICION_MULTIPLIER = 0.5;

    private static final Map<ResourceKey<Level>, Set<BlockPos>> ACTIVE = new ConcurrentHashMap<>();

    public static void setActive(Level level, BlockPos pos, boolean active) {
        // A null level, or one whose f_46443_ flag is set, changes nothing, so no map entry is
        // created for it.
        if (level == null || level.f_46443_) return;
        var dim = level.m_46472_();
        // A dimension's set is created on first use and never removed from the map, even after it
        // empties; isUnderAura therefore checks isEmpty as well as null.
        Set<BlockPos> set = ACTIVE.computeIfAbsent(dim, d -> ConcurrentHashMap.newKeySet());
        if (active) set.add(pos.m_7949_());      // store an immutable copy
        else        set.remove(pos);
    }
    public static boolean isUnderAura(Player player) {
        if (player == null || player.m_9236_() == null || player.m_9236_().f_46443_)
            return false;

        var dim  = player.m_9236_().m_46472_();
        Set<BlockPos> set = ACTIVE.get(dim);
        if (set == null || set.isEmpty()) return false;

        // Comparing against the squared radius, 2,500 for a radius of 50, avoids a square root for
        // each stored position.
        double r2 = AURA_RADIUS * AURA_RADIUS;
        for (BlockPos bp : set) {
            if (bp.m_203198_(player.m_20185_(), player.m_20186_(), player.m_20189_()) <= r2)
                return true;
        }
        return false;
    }
    /**
     * Each call repeats the full scan of the dimension's positions, and so does
     * suspicionMultiplier.
     */
    public static double refundMultiplier(Player player) {
        return isUnderAura(player) ? REFUND_MULTIPLIER : 1.0;
    }
    public static double suspicionMultiplier(Player player) {
        return isUnderAura(player) ? SUSPICION_MULTIPLIER : 1.0;
    }
}
