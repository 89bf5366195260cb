/*
 * Food item whose single status effect is chosen by a numeric registry id, given with its duration
 * and amplifier at construction. The constructor builds nutrition, saturation and an effect
 * supplier into the FoodProperties, and the tooltip repeats the registry lookup to name that
 * effect.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Food item that applies a status effect when eaten. The effect is looked up
 * by its numeric id in the mob effect registry, so one class serves every
 * infused food.
 */
public class InfusedFoodItem extends Item {
    private final int effectId;
    private final int effectDuration;
    private final int effectAmplifier;

    public InfusedFoodItem(Properties props, int nutrition, float saturation,
                           int effectId, int effectDuration, int effectAmplifier) {
        super(props.m_41489_(new FoodProperties.Builder()
                .m_38760_(nutrition)
                .m_38758_(saturation)
                .m_38765_()
                .effect(() -> new MobEffectInstance(
                        BuiltInRegistries.f_256974_.m_7942_(effectId),
                        effectDuration,
                        effectAmplifier
                ), 1.0f)
                .m_38767_()));
        // Kept so the tooltip can repeat the same registry lookup.
        this.effectId = effectId;
        this.effectDuration = effectDuration;
        this.effectAmplifier = effectAmplifier;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // The lookup result is checked for null, so an id that resolves to nothing drops the
        // effect-name line and leaves only the generic infused line.
        MobEffect effect = BuiltInRegistries.f_256974_.m_7942_(effectId);
        if (effect != null) {
            tip.add(Component.m_237115_(effect.m_19481_()).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
        tip.add(Component.m_237115_("tooltip.melnevo.infused_food").m_130940_(ChatFormatting.AQUA));
    }
}
