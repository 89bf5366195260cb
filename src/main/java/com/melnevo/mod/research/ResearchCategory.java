/*
 * Lists the research branches, each pairing a lower-case id, from which translation keys and
 * lookups are built, with a 24-bit colour value; byId turns a stored id back into its constant.
 */
package com.melnevo.mod.research;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/** The branches of the research tree, each with a display colour. */
public enum ResearchCategory {
    RECYCLING("recycling", 0x66C060),
    MACHINES("machines", 0x9AA0A6),
    VEHICLES("vehicles", 0xE0813C),
    AUTOMATION("automation", 0xC06BD2),
    ENERGY("energy", 0xE8C53C),
    PLASTIC("plastic", 0x4C9FD6),
    GLASS("glass", 0x7FD6C4),
    ALUMINIUM("aluminium", 0xC8CCD2),
    LOGISTICS("logistics", 0x5A86E0),
    FACTORY_EXPANSION("factory_expansion", 0xD2694C),
    STORAGE("storage", 0xB08D5A),
    DECORATION("decoration", 0xD68FB4),
    EFFICIENCY("efficiency", 0x74D26B),
    SCANNING("scanning", 0x54C8D2),
    INDUSTRIAL_TECHNOLOGY("industrial_technology", 0xE84C4C);

    /**
     * Each id is its constant's name in lower case.
     */
    public final String id;
    public final int rgb;

    ResearchCategory(String id, int rgb) { this.id = id; this.rgb = rgb; }

    /**
     * For example, FACTORY_EXPANSION gives "research_category.melnevo.factory_expansion".
     */
    public String langKey() { return "research_category.melnevo." + id; }

    public Component title() { return Component.m_237115_(langKey()); }

    public static ResearchCategory byId(String id) {
        if (id == null) return null;
        // Scans in declaration order and ignores case, so "Recycling" also finds RECYCLING; a null
        // or unknown id gives null, which callers must handle.
        for (ResearchCategory c : values()) if (c.id.equalsIgnoreCase(id)) return c;
        return null;
    }

    /** Upper-case form of the id. */
    public String upper() { return id.toUpperCase(Locale.ROOT); }
}
