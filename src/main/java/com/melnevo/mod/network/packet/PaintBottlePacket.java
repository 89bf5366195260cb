package com.melnevo.mod.network.packet;

import com.melnevo.mod.advancement.MelnevoCriteria;
import com.melnevo.mod.item.BottleCanvasItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Writes the paint a player drew onto the bottle canvas held in the given hand.
 *
 * <p>The grid travels as a 256-character hex string (one char per pixel),
 * and the server validates it before touching the item.
 */
public class PaintBottlePacket {
    /**
     * One hex character per pixel. Used both as the read limit and as the exact length
     * isWellFormed requires.
     */
    private static final int LENGTH = 256;

    private final boolean offhand;
    private final String paint;

    /** @param hand which hand holds the canvas */
    public PaintBottlePacket(InteractionHand hand, String paint) {
        this.offhand = hand == InteractionHand.OFF_HAND;
        // A null paint is replaced so encode always has a string. Any paint that is not 256
        // characters long is ignored by the server.
        this.paint = paint == null ? "" : paint;
    }

    public PaintBottlePacket(FriendlyByteBuf buf) {
        this.offhand = buf.readBoolean();
        this.paint = buf.m_130136_(LENGTH);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(offhand);
        buf.m_130072_(paint, LENGTH);
    }

    private static boolean isWellFormed(String paint) {
        if (paint.length() != LENGTH) return false;
        for (int i = 0; i < LENGTH; i++) {
            // Any character that Character.digit cannot read in base 16 rejects the whole grid.
            if (Character.digit(paint.charAt(i), 16) < 0) return false;
        }
        return true;
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Validated on the server before the held item is looked at.
            if (player == null || !isWellFormed(paint)) return;

            InteractionHand hand = offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            ItemStack stack = player.m_21120_(hand);
            // The named hand must hold a BottleCanvasItem when the work runs; otherwise nothing
            // changes.
            if (!(stack.m_41720_() instanceof BottleCanvasItem)) return;

            BottleCanvasItem.setPaint(stack, paint);
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_144133_, SoundSource.PLAYERS, 0.7f, 1.1f);
            MelnevoCriteria.fire(player, "paint_bottle");
        });
        ctx.get().setPacketHandled(true);
    }
}
