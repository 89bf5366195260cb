/*
 * Maps arena moments to named advancement criteria. Each public hook fires one fixed criterion for
 * one player. The package-private wave hook fires for every participant the event reports.
 */
package com.melnevo.mod.event.scrapyard;

import com.melnevo.mod.advancement.MelnevoCriteria;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Glue between the arena and the advancement criteria.
 */
public final class ScrapYardEventHooks {

    private ScrapYardEventHooks() {}

    // ---- wave clears -------------------------------------------------------

    /** Fires the wave advancements for every participant of a cleared wave. */
    static void onWaveCleared(ServerLevel level, ScrapYardEvent event, ScrapYardWave cleared) {
        // Participants are asked of the event at the moment the wave is cleared, so only those it
        // reports then are awarded.
        for (ServerPlayer player : event.participants(level)) {
            // Only MACHINES and GUARDIANS award anything here; RATS, CREEPERS and GOLEM fall to
            // the empty default.
            switch (cleared) {
                case MACHINES -> MelnevoCriteria.fire(player, "scrap_yard_survive");
                case GUARDIANS -> MelnevoCriteria.fire(player, "scrap_yard_guardian");
                default -> {}
            }
        }
    }

    // ---- advancement hooks -------------------------------------------------

    public static void onYardEntered(ServerPlayer player) {
        MelnevoCriteria.fire(player, "scrap_yard_scout");
    }

    public static void onGolemDefeated(ServerPlayer player) {
        MelnevoCriteria.fire(player, "scrap_yard_golem_down");
    }

    public static void onDumpsterOpened(ServerPlayer player) {
        MelnevoCriteria.fire(player, "scrap_yard_final_deposit");
    }

    public static void onDumpsterEmptied(ServerPlayer player) {
        MelnevoCriteria.fire(player, "scrap_yard_emptied");
    }

    public static void onLegendFound(ServerPlayer player) {
        MelnevoCriteria.fire(player, "scrap_yard_legend");
    }
}
