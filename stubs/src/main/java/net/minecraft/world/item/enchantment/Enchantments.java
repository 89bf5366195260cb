// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments: only what this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    /**
     * A plain Enchantment here, costing 11 to 16 at level 1; the game's silk touch needs at least
     * 15.
     */
    public static final Enchantment f_44985_ = register("silk_touch",
            new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, new EquipmentSlot[] {EquipmentSlot.MAINHAND}));

    private static Enchantment register(String id, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", id), enchantment);
        return enchantment;
    }
}
