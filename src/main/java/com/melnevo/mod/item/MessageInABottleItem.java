/*
 * Implements a bottle that keeps a short text message in the stack's NBT under three keys: the
 * text, a signed flag and a sender name. A server-side right-click prompts the player to write
 * while no message exists, and tells them to send it once one does. setMessage stores the text
 * clipped to MAX_MESSAGE_LENGTH, and the static getters read it back, falling back to empty or
 * false. The tooltip previews the message and its attribution, then shows the glass deposit.
 */
package com.melnevo.mod.item;

import com.melnevo.mod.util.MoneyFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Message in a Bottle - writable & written on.
 * - Right-click tells the player whether to write or send the message.
 * - Message written (signed or anonymous) via {@link #setMessage}.
 */
public class MessageInABottleItem extends Item {

    public static final String MESSAGE_TAG = "BottleMessage";
    public static final String SIGNED_TAG = "BottleSigned";
    public static final String SENDER_TAG = "BottleSender";
    /**
     * Counted in Java chars (UTF-16 units), because setMessage clips with length() and substring.
     */
    public static final int MAX_MESSAGE_LENGTH = 256;

    public MessageInABottleItem(Item.Properties props) {
        super(props.m_41487_(16)); // stacks to 16
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Server side: notify player what to do.
        if (!level.f_46443_) {
            CompoundTag tag = stack.m_41784_();
            if (!tag.m_128441_(MESSAGE_TAG)) {
                player.m_213846_(Component.m_237115_("msg.melnevo.bottle_mail_write")
                        .m_130940_(ChatFormatting.AQUA));
                // The sender and unsigned flag are prefilled only while the message key is absent.
                // A click after setMessage therefore leaves the stored attribution as it is.
                tag.m_128359_(SENDER_TAG, player.m_7755_().getString());
                tag.m_128379_(SIGNED_TAG, false);
            }
            else {
                player.m_213846_(Component.m_237115_("msg.melnevo.bottle_mail_send")
                        .m_130940_(ChatFormatting.GREEN));
            }
        }

        // Passes the level's side flag, so the result type differs between client and server while
        // the stack is returned unchanged.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    // ------------------------------------------------------------------
    // NBT helpers
    // ------------------------------------------------------------------

    public static void setMessage(ItemStack stack, String message, boolean signed, String sender) {
        CompoundTag tag = stack.m_41784_();
        // Example: a 300-char message is stored as its first 256 chars, and a 256-char one is
        // stored whole. A null message throws at length().
        tag.m_128359_(MESSAGE_TAG, message.length() > MAX_MESSAGE_LENGTH
                ? message.substring(0, MAX_MESSAGE_LENGTH)
                : message);
        tag.m_128379_(SIGNED_TAG, signed);
        // A null sender is stored as an empty string.
        tag.m_128359_(SENDER_TAG, sender == null ? "" : sender);
    }

    public static String getMessage(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag reads as an empty message, the same as one never written.
        return tag != null ? tag.m_128461_(MESSAGE_TAG) : "";
    }

    public static boolean isSigned(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag counts as unsigned.
        return tag != null && tag.m_128471_(SIGNED_TAG);
    }

    public static String getSender(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128461_(SENDER_TAG) : "";
    }

    // ------------------------------------------------------------------
    // Tooltip
    // ------------------------------------------------------------------

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(MESSAGE_TAG)) {
            String msg = tag.m_128461_(MESSAGE_TAG);
            if (!msg.isEmpty()) {
                // Example: a 50-char message shows its first 40 chars followed by "...", while one
                // of exactly 40 chars is shown whole.
                String preview = msg.length() > 40 ? msg.substring(0, 40) + "..." : msg;
                tip.add(Component.m_237113_("\"" + preview + "\"")
                        .m_130944_(ChatFormatting.ITALIC, ChatFormatting.GRAY));
                // A bottle that was only right-clicked has its signed flag set to false, so it
                // shows the anonymous line here even though a sender name is stored.
                if (tag.m_128471_(SIGNED_TAG)) {
                    tip.add(Component.m_237113_("— " + tag.m_128461_(SENDER_TAG))
                            .m_130940_(ChatFormatting.DARK_GRAY));
                }
                else {
                    tip.add(Component.m_237115_("tooltip.melnevo.anonymous")
                            .m_130940_(ChatFormatting.DARK_GRAY));
                }
            }
            else {
                // Reached when the message key exists but holds an empty string, as after
                // setMessage with "". This avoids a quoted blank preview.
                tip.add(Component.m_237115_("tooltip.melnevo.message_empty")
                        .m_130940_(ChatFormatting.AQUA));
            }
        }
        else {
            tip.add(Component.m_237115_("tooltip.melnevo.message_in_bottle")
                    .m_130940_(ChatFormatting.AQUA));
        }
        // Added in every branch. The amount is the live glass deposit from Material, formatted by
        // MoneyFormat.
        tip.add(Component.m_237110_("tooltip.melnevo.deposit",
                MoneyFormat.format(Material.GLASS.depositCents()))
                .m_130940_(ChatFormatting.GREEN));
    }
}
