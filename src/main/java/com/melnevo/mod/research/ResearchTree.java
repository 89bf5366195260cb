/*
 * Builds the whole research tree once, when the class is first initialised, by passing each
 * builder to add, which stores the built node under its id and appends it to its category's list.
 * After the static block runs, the two maps are only read: get, all and count work over the id
 * map, and inCategory works over the per-category lists. Prerequisites are plain id strings that
 * are stored but not checked here, so a node may name one that is registered further down. Within
 * each branch, nodes are added in ascending row order starting at 0, so each category list is
 * ordered by row.
 */
package com.melnevo.mod.research;

import com.melnevo.mod.reputation.ReputationLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The static registry holding every {@link ResearchNode} known to the mod, all defined
 * in one static initializer. Nodes are kept in registration order and grouped by
 * category.
 */
public final class ResearchTree {
    /**
     * Insertion-ordered, so all() returns nodes in the order of the add calls, beginning with
     * sorting_basics and ending with legendary_recycling.
     */
    private static final Map<String, ResearchNode> BY_ID = new LinkedHashMap<>();
    /**
     * Holds one list per branch; a category's list is created when its first node is added, and
     * each of the fifteen branches gets at least one node.
     */
    private static final Map<ResearchCategory, List<ResearchNode>> BY_CATEGORY = new EnumMap<>(ResearchCategory.class);

    /** Shorthand for starting a node builder. */
    private static ResearchNode.Builder node(String id, ResearchCategory category, int row) {
        // Until cost, level or icon is called, the builder keeps money and points at 0, the level
        // at UNKNOWN and the icon id empty; sorting_basics relies on this default for its level.
        return new ResearchNode.Builder(id, category, row);
    }

    /**
     * Must only run from the static block: the maps are plain, unsynchronised collections, and
     * class initialisation is what makes their filled state visible to other threads.
     */
    private static void add(ResearchNode.Builder b) {
        // build copies the builder's prerequisite and ingredient lists into unmodifiable lists, so
        // the stored node does not change if the builder is reused.
        ResearchNode node = b.build();
        // Ids must stay unique: a repeated id would replace the earlier node in this map while the
        // category list below would keep both, so count and inCategory would disagree.
        BY_ID.put(node.id(), node);
        BY_CATEGORY.computeIfAbsent(node.category(), k -> new ArrayList<>()).add(node);
    }

    // ════════════════════════════════════════════════════════════════════════════════
    //  The tree itself. Deeper nodes cost more, need a higher reputation level and
    //  rarer items.
    // ════════════════════════════════════════════════════════════════════════════════
    static {
        // ---- Recycling --------------------------------------------------------------
        add(node("sorting_basics", ResearchCategory.RECYCLING, 0).cost(2_000, 10)
                .icon("melnevo:empty_bottle").needs("melnevo:empty_bottle", 32));
        // wash_cycle is the first node to set a reputation level and a prerequisite; its after
        // entry is the row-0 node of the same branch.
        add(node("wash_cycle", ResearchCategory.RECYCLING, 1).cost(6_000, 30).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:bottle_glass_shard").after("sorting_basics").needs("melnevo:bottle_glass_shard", 16));
        add(node("deep_clean", ResearchCategory.RECYCLING, 2).cost(18_000, 80).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:compressed_bottle_cube").after("wash_cycle").needs("melnevo:compressed_bottle_cube", 8));
        // Each needs call appends one ingredient, so closed_loop_recycling requires two entries,
        // 32 compressed bottle cubes and then 4 microchips, kept in that order.
        add(node("closed_loop_recycling", ResearchCategory.RECYCLING, 3).cost(60_000, 240).level(ReputationLevel.NATIONAL_RECYCLER)
                .icon("melnevo:recycling_champion_badge").after("deep_clean").needs("melnevo:compressed_bottle_cube", 32).needs("melnevo:microchip", 4));

        // ---- Machines & infrastructure ----------------------------------------------
        add(node("machine_frames", ResearchCategory.MACHINES, 0).cost(3_000, 15)
                .icon("melnevo:aluminium_sheet").needs("melnevo:aluminium_sheet", 12));
        // Prerequisites may cross branches: bottle_washer needs machine_frames from its own branch
        // and wash_cycle from recycling.
        add(node("bottle_washer", ResearchCategory.MACHINES, 1).cost(9_000, 40).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:bottle_washer").after("machine_frames", "wash_cycle").needs("melnevo:copper_wire", 8));
        add(node("bottle_dryer", ResearchCategory.MACHINES, 2).cost(11_000, 45).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:bottle_dryer").after("bottle_washer").needs("melnevo:capacitor", 4));
        // quality_scanner is only registered in the scanning block further down; this works
        // because after stores the id string without resolving it.
        add(node("bottle_inspector", ResearchCategory.MACHINES, 3).cost(22_000, 110).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:bottle_inspector").after("bottle_dryer", "quality_scanner").needs("melnevo:microchip", 6));
        add(node("bottle_repair_station", ResearchCategory.MACHINES, 4).cost(45_000, 200).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:bottle_repair_station").after("bottle_inspector").needs("melnevo:bottle_resin", 24).needs("melnevo:microchip", 8));
        // The machines branch is the deepest, running from row 0 to row 5.
        add(node("exclusive_machinery", ResearchCategory.MACHINES, 5).cost(120_000, 500).level(ReputationLevel.NATIONAL_RECYCLER)
                .icon("melnevo:reputation_trophy_gold").after("bottle_repair_station").needs("melnevo:encrypted_data_card", 2));

        // ---- Vehicles ---------------------------------------------------------------
        add(node("handcart", ResearchCategory.VEHICLES, 0).cost(5_000, 20).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:bottle_cap_pile").needs("melnevo:bottle_cap_pile", 8));
        // collection_van also names route_planning before the logistics block has added it.
        add(node("collection_van", ResearchCategory.VEHICLES, 1).cost(28_000, 130).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:aluminium_sheet").after("handcart", "route_planning").needs("melnevo:aluminium_sheet", 32));
        // hauler_truck's 64 aluminium sheets is the largest single ingredient count in the tree.
        add(node("hauler_truck", ResearchCategory.VEHICLES, 2).cost(75_000, 300).level(ReputationLevel.NATIONAL_RECYCLER)
                .icon("melnevo:silver_coin").after("collection_van").needs("melnevo:aluminium_sheet", 64).needs("melnevo:capacitor", 12));

        // ---- Automation -------------------------------------------------------------
        add(node("hopper_feeds", ResearchCategory.AUTOMATION, 0).cost(4_000, 20)
                .icon("melnevo:copper_wire").needs("melnevo:copper_wire", 6));
        add(node("auto_sorting", ResearchCategory.AUTOMATION, 1).cost(16_000, 70).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:bottle_sorter").after("hopper_feeds", "sorting_basics").needs("melnevo:microchip", 4));
        add(node("line_scheduling", ResearchCategory.AUTOMATION, 2).cost(40_000, 180).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:encrypted_data_card").after("auto_sorting").needs("melnevo:encrypted_data_card", 1));
        // lights_out_factory depends on industrial_control, which is registered in the final block
        // and itself depends on line_scheduling, so the two branches interlock without forming a
        // cycle.
        add(node("lights_out_factory", ResearchCategory.AUTOMATION, 3).cost(110_000, 450).level(ReputationLevel.ECO_CORPORATION)
                .icon("melnevo:reputation_trophy_diamond").after("line_scheduling", "industrial_control").needs("melnevo:microchip", 16));

        // ---- Energy & utilities -----------------------------------------------------
        add(node("bottle_boiler", ResearchCategory.ENERGY, 0).cost(4_500, 20)
                .icon("melnevo:bottle_ash").needs("melnevo:bottle_ash", 16));
        add(node("heat_recovery", ResearchCategory.ENERGY, 1).cost(15_000, 65).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:capacitor").after("bottle_boiler").needs("melnevo:capacitor", 6));
        add(node("green_grid", ResearchCategory.ENERGY, 2).cost(52_000, 220).level(ReputationLevel.NATIONAL_RECYCLER)
                .icon("melnevo:eco_beacon").after("heat_recovery").needs("melnevo:microchip", 8));

        // ---- Plastic processing -----------------------------------------------------
        add(node("pet_flaking", ResearchCategory.PLASTIC, 0).cost(3_500, 15)
                .icon("melnevo:plastic_pellets").needs("melnevo:plastic_pellets", 16));
        add(node("polymer_blending", ResearchCategory.PLASTIC, 1).cost(14_000, 60).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:plastic_compressed_cube").after("pet_flaking").needs("melnevo:plastic_compressed_cube", 8));
        // food_grade_pet reaches back into recycling through deep_clean.
        add(node("food_grade_pet", ResearchCategory.PLASTIC, 2).cost(48_000, 200).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:premium_plastic_bottle").after("polymer_blending", "deep_clean").needs("melnevo:premium_plastic_bottle", 4));

        // ---- Glass & crystal --------------------------------------------------------
        add(node("cullet_processing", ResearchCategory.GLASS, 0).cost(3_500, 15)
                .icon("melnevo:bottle_glass_shard").needs("melnevo:bottle_glass_shard", 16));
        add(node("annealing_control", ResearchCategory.GLASS, 1).cost(14_000, 60).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:compressed_bottle_cube").after("cullet_processing").needs("melnevo:compressed_bottle_cube", 8));
        add(node("crystal_reforming", ResearchCategory.GLASS, 2).cost(52_000, 210).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:collectible_crystal_bottle").after("annealing_control").needs("melnevo:collectible_crystal_bottle", 1));

        // ---- Aluminium --------------------------------------------------------------
        add(node("can_baling", ResearchCategory.ALUMINIUM, 0).cost(3_500, 15)
                .icon("melnevo:aluminium_sheet").needs("melnevo:aluminium_sheet", 12));
        add(node("remelt_furnace", ResearchCategory.ALUMINIUM, 1).cost(14_000, 60).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:aluminium_compressed_cube").after("can_baling").needs("melnevo:aluminium_compressed_cube", 8));
        add(node("aerospace_alloy", ResearchCategory.ALUMINIUM, 2).cost(52_000, 210).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:premium_aluminium_can").after("remelt_furnace").needs("melnevo:premium_aluminium_can", 4));

        // ---- Logistics & delivery routes --------------------------------------------
        add(node("route_planning", ResearchCategory.LOGISTICS, 0).cost(6_000, 25).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:recycled_paper").needs("melnevo:recycled_paper", 12));
        add(node("depot_network", ResearchCategory.LOGISTICS, 1).cost(24_000, 110).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:collection_point").after("route_planning").needs("melnevo:silver_coin", 8));
        add(node("national_contracts", ResearchCategory.LOGISTICS, 2).cost(70_000, 280).level(ReputationLevel.NATIONAL_RECYCLER)
                .icon("melnevo:encrypted_data_card").after("depot_network").needs("melnevo:encrypted_data_card", 2));

        // ---- Factory expansion ------------------------------------------------------
        add(node("factory_tier_1", ResearchCategory.FACTORY_EXPANSION, 0).cost(12_000, 50).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:recycling_factory").after("machine_frames").needs("melnevo:aluminium_sheet", 24));
        add(node("factory_tier_2", ResearchCategory.FACTORY_EXPANSION, 1).cost(48_000, 200).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:recycling_factory").after("factory_tier_1").needs("melnevo:microchip", 8).needs("melnevo:compressed_bottle_cube", 16));
        // At 160,000 money and 650 points, factory_tier_3 is the second costliest node overall.
        add(node("factory_tier_3", ResearchCategory.FACTORY_EXPANSION, 2).cost(160_000, 650).level(ReputationLevel.ECO_CORPORATION)
                .icon("melnevo:reputation_trophy_legend").after("factory_tier_2", "lights_out_factory").needs("melnevo:encrypted_data_card", 4));

        // ---- Storage solutions ------------------------------------------------------
        add(node("crate_standardisation", ResearchCategory.STORAGE, 0).cost(3_000, 12)
                .icon("melnevo:iron_crate").needs("melnevo:recycled_paper", 8));
        add(node("warehouse_racking", ResearchCategory.STORAGE, 1).cost(18_000, 75).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:golden_crate").after("crate_standardisation").needs("melnevo:aluminium_sheet", 16));
        add(node("automated_warehouse", ResearchCategory.STORAGE, 2).cost(58_000, 240).level(ReputationLevel.NATIONAL_RECYCLER)
                .icon("melnevo:microchip").after("warehouse_racking", "auto_sorting").needs("melnevo:microchip", 10));

        // ---- Decoration & branding --------------------------------------------------
        add(node("company_livery", ResearchCategory.DECORATION, 0).cost(2_500, 10).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:bottle_brick_green").needs("melnevo:recycled_paper", 6));
        add(node("showroom_fittings", ResearchCategory.DECORATION, 1).cost(20_000, 80).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:bottle_brick_white").after("company_livery").needs("melnevo:bottle_glass_shard", 24));
        add(node("corporate_cosmetics", ResearchCategory.DECORATION, 2).cost(90_000, 350).level(ReputationLevel.ECO_CORPORATION)
                .icon("melnevo:reputation_trophy_diamond").after("showroom_fittings").needs("melnevo:collectible_gold_bottle", 1));

        // ---- Efficiency -------------------------------------------------------------
        add(node("lean_lines", ResearchCategory.EFFICIENCY, 0).cost(7_000, 30).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:capacitor").after("machine_frames").needs("melnevo:copper_wire", 10));
        add(node("predictive_maintenance", ResearchCategory.EFFICIENCY, 1).cost(30_000, 140).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:microchip").after("lean_lines", "quality_scanner").needs("melnevo:microchip", 6));
        // zero_waste joins efficiency to recycling by requiring closed_loop_recycling, the last
        // node of that branch.
        add(node("zero_waste", ResearchCategory.EFFICIENCY, 2).cost(95_000, 400).level(ReputationLevel.ECO_CORPORATION)
                .icon("melnevo:recycling_champion_badge").after("predictive_maintenance", "closed_loop_recycling").needs("melnevo:compressed_bottle_cube", 24));

        // ---- Scanning & quality control ---------------------------------------------
        add(node("quality_scanner", ResearchCategory.SCANNING, 0).cost(8_000, 35).level(ReputationLevel.LOCAL_RECYCLER)
                .icon("melnevo:signal_antenna").after("hopper_feeds").needs("melnevo:signal_antenna", 2));
        add(node("spectral_analysis", ResearchCategory.SCANNING, 1).cost(26_000, 120).level(ReputationLevel.TRUSTED_COMPANY)
                .icon("melnevo:encrypted_data_card").after("quality_scanner").needs("melnevo:capacitor", 8));
        add(node("collector_authentication", ResearchCategory.SCANNING, 2).cost(85_000, 340).level(ReputationLevel.NATIONAL_RECYCLER)
                .icon("melnevo:collectible_vintage_bottle").after("spectral_analysis").needs("melnevo:collectible_vintage_bottle", 1));

        // ---- Top-tier industrial technology -----------------------------------------
        add(node("industrial_control", ResearchCategory.INDUSTRIAL_TECHNOLOGY, 0).cost(35_000, 160).level(ReputationLevel.INDUSTRIAL_PARTNER)
                .icon("melnevo:microchip").after("line_scheduling").needs("melnevo:microchip", 8));
        add(node("materials_science", ResearchCategory.INDUSTRIAL_TECHNOLOGY, 1).cost(88_000, 360).level(ReputationLevel.NATIONAL_RECYCLER)
                .icon("melnevo:bottle_resin").after("industrial_control", "food_grade_pet", "aerospace_alloy").needs("melnevo:bottle_resin", 32));
        // legendary_recycling is the most expensive node, at 300,000 money and 1,200 points, and
        // its three prerequisites draw on the industrial, factory expansion and efficiency
        // branches.
        add(node("legendary_recycling", ResearchCategory.INDUSTRIAL_TECHNOLOGY, 2).cost(300_000, 1200).level(ReputationLevel.LEGENDARY_RECYCLING_COMPANY)
                .icon("melnevo:reputation_trophy_legend").after("materials_science", "factory_tier_3", "zero_waste").needs("melnevo:collectible_gold_bottle", 1).needs("melnevo:encrypted_data_card", 8));
    }

    /**
     * Private so the class is only used through its static methods.
     */
    private ResearchTree() {}

    /**
     * Returns null for any id that is not registered, including a null id, which LinkedHashMap
     * accepts as a key.
     */
    public static ResearchNode get(String id) { return BY_ID.get(id); }

    /**
     * List.copyOf builds a new immutable snapshot on every call, so callers may keep it but pay
     * for a 50-element copy each time.
     */
    public static List<ResearchNode> all() { return List.copyOf(BY_ID.values()); }

    /**
     * Counts distinct ids; with the registrations above, that is 50.
     */
    public static int count() { return BY_ID.size(); }

    public static List<ResearchNode> inCategory(ResearchCategory cat) {
        // Wraps the live list in a read-only view rather than copying it; for RECYCLING it yields
        // four nodes with rows 0 to 3, and a category with no list gives an empty list.
        return Collections.unmodifiableList(BY_CATEGORY.getOrDefault(cat, List.of()));
    }
}
