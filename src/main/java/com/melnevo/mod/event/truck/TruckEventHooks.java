package com.melnevo.mod.event.truck;

import com.melnevo.mod.advancement.MelnevoCriteria;

import net.minecraft.server.level.ServerPlayer;

/**
 * Advancement glue for the Melnevo Truck event, mirroring {@code ScrapYardEventHooks}.
 */
public final class TruckEventHooks {

    private TruckEventHooks() {}

    /**
     * Each hook fires exactly one criterion for one player. Nothing here checks who qualifies or
     * how often.
     */
    public static void onEventTriggered(ServerPlayer player) {
        MelnevoCriteria.fire(player, "truck_wrong_bottle");
    }

    /** The whole crew is defeated. */
    public static void onCrewDefeated(ServerPlayer player) {
        MelnevoCriteria.fire(player, "truck_trouble");
    }

    /** The foreman is defeated. */
    public static void onForemanDefeated(ServerPlayer player) {
        MelnevoCriteria.fire(player, "truck_foreman_down");
    }

    /** The truck was opened. */
    public static void onTruckOpened(ServerPlayer player) {
        MelnevoCriteria.fire(player, "truck_recovered_cargo");
    }

    /** The cargo was recovered. */
    public static void onCargoRecovered(ServerPlayer player) {
        MelnevoCriteria.fire(player, "truck_recycling_raid");
    }

    public static void onFullLoad(ServerPlayer player) {
        MelnevoCriteria.fire(player, "truck_full_load");
    }

    public static void onVillageDefended(ServerPlayer player) {
        MelnevoCriteria.fire(player, "truck_village_defender");
    }

    public static void onLootTaken(ServerPlayer player) {
        MelnevoCriteria.fire(player, "truck_loot_taken");
    }
}
