// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper: only what this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Enchantments live in the stack tag: list "Enchantments" of {id: "ns:path", lvl: short}. */
public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        if (key == null) return 0;
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(e.m_128461_("id"));
            if (key.equals(id)) return Math.max(0, Math.min(255, e.m_128451_("lvl")));
        }
        return 0;
    }

    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        for (EquipmentSlot slot : enchantment.slots) {
            best = Math.max(best, m_44843_(enchantment, entity.m_6844_(slot)));
        }
        return best;
    }
}
