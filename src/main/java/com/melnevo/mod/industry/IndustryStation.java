/*
 * Enumerates the industry stations. Each has a string id, a default processing time in ticks, a
 * packed RGB colour and a sound category. recipes delegates to IndustryRecipes. A recipe built
 * with ticks 0 takes the default passed to its ticks method, such as a station's baseTicks.
 * hintKey and byId map between constants and their text ids.
 */
package com.melnevo.mod.industry;

import java.util.List;

/** Melnevo Industry machine identifiers. */
public enum IndustryStation {
    /**
     * baseTicks sets the default duration; 60 ticks here is three seconds at the game's 20 ticks
     * per second.
     */
    BOTTLE_CRUSHER("bottle_crusher", 60, 0xB0BEC5, Sfx.CRUSH),
    ADVANCED_BOTTLE_CRUSHER("advanced_bottle_crusher", 40, 0xFFD54F, Sfx.CRUSH),
    PLASTIC_SEPARATOR("plastic_separator", 70, 0x66BB6A, Sfx.PLASTIC),
    GLASS_CLEANER("glass_cleaner", 70, 0x4FC3F7, Sfx.GLASS),
    ALUMINIUM_PROCESSOR("aluminium_processor", 80, 0xCFD8DC, Sfx.ALUMINIUM),
    BOTTLE_PRINTER("bottle_printer", 90, 0xAB47BC, Sfx.PRINT),
    PLASTIC_FURNACE("plastic_furnace", 100, 0xFF8A65, Sfx.HYDRAULIC),
    RECYCLING_FACTORY("recycling_factory", 120, 0x81C784, Sfx.MOTOR),
    MATERIAL_SEPARATOR("material_separator", 90, 0xFFB74D, Sfx.MOTOR),
    INDUSTRIAL_RECYCLER("industrial_recycler", 110, 0x8D6E63, Sfx.HYDRAULIC),
    PLASTIC_PROCESSOR("plastic_processor", 80, 0x4DB6AC, Sfx.PLASTIC),
    GLASS_PROCESSOR("glass_processor", 80, 0x81D4FA, Sfx.GLASS);

    /** Mechanical action sound of a station. */
    public enum Sfx { CRUSH, GLASS, PLASTIC, ALUMINIUM, PRINT, HYDRAULIC, MOTOR }

    public final String id;
    public final int baseTicks;
    public final int rgb;
    public final Sfx sfx;

    IndustryStation(String id, int baseTicks, int rgb, Sfx sfx) {
        this.id = id;
        this.baseTicks = baseTicks;
        this.rgb = rgb;
        this.sfx = sfx;
    }

    public String id() { return id; }
    public int baseTicks() { return baseTicks; }

    /** This station's recipes. */
    public java.util.List<IndustryRecipe> recipes() {
        // Returns the shared immutable list from the recipe table, not a copy, and an empty list
        // if the station has no entry.
        return IndustryRecipes.of(this);
    }

    public String hintKey() {
        // Keys follow "block.melnevo.<id>.hint". The switch expression has no default, so a new
        // station needs its own case before it compiles.
        return switch (this) {
            case BOTTLE_CRUSHER -> "block.melnevo.bottle_crusher.hint";
            case ADVANCED_BOTTLE_CRUSHER -> "block.melnevo.advanced_bottle_crusher.hint";
            case PLASTIC_SEPARATOR -> "block.melnevo.plastic_separator.hint";
            case GLASS_CLEANER -> "block.melnevo.glass_cleaner.hint";
            case ALUMINIUM_PROCESSOR -> "block.melnevo.aluminium_processor.hint";
            case BOTTLE_PRINTER -> "block.melnevo.bottle_printer.hint";
            case PLASTIC_FURNACE -> "block.melnevo.plastic_furnace.hint";
            case RECYCLING_FACTORY -> "block.melnevo.recycling_factory.hint";
            case MATERIAL_SEPARATOR -> "block.melnevo.material_separator.hint";
            case INDUSTRIAL_RECYCLER -> "block.melnevo.industrial_recycler.hint";
            case PLASTIC_PROCESSOR -> "block.melnevo.plastic_processor.hint";
            case GLASS_PROCESSOR -> "block.melnevo.glass_processor.hint";
        };
    }

    public static IndustryStation byId(String id) {
        // Linear scan over values. The comparison is case-sensitive and runs on the station's id,
        // so null never matches.
        for (IndustryStation station : values()) if (station.id.equals(id)) return station;
        // An unknown or null id falls back to BOTTLE_CRUSHER instead of null, so a misspelled
        // stored id quietly loads as the bottle crusher.
        return BOTTLE_CRUSHER;
    }
}
