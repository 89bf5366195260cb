/*
 * Stores one mob effect in the stack's tag as its numeric registry id, a duration and an
 * amplifier. `create` writes these three ints. When the potion is finished on the server, they are
 * read back and the effect is applied to the player. The tooltip resolves the same id to show the
 * effect's name. The base food handling then runs, and a non-creative player whose stack is used
 * up gets an empty glass bottle in its place.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.util.MoneyFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A potion stored in a bottle. Drinking it applies the stored effect; once the
 * stack is used up the player gets an empty glass bottle back.
 */
public class BottledPotionItem extends Item {

    /**
     * These three keys are shared by `create`, the finish-use handler and the tooltip, so stacks
     * written under a renamed key would no longer be read.
     */
    public static final String EFFECT_TAG = "PotionEffect";
    public static final String EFFECT_DURATION = "PotionDuration";
    public static final String EFFECT_AMPLIFIER = "PotionAmplifier";

    public BottledPotionItem(Item.Properties props) {
        super(props.m_41487_(16)
                .m_41489_(new FoodProperties.Builder().m_38760_(3).m_38758_(0.6f).m_38765_().m_38767_()));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The effect is only applied on the server and only to players; any other living entity
        // still goes through the base handler below.
        if (!level.f_46443_ && entity instanceof Player) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_(EFFECT_TAG)) {
                // Because the effect is kept as a registry id, it must be looked up again here,
                // and the null check skips an id that resolves to no effect.
                int id = tag.m_128451_(EFFECT_TAG);
                // Absent duration or amplifier keys read as 0, since `CompoundTag` returns 0 for a
                // missing int.
                int duration = tag.m_128451_(EFFECT_DURATION);
                int amplifier = tag.m_128451_(EFFECT_AMPLIFIER);
                MobEffect effect = BuiltInRegistries.f_256974_.m_7942_(id);
                if (effect != null) {
                    entity.m_7292_(new MobEffectInstance(effect, duration, amplifier));
                }
            }
        }
        ItemStack result = super.m_5922_(stack, level, entity);
        // Stack used up: give non-creative players the empty bottle back.
        if (result.m_41619_() && entity instanceof Player player && !player.m_150110_().f_35937_) {
            return EmptyBottleItem.of(Material.GLASS);
        }
        return result;
    }

    /**
     * Returns a single potion whose three ints are later passed unchanged to `MobEffectInstance`,
     * so `duration` is in the units that constructor takes.
     */
    public static ItemStack create(MobEffect effect, int duration, int amplifier) {
        ItemStack stack = new ItemStack(ModItems.BOTTLED_POTION.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(EFFECT_TAG, BuiltInRegistries.f_256974_.m_7447_(effect));
        tag.m_128405_(EFFECT_DURATION, duration);
        tag.m_128405_(EFFECT_AMPLIFIER, amplifier);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(EFFECT_TAG)) {
            // Repeats the finish-use lookup, and when the id resolves to no effect, the name line
            // is simply left out.
            MobEffect effect = BuiltInRegistries.f_256974_.m_7942_(tag.m_128451_(EFFECT_TAG));
            if (effect != null) {
                tip.add(Component.m_237115_(effect.m_19481_())
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
            }
        }
        tip.add(Component.m_237115_("tooltip.melnevo.bottled_potion").m_130940_(ChatFormatting.AQUA));
        // The deposit shown is the glass deposit plus a fixed 10 cents; a glass deposit of 25
        // cents, for example, would display as 35 cents.
        tip.add(Component.m_237110_("tooltip.melnevo.deposit",
                MoneyFormat.format(Material.GLASS.depositCents() + 10)).m_130940_(ChatFormatting.GREEN));
    }

    @Override
    public int m_8105_(ItemStack stack) { return 32; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }
}
