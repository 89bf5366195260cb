/*
 * A drinkable thermos whose remaining uses are stored in the stack's tag under CHARGES_KEY, and
 * setCharges keeps that value within 0..MAX_CHARGES. Using it with no charges sends a message and
 * stops there. Otherwise ItemUtils.m_150959_ starts a use whose length comes from m_8105_. On the
 * server, m_5922_ then spends one charge, applies two 1200-duration effects and food, and returns
 * the same stack, so the thermos itself is never used up. The charge count also drives the bar
 * width, the tooltip and m_5812_.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class CoffeeThermosItem extends Item {

    public static final int MAX_CHARGES = 10;
    public static final String CHARGES_KEY = "Charges";

    public CoffeeThermosItem(Properties props) {
        // Forces m_41487_(1) on the properties, so a stack holds one thermos and the charges in
        // its tag belong to that one item.
        super(props.m_41487_(1));
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return true;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int charges = getCharges(stack);
        // Scales the charges onto 0..13. For example, 5 charges give 5/10*13 = 6.5, which rounds
        // to 7, while 0 gives 0 and 10 gives 13.
        return Math.round(charges / (float) MAX_CHARGES * 13.0F);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0x8B4513;
    }

    public static int getCharges(ItemStack stack) {
        return stack.m_41784_().m_128451_(CHARGES_KEY);
    }

    public static void setCharges(ItemStack stack, int charges) {
        // Clamps the value before writing it. Drinking at 0 would pass -1 and store 0, and passing
        // 15 stores 10.
        stack.m_41784_().m_128405_(CHARGES_KEY, Math.max(0, Math.min(MAX_CHARGES, charges)));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (getCharges(stack) <= 0) {
            player.m_5661_(Component.m_237113_("Thermos is empty! Refill at a crafting table with Coffee."), true);
            // Returns m_19100_ here without calling ItemUtils, so no drinking use starts on an
            // empty thermos.
            return InteractionResultHolder.m_19100_(stack);
        }

        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            // Charges are spent only in this server-side branch. The stack returned below is the
            // same object, so the thermos stays in hand with one charge fewer.
            setCharges(stack, getCharges(stack) - 1);

            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1200, 0));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 1200, 0));

            player.m_36324_().m_38707_(2, 0.4F);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11911_, SoundSource.PLAYERS, 0.5F, 1.0F);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            CriteriaTriggers.f_10592_.m_23682_(player, stack);
        }

        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        int charges = getCharges(stack);
        tip.add(Component.m_237110_("tooltip.melnevo.coffee_thermos", charges, MAX_CHARGES)
                .m_130940_(ChatFormatting.GOLD));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return getCharges(stack) > 0;
    }
}
