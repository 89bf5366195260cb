// Stand-in for Minecraft's net.minecraft.world.item.ArmorMaterials: only what this mod calls.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    /**
     * Leather here gives 3 for leggings and 2 for chestplate; Minecraft's leather gives 2 for
     * leggings and 3 for chestplate.
     */
    LEATHER("leather", 5, new int[] {1, 3, 2, 1}, 15, 0.0F, () -> Ingredient.m_43929_(Items.f_42454_)),
    GOLD("gold", 7, new int[] {1, 3, 5, 2}, 25, 0.0F, () -> Ingredient.m_43929_(Items.f_42417_)),
    IRON("iron", 15, new int[] {2, 5, 6, 2}, 9, 0.0F, () -> Ingredient.m_43929_(Items.f_42416_)),
    DIAMOND("diamond", 33, new int[] {3, 6, 8, 3}, 10, 2.0F, () -> Ingredient.m_43929_(Items.f_42415_));

    /** Base durability per piece: boots, leggings, chestplate, helmet. */
    private static final int[] BASE_DURABILITY = {13, 15, 16, 11};

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantmentValue;
    private final float toughness;
    private final Supplier<Ingredient> repairIngredient;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue, float toughness,
                   Supplier<Ingredient> repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
        this.repairIngredient = repairIngredient;
    }

    private static int index(ArmorItem.Type type) {
        return switch (type) {
            case BOOTS -> 0;
            case LEGGINGS -> 1;
            case CHESTPLATE -> 2;
            case HELMET -> 3;
        };
    }

    @Override
    public int m_266425_(ArmorItem.Type type) { return BASE_DURABILITY[index(type)] * durabilityMultiplier; }

    @Override
    public int m_7366_(ArmorItem.Type type) { return defense[index(type)]; }

    @Override
    public int m_6646_() { return enchantmentValue; }

    /**
     * Gives null here, where Minecraft's returns each material's equip sound.
     */
    @Override
    public SoundEvent m_7344_() { return null; }

    @Override
    public Ingredient m_6230_() { return repairIngredient.get(); }

    @Override
    public String m_6082_() { return name; }

    @Override
    public float m_6651_() { return toughness; }

    @Override
    public float m_6649_() { return 0.0F; }
}
