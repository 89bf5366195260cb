/*
 * Defines every drink sold by the mod as one enum constant. Each row holds the drink's id string,
 * container Material, number of sips, nutrition, saturation, base price in cents, liquid colour
 * and any status effects. Effects are stored as EffectSpec records and only turn into new
 * MobEffectInstance objects when effects() or effectsPerSip() is called, so callers can change the
 * returned lists without touching the table. Prices add the deposit that Material reports to the
 * base price, and byId maps a stored id string back to its constant.
 */
package com.melnevo.mod.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Asortyment napojów. Jeden enum trzyma wszystkie właściwości (nutrycja, efekty,
 * cena bazowa, kolor cieczy).
 */
public enum DrinkType {
    // id,                  material,  sips, nutr, sat, baseCents, color, effects...
    WATER             ("water_bottle",     Material.GLASS,     4, 2, 0.4f, 200, 0x4FA3FF, eff(MobEffects.f_19608_, 200, 0)),
    /**
     * A row with no eff(...) arguments gets an empty varargs array, so both effect lists come back
     * empty for it.
     */
    SPARKLING_WATER   ("sparkling_water",  Material.GLASS,     4, 2, 0.4f, 250, 0x9FD8FF),
    COLA              ("cola",             Material.ALUMINIUM, 4, 3, 0.6f, 300, 0x3A1F12, eff(MobEffects.f_19596_, 200, 0)),
    ORANGE            ("orange_soda",      Material.PLASTIC,   4, 3, 0.6f, 300, 0xFF9A1F, eff(MobEffects.f_19603_, 200, 0)),
    LEMONADE          ("lemonade",         Material.GLASS,     6, 3, 0.5f, 350, 0xFFE65C),
    ICED_TEA          ("iced_tea",         Material.PLASTIC,   4, 3, 0.5f, 300, 0xB5651D),
    ENERGY            ("energy_drink",     Material.ALUMINIUM, 4, 4, 0.8f, 400, 0xC8FF1F, eff(MobEffects.f_19598_, 400, 0), eff(MobEffects.f_19604_, 100, 0)),
    APPLE_JUICE       ("apple_juice",      Material.GLASS,     4, 3, 0.6f, 250, 0xE8C547),
    GRAPE_JUICE       ("grape_juice",      Material.GLASS,     4, 3, 0.6f, 250, 0x8E4585),
    BERRY_SMOOTHIE    ("berry_smoothie",   Material.PLASTIC,   6, 5, 1.0f, 500, 0xC23B7A, eff(MobEffects.f_19617_, 600, 0)),
    HOT_CHOCOLATE     ("hot_chocolate",    Material.GLASS,     4, 4, 0.7f, 350, 0x5B3A29, eff(MobEffects.f_19607_, 300, 0)),
    MILKSHAKE         ("milkshake",        Material.PLASTIC,   6, 5, 0.9f, 450, 0xF3E5D0, eff(MobEffects.f_19617_, 400, 0)),
    COFFEE            ("coffee",           Material.PLASTIC,   4, 2, 0.3f, 300, 0x4B2E1A, eff(MobEffects.f_19598_, 300, 0), eff(MobEffects.f_19596_, 200, 0)),
    /**
     * ESPRESSO has only 2 sips, so each sip carries 400 / 2 = 200 ticks, and its amplifier of 1 is
     * passed unchanged to every instance.
     */
    ESPRESSO          ("espresso",         Material.GLASS,     2, 1, 0.2f, 350, 0x2E1B10, eff(MobEffects.f_19598_, 400, 1)),
    GREEN_TEA         ("green_tea",        Material.GLASS,     4, 2, 0.4f, 300, 0x76A646, eff(MobEffects.f_19605_, 100, 0)),
    ORANGE_JUICE      ("orange_juice",     Material.GLASS,     4, 3, 0.6f, 250, 0xFFA500, eff(MobEffects.f_19605_, 80, 0)),
    TOMATO_JUICE      ("tomato_juice",     Material.GLASS,     4, 3, 0.6f, 250, 0xD9381E),
    CARROT_JUICE      ("carrot_juice",     Material.GLASS,     4, 3, 0.6f, 250, 0xED7117, eff(MobEffects.f_19611_, 400, 0)),
    PINEAPPLE_JUICE   ("pineapple_juice",  Material.PLASTIC,   4, 3, 0.6f, 300, 0xF6D908),
    MANGO_JUICE       ("mango_juice",      Material.PLASTIC,   4, 3, 0.6f, 300, 0xFFCC33),
    CHERRY_SODA       ("cherry_soda",      Material.ALUMINIUM, 4, 3, 0.5f, 300, 0xB81D24, eff(MobEffects.f_19603_, 200, 0)),
    GRAPE_SODA        ("grape_soda",      Material.ALUMINIUM, 4, 3, 0.5f, 300, 0x6F2DA8),
    ROOT_BEER         ("root_beer",        Material.ALUMINIUM, 4, 3, 0.5f, 300, 0x4A2C12),
    /**
     * With 4 sips the per-sip duration would be 60 / 4 = 15 ticks, which effectsPerSip raises to
     * the 20-tick floor, so four sips give 80 ticks in total instead of the listed 60.
     */
    GINGER_ALE        ("ginger_ale",       Material.ALUMINIUM, 4, 3, 0.5f, 300, 0xE3C77B, eff(MobEffects.f_19599_, 60, 0)),
    CREAM_SODA        ("cream_soda",       Material.ALUMINIUM, 4, 3, 0.5f, 300, 0xF2E2C4),
    SPORTS_DRINK      ("sports_drink",     Material.PLASTIC,   4, 3, 0.5f, 350, 0x3FE0D0, eff(MobEffects.f_19596_, 300, 0)),
    ISOTONIC          ("isotonic_drink",   Material.PLASTIC,   4, 3, 0.5f, 350, 0x59C2FF, eff(MobEffects.f_19596_, 200, 0), eff(MobEffects.f_19603_, 200, 0)),
    PROTEIN_SHAKE     ("protein_shake",    Material.PLASTIC,   6, 5, 1.0f, 500, 0xCBB18C, eff(MobEffects.f_19600_, 300, 0)),
    COCONUT_WATER     ("coconut_water",    Material.PLASTIC,   4, 2, 0.4f, 300, 0xF5F5DC, eff(MobEffects.f_19605_, 100, 0)),
    ALOE_DRINK        ("aloe_drink",       Material.PLASTIC,   4, 2, 0.4f, 350, 0xA7D676, eff(MobEffects.f_19605_, 120, 0)),
    KOMBUCHA          ("kombucha",         Material.GLASS,     4, 2, 0.4f, 400, 0xC98A3B, eff(MobEffects.f_19605_, 150, 0)),
    LEMON_ICED_TEA    ("lemon_iced_tea",   Material.PLASTIC,   4, 3, 0.5f, 300, 0xD9B84B),
    PEACH_TEA         ("peach_tea",        Material.PLASTIC,   4, 3, 0.5f, 300, 0xF2A65A),
    BUBBLE_TEA        ("bubble_tea",       Material.PLASTIC,   6, 4, 0.7f, 450, 0xD2A679, eff(MobEffects.f_19617_, 300, 0)),
    SODA_WATER        ("soda_water",       Material.GLASS,     4, 1, 0.2f, 200, 0xCDEFFF),
    TONIC_WATER       ("tonic_water",      Material.GLASS,     4, 1, 0.2f, 250, 0xE6F7FF, eff(MobEffects.f_19608_, 200, 0)),
    COLA_ZERO         ("cola_zero",        Material.ALUMINIUM, 4, 2, 0.3f, 300, 0x202020, eff(MobEffects.f_19596_, 200, 0)),
    DIET_SODA         ("diet_soda",        Material.ALUMINIUM, 4, 1, 0.2f, 300, 0x9AA0A6),
    LIME_SODA         ("lime_soda",        Material.ALUMINIUM, 4, 3, 0.5f, 300, 0x7CFC00, eff(MobEffects.f_19603_, 200, 0)),
    BLUE_RASPBERRY    ("blue_raspberry",   Material.PLASTIC,   4, 3, 0.5f, 350, 0x1F75FE, eff(MobEffects.f_19603_, 200, 0)),
    WATERMELON_JUICE  ("watermelon_juice", Material.PLASTIC,   4, 3, 0.6f, 300, 0xFC6C85),
    POMEGRANATE       ("pomegranate_juice",Material.GLASS,     4, 3, 0.6f, 400, 0xB22222, eff(MobEffects.f_19606_, 100, 0)),
    CRANBERRY         ("cranberry_juice",  Material.GLASS,     4, 3, 0.6f, 350, 0x9B111E),
    CUCUMBER_WATER    ("cucumber_water",   Material.GLASS,     4, 1, 0.2f, 250, 0xBFE6A6),
    MINT_LEMONADE     ("mint_lemonade",    Material.GLASS,     6, 3, 0.5f, 400, 0xCFF6C2, eff(MobEffects.f_19605_, 80, 0)),
    CHOCOLATE_MILK    ("chocolate_milk",   Material.PLASTIC,   6, 5, 0.9f, 400, 0x6B4226),
    STRAWBERRY_MILK   ("strawberry_milk",  Material.PLASTIC,   6, 5, 0.9f, 400, 0xF4B9C4),
    BANANA_SMOOTHIE   ("banana_smoothie",  Material.PLASTIC,   6, 5, 1.0f, 500, 0xF7E27C, eff(MobEffects.f_19617_, 400, 0)),
    MOJITO_MOCKTAIL   ("mojito_mocktail",  Material.GLASS,     6, 3, 0.5f, 500, 0xBEE9B0, eff(MobEffects.f_19596_, 200, 0)),
    /**
     * The most expensive row at 1000 base cents; over 6 sips its first effect gives 1200 / 6 = 200
     * ticks per sip.
     */
    GOLDEN_NECTAR     ("golden_nectar",    Material.GLASS,     6, 6, 1.2f,1000, 0xFFD700, eff(MobEffects.f_19617_, 1200, 1), eff(MobEffects.f_19605_, 200, 1));

    /**
     * byId compares ids by exact string match; every row's id in the table is distinct, so the
     * first match is the only one.
     */
    private final String id;
    private final Material material;
    private final int sips;
    private final int nutrition;
    private final float saturation;
    private final int basePriceCents;
    /**
     * Colour written as six hex digits in the table; it is the only field exposed directly instead
     * of through an accessor.
     */
    public final int liquidColor;
    /**
     * Holds the varargs array passed to the constructor; both effect methods read it but never
     * return it, so outside code only sees the lists they build.
     */
    private final EffectSpec[] effects;

    /**
     * The lambda captures the MobEffect value read when the enum initialises, so the supplier
     * always returns that same object.
     */
    private static EffectSpec eff(MobEffect e, int dur, int amp) {
        return new EffectSpec(() -> e, dur, amp);
    }

    DrinkType(String id, Material material, int sips, int nutrition, float saturation,
              int basePriceCents, int liquidColor, EffectSpec... effects) {
        this.id = id;
        this.material = material;
        this.sips = sips;
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.basePriceCents = basePriceCents;
        this.liquidColor = liquidColor;
        this.effects = effects;
    }

    public String id() { return id; }
    public Material material() { return material; }

    /**
     * Linear scan over values(); it returns null for an unknown id and also for null input,
     * because t.id.equals(null) is false, so callers must check the result.
     */
    public static DrinkType byId(String id) {
        for (DrinkType t : values()) if (t.id.equals(id)) return t;
        return null;
    }

    public int sips() { return sips; }
    public int nutrition() { return nutrition; }
    public float saturation() { return saturation; }
    public int basePriceCents() { return basePriceCents; }
    /**
     * Delegates to the row's Material, so all drinks in the same container type carry the same
     * deposit.
     */
    public int depositCents() { return material.depositCents(); }
    /**
     * Shelf price including the deposit, e.g. COLA is 300 cents plus whatever
     * ALUMINIUM.depositCents() returns.
     */
    public int totalPriceCents() { return basePriceCents() + depositCents(); }

    /** Pełny zestaw efektów. */
    public List<MobEffectInstance> effects() {
        // Builds a new list on each call using the full listed durations, unlike effectsPerSip.
        ArrayList<MobEffectInstance> out = new ArrayList<>();
        for (EffectSpec s : effects) {
            out.add(new MobEffectInstance(s.effect().get(), s.duration(), s.amplifier()));
        }
        return out;
    }

    /** Efekty per-łyk: czas trwania podzielony przez liczbę łyków,
     *  co najmniej 1s (20 ticków). */
    public List<MobEffectInstance> effectsPerSip() {
        ArrayList<MobEffectInstance> out = new ArrayList<>();
        for (EffectSpec s : effects) {
            // Integer division splits the duration across sips, Math.max(1, sips) guards against a
            // zero sip count, and the outer max sets the 20-tick floor; e.g. WATER gives 200 / 4 =
            // 50 ticks.
            int dur = Math.max(20, s.duration() / Math.max(1, sips));
            out.add(new MobEffectInstance(s.effect().get(), dur, s.amplifier()));
        }
        return out;
    }

    /**
     * The record keeps the effect behind a Supplier; eff always supplies a value that was already
     * read.
     */
    public record EffectSpec(Supplier<MobEffect> effect, int duration, int amplifier) {}
}
