/*
 * Lists the recycling world events, each carrying the name, effect text, chat colour and reward
 * multiplier that RecyclingEventManager reads when it announces and applies an event. The manager
 * starts an event by picking uniformly from values(), so adding or removing a constant changes
 * every event's odds.
 */
package com.melnevo.mod.event;

import net.minecraft.ChatFormatting;

/**
 * Short-lived recycling world events. Each event is active for a configured
 * duration and boosts a specific material or behaviour.
 */
public enum RecyclingEventType {
    BOTTLE_FESTIVAL(
            "Bottle Festival",
            "All legal deposits pay 25% more.",
            ChatFormatting.GOLD, 1.25),
    /**
     * depositMultiplier applies this 1.5 only to material index 2 and returns 1.0 for every other
     * material.
     */
    PLASTIC_SHORTAGE(
            "Plastic Shortage",
            "Plastic deposits pay 50% more.",
            ChatFormatting.AQUA, 1.50),
    /**
     * bonusTokens gives 1 extra token while this event or FACTORY_CHALLENGE is active, and
     * depositMultiplier returns this event's 2.0 for every material, as it does for the other
     * events.
     */
    ECO_COMPETITION(
            "Eco Competition",
            "Deposits award double Eco-Tokens.",
            ChatFormatting.GREEN, 2.00),
    CLEANUP_EVENT(
            "Cleanup Event",
            "Every legal deposit also grants bonus money.",
            ChatFormatting.YELLOW, 1.10),
    FACTORY_CHALLENGE(
            "Factory Challenge",
            "Compressed cubes award bonus Eco-Tokens.",
            ChatFormatting.LIGHT_PURPLE, 1.50),
    ILLEGAL_DUMP_CLEANUP(
            "Illegal Dump Cleanup",
            "Cleanup contracts grant extra reputation.",
            ChatFormatting.DARK_GREEN, 1.25),
    MACHINE_BREAKDOWN(
            "Machine Breakdown",
            "Machines need attention, but repair work pays more.",
            ChatFormatting.RED, 1.15),
    ECO_INSPECTION(
            "Government Eco Inspection",
            "Clean and premium returns grant extra reputation.",
            ChatFormatting.BLUE, 1.20),
    COLLECTOR_CONVENTION(
            "Collector Convention",
            "Rare bottles and museum discoveries are boosted.",
            ChatFormatting.LIGHT_PURPLE, 1.75),
    HOLIDAY_MARKET(
            "Holiday Return Market",
            "NPC offers and seasonal contracts pay more.",
            ChatFormatting.WHITE, 1.30);

    /** Display name shown in announcements (e.g. "Bottle Festival"). */
    public final String displayName;
    /** One-line gameplay effect shown to players. */
    public final String description;
    /** Colour used in chat announcements. */
    public final ChatFormatting color;
    /** Reward multiplier (1.0 = no bonus). */
    public final double multiplier;

    /**
     * The fields are final and set once per constant, so these values stay fixed for the whole
     * run.
     */
    RecyclingEventType(String displayName, String description, ChatFormatting color, double multiplier) {
        this.displayName = displayName;
        this.description = description;
        this.color = color;
        this.multiplier = multiplier;
    }
}
