/*
 * Supplies two fixed tool tiers as enum constants. Each constant stores its level, uses, speed,
 * damage and enchantability as plain fields, and its repair material as a supplier. The Tier
 * getters return those fields as they are. Only the repair getter does work: it calls the supplier
 * each time, so a new Ingredient is built from the registered block or item on every request.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModItems;

import java.util.function.Supplier;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Tool tiers for the mod's own tools.
 * RECYCLED (recycled and bottle-cap pickaxes): iron mining level, a bit slower than iron.
 * PLASTIC (plastic shovel): stone mining level, very fast, 500 uses.
 */
public enum MelnevoTiers implements Tier {

    /**
     * Ingredients are built through a Supplier on each repair-ingredient request, so the blocks
     * and items are not read while the enum initialises.
     */
    RECYCLED(2, 250, 5.0F, 1.5F, 12,
            () -> Ingredient.m_43929_(new ItemLike[]{ModBlocks.COMPRESSED_BOTTLE_CUBE.get()})),
    /**
     * The arguments follow the constructor's order: level 1, 500 uses, speed 10.0, damage 1.0,
     * enchantability 15, then the repair supplier.
     */
    PLASTIC(1, 500, 10.0F, 1.0F, 15,
            () -> Ingredient.m_43929_(new ItemLike[]{ModItems.PLASTIC_PELLETS.get()}));

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantability;
    private final Supplier<Ingredient> repair;

    MelnevoTiers(int level, int uses, float speed, float damage, int enchantability, Supplier<Ingredient> repair) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantability = enchantability;
        this.repair = repair;
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return damage;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantability;
    }

    @Override
    public Ingredient m_6282_() {
        // Nothing is cached, and the registry .get() inside the supplier runs at this point, so
        // this call depends on the block or item already being registered.
        return repair.get();
    }
}
