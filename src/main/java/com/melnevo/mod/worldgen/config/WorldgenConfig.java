/*
 * Defines the worldgen section of a Forge config spec and keeps a handle to each value, so callers
 * read the current setting with get() on a public field. The constructor walks one builder through
 * nested sections (worldgen, then parks, scrap_yards, underground, sites, biomes and debug),
 * defining on/off switches, integer Y windows clamped to -64..320 and two comma-separated biome
 * lists. Every push is matched by a pop, so each section sits beside the previous one rather than
 * inside it. The two set accessors turn the raw biome strings into sets of trimmed ids.
 */
package com.melnevo.mod.worldgen.config;

import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * World generation settings.
 *
 * Trash cans only generate inside village structures and Park structures.
 * Existing chunks from old saves are never modified.
 * Multiplayer-safe: every block placed is a real server-side block,
 * no ghost states.
 */
public class WorldgenConfig {

    /**
     * MelnevoSiteStructure checks this before sitesEnabled, so setting it to false stops site
     * generation whatever sitesEnabled holds.
     */
    public final ForgeConfigSpec.BooleanValue enabled;

    public final ForgeConfigSpec.BooleanValue parksEnabled;
    /**
     * Each bound is clamped to -64..320 on its own; nothing here requires minY to be at most maxY.
     */
    public final ForgeConfigSpec.IntValue parkMinY;
    public final ForgeConfigSpec.IntValue parkMaxY;

    public final ForgeConfigSpec.BooleanValue scrapYardsEnabled;
    public final ForgeConfigSpec.IntValue scrapYardMinY;
    public final ForgeConfigSpec.IntValue scrapYardMaxY;

    public final ForgeConfigSpec.BooleanValue undergroundEnabled;
    public final ForgeConfigSpec.IntValue undergroundDoorMinY;
    public final ForgeConfigSpec.IntValue undergroundDoorMaxY;

    public final ForgeConfigSpec.BooleanValue sitesEnabled;
    public final ForgeConfigSpec.BooleanValue siteBossesEnabled;
    /**
     * MelnevoSiteStructure compares each candidate's OCEAN_FLOOR_WG height against this window,
     * inclusive at both ends. With the defaults 55..145, a surface at 150 is skipped and the next
     * offset is tried. If minY is set above maxY, every candidate fails.
     */
    public final ForgeConfigSpec.IntValue siteMinY;
    public final ForgeConfigSpec.IntValue siteMaxY;

    /**
     * Both biome lists are kept as one raw string and split only when blacklistSet or whitelistSet
     * is called.
     */
    public final ForgeConfigSpec.ConfigValue<String> biomeBlacklist;
    public final ForgeConfigSpec.ConfigValue<String> biomeWhitelist;

    public final ForgeConfigSpec.BooleanValue debugCommands;

    public WorldgenConfig(ForgeConfigSpec.Builder builder) {
        // This push opens the outer worldgen section, and the final pop closes it; every key
        // defined in between lives under worldgen.
        builder
            .comment("World generation settings.",
                     "v7.4.0: world-bottle spawning has been permanently removed.",
                     "Trash cans only generate inside village structures and Park structures.",
                     "Existing chunks from old saves are never modified.",
                     "Multiplayer-safe: every block placed is a real server-side block, no ghost states.")
            .push("worldgen");

        enabled = builder.comment(
            "Master switch for all Melnevo worldgen (parks + scrap yards + village injection).")
            .define("enabled", true);

        builder.comment(
            "Park structures. Spacing is configured in data/melnevo/worldgen/structure_set/park.json.")
            .push("parks");
        parksEnabled = builder
            .comment("Generate park structures in suitable overworld biomes.")
            .define("enabled", true);
        // The config file stores these key strings, not the field names, so renaming a key leaves
        // any value already in the file unread.
        parkMinY = builder.defineInRange("minY", 60, -64, 320);
        parkMaxY = builder.defineInRange("maxY", 120, -64, 320);
        // Without this pop, scrap_yards would nest inside parks. The seven pushes and seven pops
        // in this constructor must stay balanced.
        builder.pop();

        // Scrap yards: rare structures hosting the five-wave Mega Dumpster event.
        // Spacing lives in data/melnevo/worldgen/structure_set/scrap_yard.json
        // - it is far wider than the park's, because a yard is a one-off boss
        // dungeon rather than scenery. The height window keeps yards off mountain
        // tops and out of the sea; rarity itself is the structure set's spacing.
        builder
            .comment("Scrap Yard structures - the abandoned industrial yard that hosts the",
                     "five-wave Mega Dumpster event. Spacing lives in",
                     "data/melnevo/worldgen/structure_set/scrap_yard.json and is far wider than",
                     "the park's: a yard is a one-off boss dungeon, not scenery.",
                     "The height window exists to keep yards off mountain tops and out of the",
                     "sea, not to make them rare - rarity is the structure set's spacing. Keep it",
                     "wide: the structure gets one candidate chunk per region and never retries,",
                     "so every site this window rejects is a whole region with no yard in it.",
                     "Steepness and open water are refused separately by the structure itself.")
            .push("scrap_yards");
        scrapYardsEnabled = builder
            .comment("Generate Scrap Yard structures in suitable overworld biomes.")
            .define("enabled", true);
        // Unlike parks, the scrap yard keys are named siteMinY and siteMaxY inside the scrap_yards
        // section.
        scrapYardMinY = builder.defineInRange("siteMinY", 55, -64, 320);
        scrapYardMaxY = builder.defineInRange("siteMaxY", 140, -64, 320);
        builder.pop();

        builder
            .comment("Underground zones - the five handcrafted industrial locations (abandoned metro,",
                     "factory, recycling laboratory, flooded tunnels, warehouse) reached through a",
                     "shaft from a surface entrance. Spacing per zone lives in",
                     "data/melnevo/worldgen/structure_set/underground_*.json.",
                     "",
                     "The window below is the height of the SURFACE ENTRANCE, not of the zone: the",
                     "zone itself is placed as deep as its own Y band allows once the overburden and",
                     "the shaft length are accounted for. Keep it wide for the same reason the scrap",
                     "yard's is wide - a structure gets one candidate chunk per region and never",
                     "retries, so every site this window turns down is a whole region with nothing",
                     "underneath it. Steep ground and standing water are refused by the structure.")
            .push("underground");
        undergroundEnabled = builder
            .comment("Generate underground zones and their surface entrances.")
            .define("enabled", true);
        // This bounds the height of the surface entrance, not the depth of the zone below it.
        undergroundDoorMinY = builder
            .comment("Lowest surface Y an entrance may stand at.")
            .defineInRange("doorMinY", 56, -64, 320);
        undergroundDoorMaxY = builder
            .comment("Highest surface Y an entrance may stand at.")
            .defineInRange("doorMaxY", 150, -64, 320);
        builder.pop();

        // Site structures: the ten hand-built surface locations. One structure
        // type serves all of them; a structure JSON pins down which kind it
        // builds via its "kind" field, and the per-kind spacing lives in that
        // kind's structure set.
        builder
            .comment("Melnevo sites - the ten hand-built surface locations (recycling outpost, bottle",
                     "warehouse, waste processing site, industrial recycler hall, collector camp,",
                     "glass kiln works, sorting tower, deposit vault, landfill crater, bottle shrine).",
                     "All ten share one structure type; which one a given structure JSON builds is",
                     "chosen by its 'kind' field, and the per-site spacing lives in",
                     "data/melnevo/worldgen/structure_set/<kind>.json.",
                     "",
                     "The height window applies to every kind. Keep it wide for the same reason the",
                     "scrap yard's is wide: a structure gets one candidate chunk per region and never",
                     "retries, so every site this window turns down is a whole region with nothing in",
                     "it. How much slope each kind tolerates is a property of the kind itself (a small",
                     "pad absorbs proportionally more relief than a large one) and is not configurable.")
            .push("sites");
        sitesEnabled = builder
            .comment("Generate the ten Melnevo site structures.")
            .define("enabled", true);
        // The file key is bosses, although the field is named siteBossesEnabled.
        siteBossesEnabled = builder
            .comment("Place the five site bosses inside the sites that have one.",
                     "Turning this off leaves the arenas, loot and props intact.")
            .define("bosses", true);
        siteMinY = builder
            .comment("Lowest surface Y a site may stand at.")
            .defineInRange("minY", 55, -64, 320);
        siteMaxY = builder
            .comment("Highest surface Y a site may stand at.")
            .defineInRange("maxY", 145, -64, 320);
        builder.pop();

        builder.comment("Biome filters - comma-separated ResourceLocation IDs.").push("biomes");
        // The default is joined with bare commas. parseList trims entries anyway, so user edits
        // that add spaces after commas still match.
        biomeBlacklist = builder
            .comment("Biomes that will NEVER get any Melnevo worldgen. Comma-separated.",
                     "Defaults exclude Nether/End dimensions which we also block in code.")
            .define("blacklist", String.join(",",
                "minecraft:nether_wastes",
                "minecraft:basalt_deltas",
                "minecraft:soul_sand_valley",
                "minecraft:crimson_forest",
                "minecraft:warped_forest",
                "minecraft:the_end",
                "minecraft:small_end_islands",
                "minecraft:end_barrens",
                "minecraft:end_highlands",
                "minecraft:end_midlands"));
        // With this empty default, whitelistSet returns an empty set.
        biomeWhitelist = builder
            .comment("If non-empty, ONLY these biomes get Melnevo worldgen. Comma-separated.",
                     "Leave empty to allow all overworld biomes.")
            .define("whitelist", "");
        builder.pop();

        builder.comment("Debug commands. Off by default on production servers.").push("debug");
        debugCommands = builder
            .comment("Enable /melnevo park, /melnevo count, /melnevo reload.")
            .define("commands", true);
        builder.pop();

        // This closes the worldgen section opened at the top.
        builder.pop();
    }

    // ----- typed accessors -----

    public Set<String> blacklistSet() {
        // The value is parsed again on each call, so the result reflects the current config value.
        // Each call builds a new set, so a caller that changes it does not touch the config.
        return parseList(biomeBlacklist.get());
    }

    public Set<String> whitelistSet() {
        return parseList(biomeWhitelist.get());
    }

    /**
     * For "a:b, ,c:d,a:b" this returns {a:b, c:d}. Entries are trimmed, blanks are dropped and the
     * duplicate collapses.
     */
    private static Set<String> parseList(String csv) {
        Set<String> out = new HashSet<>();
        // A null, empty or whitespace-only string gives an empty set without splitting.
        if (csv == null || csv.trim().isEmpty()) return out;
        for (String s : csv.split(",")) {
            String t = s.trim();
            // Skips the blanks left by doubled commas or a comma followed only by spaces.
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        // The result is a HashSet, so input order is not kept.
        return out;
    }
}
