/*
 * A drink taken in several sips, with the remaining count kept in the stack tag under `SIPS`. Each
 * finished use, 24 ticks long, removes one sip. On the server, each sip gives a share of the
 * type's food and saturation, applies copies of its per-sip effects, plays a sound and fires
 * advancement criteria. The last sip consumes one drink and hands back the empty container for the
 * type's material. Creative players never lose sips or drinks, and a durability-style bar tinted
 * with the liquid colour shows the sips left.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.util.MoneyFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A drinkable. Drunk over several sips; each sip yields a share of the
 * nutrition and applies the per-sip effects. After the final sip the empty
 * container for the drink's material is returned.
 */
public class DrinkItem extends Item {

    /**
     * An absent `SIPS` key means the drink is full; `MATERIAL` is not read in this class.
     */
    public static final String SIPS = "SipsRemaining";
    public static final String MATERIAL = "MaterialType";

    private final DrinkType type;

    public DrinkItem(Item.Properties props, DrinkType type) {
        super(props.m_41487_(16));
        this.type = type;
    }

    public DrinkType getType() { return type; }

    /**
     * Returns the stored count, or the type's full sip count for an untagged stack.
     */
    public int getSips(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(SIPS)) return tag.m_128451_(SIPS);
        return type.sips();
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }

    @Override
    public int m_8105_(ItemStack stack) { return 24; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only starts using the item; the sip itself is handled when the 24-tick use finishes.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        int sipsMax = type.sips();
        int remaining = getSips(stack);
        // Clamped at 0, so a stored count of 0 or less still counts as the last sip.
        remaining = Math.max(0, remaining - 1);

        if (!level.f_46443_) {
            if (entity instanceof Player p) {
                // The food is split per sip and each sip gives at least 1: nutrition 6 over 4 sips
                // is 1.5, which rounds to 2.
                int nutrition = Math.max(1, Math.round((float) type.nutrition() / sipsMax));
                float saturation = type.saturation() / sipsMax;
                p.m_36324_().m_38707_(nutrition, saturation);
            }
            for (MobEffectInstance e : type.effectsPerSip()) {
                // A new instance is built for each sip so the instances shared by the type are not
                // applied directly.
                entity.m_7292_(new MobEffectInstance(e));
            }
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_11911_, entity.m_5720_(), 1f, 1f);
            if (entity instanceof ServerPlayer sp) {
                MelnevoCriteria.fire(sp, "sip");
                if (remaining <= 0) MelnevoCriteria.fire(sp, "finish_drink");
            }
        }

        // Worked out on both sides, so the client and server keep the stack the same way.
        boolean creative = entity instanceof Player pp && pp.m_150110_().f_35937_;
        if (remaining > 0) {
            // Keep the stack; just decrement sips (creative players keep it full).
            if (!creative) stack.m_41784_().m_128405_(SIPS, remaining);
            return stack;
        } else {
            if (creative) return stack;
            // Last sip: consume the bottle, return its container.
            stack.m_41774_(1);
            ItemStack empty = EmptyBottleItem.of(type.material());
            // If that was the last drink in the stack, the container replaces the stack in the
            // hand.
            if (stack.m_41619_()) return empty;
            // The next drink in the stack starts full.
            stack.m_41749_(SIPS);
            // Otherwise the container goes into the inventory, or is dropped when it does not fit.
            if (entity instanceof Player player && !player.m_150109_().m_36054_(empty)) {
                player.m_36176_(empty, false);
            }
            return stack;
        }
    }

    // ---- a tiny tint bar showing sips remaining ----

    @Override
    public boolean m_142522_(ItemStack stack) { return getSips(stack) < type.sips(); }

    @Override
    public int m_142158_(ItemStack stack) {
        // The bar width runs from 0 to 13: 2 of 4 sips gives 6.5, which rounds to 7.
        return Math.round(13.0F * getSips(stack) / type.sips());
    }

    @Override
    public int m_142159_(ItemStack stack) { return type.liquidColor; }

    // ---- tooltip ----

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // The first line is the material's name key, followed by sips, base price, deposit and
        // total, each with its own colour.
        tip.add(Component.m_237115_(type.material().langKey()).m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237110_("tooltip.melnevo.sips", getSips(stack), type.sips())
                .m_130940_(ChatFormatting.BLUE));
        tip.add(Component.m_237110_("tooltip.melnevo.base_price", MoneyFormat.format(type.basePriceCents()))
                .m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237110_("tooltip.melnevo.deposit", MoneyFormat.format(type.depositCents()))
                .m_130940_(ChatFormatting.GREEN));
        tip.add(Component.m_237110_("tooltip.melnevo.total", MoneyFormat.format(type.totalPriceCents()))
                .m_130940_(ChatFormatting.GOLD));
    }
}
