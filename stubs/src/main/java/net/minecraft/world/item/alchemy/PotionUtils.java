// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionUtils: only what this mod calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/**
 * Effects of a potion stack, read from its tag: list "CustomPotionEffects" of
 * {id: "ns:path" of the mob effect, Amplifier: byte, Duration: int}. Vanilla named potions
 * ("Potion") come from datapacks in the real game and carry no effects here.
 */
public final class PotionUtils {
    private PotionUtils() {}

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        ListTag list = tag.m_128437_("CustomPotionEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(e.m_128461_("id"));
            MobEffect effect = id == null ? null : BuiltInRegistries.f_256974_.m_7745_(id);
            // Only Duration and Amplifier reach the effect here; the game's effect loading also
            // reads flags such as Ambient and ShowParticles.
            if (effect != null) out.add(new MobEffectInstance(effect, e.m_128451_("Duration"), e.m_128445_("Amplifier")));
        }
        return out;
    }
}
