/*
 * Sends advancement criterion ids for the underground boss events to every player on a boss bar,
 * plus the killer when that killer is a player. Each of the four public hooks builds its
 * recipients through audience and then fires one fixed id for each recipient via
 * MelnevoCriteria.fire. The meltdown and runaway hooks pass no killer, so only the bar's players
 * receive those ids.
 */
package com.melnevo.mod.event.underground;

import com.melnevo.mod.advancement.MelnevoCriteria;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Rozsyła identyfikatory zadań wydarzeń podziemnych do każdego gracza
 * znajdującego się na pasku bossa (oraz do zabójcy, jeśli jest graczem).
 */
public final class UndergroundEventHooks {

    private UndergroundEventHooks() {}

    /* ---- Recykler ---- */

    /** „recycler_meltdown". */
    public static void onRecyclerMeltdown(ServerBossEvent bar) {
        for (ServerPlayer p : audience(bar, null)) {
            MelnevoCriteria.fire(p, "recycler_meltdown");
        }
    }

    /** Pokonanie recyklera — „recycler_down". */
    public static void onRecyclerDefeated(ServerBossEvent bar,
                                          @Nullable Entity killer) {
        for (ServerPlayer p : audience(bar, killer)) {
            MelnevoCriteria.fire(p, "recycler_down");
        }
    }

    /* ---- Konduktor ---- */

    /** „conductor_runaway". */
    public static void onConductorRunaway(ServerBossEvent bar) {
        for (ServerPlayer p : audience(bar, null)) {
            MelnevoCriteria.fire(p, "conductor_runaway");
        }
    }

    /** Pokonanie konduktora — „conductor_down". */
    public static void onConductorDefeated(ServerBossEvent bar,
                                           @Nullable Entity killer) {
        for (ServerPlayer p : audience(bar, killer)) {
            MelnevoCriteria.fire(p, "conductor_down");
        }
    }

    /**
     * The LinkedHashSet starts from the bar's players in their order and drops duplicates, so a
     * killer already on the bar gets the criterion once. A null or non-player killer fails the
     * instanceof test and adds nothing.
     */
    private static Set<ServerPlayer> audience(ServerBossEvent bar,
                                              @Nullable Entity killer) {
        Set<ServerPlayer> out = new LinkedHashSet<>(bar.m_8324_());
        if (killer instanceof ServerPlayer sp) out.add(sp);
        return out;
    }
}
