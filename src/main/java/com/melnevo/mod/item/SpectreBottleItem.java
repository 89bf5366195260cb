/*
 * Implements a stackable consumable used in the air. Using it plays a sound at the player's
 * position and removes one bottle outside creative mode. Both effects happen only on the server,
 * and the same stack is returned to both sides. The tooltip shows a light purple description and a
 * red line filled with the DAMAGE constant.
 */
package com.melnevo.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Spectre bottle — activated consumable.
 *
 * <ul>
 *   <li>Right-click to use: plays a sound and consumes one bottle
 *       (not in creative).</li>
 *   <li>The tooltip shows the {@link #DAMAGE} value.</li>
 * </ul>
 */
public class SpectreBottleItem extends Item {

    /** Damage value shown in the tooltip. */
    public static final int DAMAGE = 5;

    public SpectreBottleItem(Properties props) {
        // Stacks to 16, with rarity forced to rare.
        super(props.m_41487_(16).m_41497_(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The sound and the consumption run only on the server; the client just mirrors the
        // result.
        if (!level.f_46443_) {
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11983_, SoundSource.PLAYERS,
                    1.0f, 1.5f);
            // Consume on use, except in creative.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);  // consumed
            }
        }
        // The same stack is returned to both sides, as success on the client and consume on the
        // server. The item count is changed only by the server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.melnevo.spectre_bottle")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        // DAMAGE is passed as the translation argument, so the line shows 5 unless the constant
        // changes.
        tip.add(Component.m_237110_("tooltip.melnevo.spectre_bottle_damage", DAMAGE)
                .m_130940_(ChatFormatting.RED));
    }

    @Override
    public int m_8105_(ItemStack stack) { return 16; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }
}
