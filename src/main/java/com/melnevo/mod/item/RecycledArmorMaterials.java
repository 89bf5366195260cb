/*
 * Supplies the armor stats for the three recycled variants, which differ only in name and repair
 * ingredient. Per-slot durability and defence come from two static EnumMaps filled once in the
 * static block, with durability scaled by DURABILITY_MULTIPLIER. All remaining stats are
 * constants. Repair ingredients are held as suppliers, so the compressed cube blocks are looked up
 * when repair is queried, not when the enum loads.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.init.ModBlocks;

import java.util.EnumMap;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Three recycled tiers (one per material: GLASS / ALUMINIUM / PLASTIC), each repaired with the
 * compressed cube of its material. Durability, defence and enchantability (9) match iron.
 */
public enum RecycledArmorMaterials implements ArmorMaterial {

    GLASS("recycled_glass", () -> Ingredient.m_43929_(new ItemLike[]{ModBlocks.COMPRESSED_BOTTLE_CUBE.get()})),
    ALUMINIUM("recycled_aluminium", () -> Ingredient.m_43929_(new ItemLike[]{ModBlocks.ALUMINIUM_COMPRESSED_CUBE.get()})),
    PLASTIC("recycled_plastic", () -> Ingredient.m_43929_(new ItemLike[]{ModBlocks.PLASTIC_COMPRESSED_CUBE.get()}));

    /**
     * Keyed by armor slot type. A type missing from either map would make its getter below throw
     * when unboxing null.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DURABILITY = new EnumMap<>(ArmorItem.Type.class);
    private static final EnumMap<ArmorItem.Type, Integer> DEFENCE = new EnumMap<>(ArmorItem.Type.class);
    private static final int DURABILITY_MULTIPLIER = 15;

    static {
        // Per-slot base durability (x15) and defence, same as vanilla iron.
        DURABILITY.put(ArmorItem.Type.HELMET, 11);
        DURABILITY.put(ArmorItem.Type.CHESTPLATE, 16);
        DURABILITY.put(ArmorItem.Type.LEGGINGS, 15);
        DURABILITY.put(ArmorItem.Type.BOOTS, 13);
        DEFENCE.put(ArmorItem.Type.HELMET, 2);
        DEFENCE.put(ArmorItem.Type.CHESTPLATE, 6);
        DEFENCE.put(ArmorItem.Type.LEGGINGS, 5);
        DEFENCE.put(ArmorItem.Type.BOOTS, 2);
    }

    private final String name;
    private final Supplier<Ingredient> repair;

    RecycledArmorMaterials(String name, Supplier<Ingredient> repair) {
        this.name = name;
        this.repair = repair;
    }

    @Override
    public int m_266425_(ArmorItem.Type t) {
        // Example: a chestplate gets 16 × 15 = 240 durability and a helmet 11 × 15 = 165.
        return DURABILITY.get(t) * DURABILITY_MULTIPLIER;
    }

    @Override
    public int m_7366_(ArmorItem.Type t) {
        return DEFENCE.get(t);
    }

    @Override
    public int m_6646_() {
        // The same enchantability applies to all three variants.
        return 9;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11677_;
    }

    @Override
    public Ingredient m_6230_() {
        // Builds a new Ingredient from the supplier on every call.
        return repair.get();
    }

    @Override
    public String m_6082_() {
        // Prefixed with the mod namespace, e.g. GLASS gives "melnevo:recycled_glass".
        return "melnevo:" + name;
    }

    @Override
    public float m_6651_() {
        return 0.0F; // no toughness
    }

    @Override
    public float m_6649_() {
        return 0.0F; // no knockback resistance
    }
}
