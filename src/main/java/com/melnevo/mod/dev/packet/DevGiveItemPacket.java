/*
 * Asks the server to give an item: the server accepts the request only from the owner, targets the
 * named online player or else the sender, resolves the item id, and adds the amount in stack-sized
 * pieces, dropping what does not fit. The buffer constructor must read fields in encode's order.
 */
package com.melnevo.mod.dev.packet;

import com.melnevo.mod.dev.DevOwner;
import com.melnevo.mod.dev.DevSilent;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Od klienta do serwera: Żąda nadania przedmiotu graczowi (lub do ekwipunku)
 */
public class DevGiveItemPacket {

    private final String itemId;
    private final int count;
    private final String targetPlayer;

    public DevGiveItemPacket(String itemId, int count, String targetPlayer) {
        this.itemId = itemId;
        this.count = count;
        this.targetPlayer = targetPlayer;
    }

    public DevGiveItemPacket(FriendlyByteBuf buf) {
        this.itemId = buf.m_130136_(256);
        this.count = buf.readInt();
        this.targetPlayer = buf.m_130136_(64);
    }

    public void encode(FriendlyByteBuf buf) {
        // Written without explicit caps, while the reader allows 256 characters for the id and 64
        // for the name, so longer values do not decode.
        buf.m_130070_(this.itemId);
        buf.writeInt(this.count);
        buf.m_130070_(this.targetPlayer);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            // Requests from anyone but the owner are dropped without a reply.
            if (!DevOwner.isOwner(sender)) return;

            ServerPlayer target = sender; // Nadawca, chyba że podano nazwę innego gracza
            // An empty name targets the sender; an offline or unknown name yields null and the
            // request ends.
            if (!targetPlayer.isEmpty()) {
                target = sender.f_8924_.m_6846_().m_11255_(targetPlayer); // Get player by name
            }

            if (target == null) return;

            // Malformed ids parse to null and stop the request.
            net.minecraft.resources.ResourceLocation rl = net.minecraft.resources.ResourceLocation.m_135820_(itemId);
            if (rl == null) return;

            net.minecraft.world.item.Item item = BuiltInRegistries.f_257033_.m_7745_(rl);
            if (item == null) return;

            // Clamped to between 1 and 64 full stacks: max stack 16 with count 5000 gives 1024,
            // and a count of 0 or below still gives 1.
            int amount = Math.max(1, Math.min(count, item.m_41459_() * 64));
            
            // Copies into finals because target was reassigned and the lambda needs effectively
            // final values.
            final ServerPlayer finalTarget = target;
            final net.minecraft.world.item.Item finalItem = item;
            final int finalAmount = amount;

            DevSilent.runSilently(target, () -> {
                int remaining = finalAmount;
                while (remaining > 0) {
                    // Splits into stack-sized pieces: 100 of a 64-stack item gives 64, then 36.
                    int stackSize = Math.min(remaining, finalItem.m_41459_());
                    net.minecraft.world.item.ItemStack giveStack = new net.minecraft.world.item.ItemStack(finalItem, stackSize);
                    // When the inventory cannot take the whole stack, what is left of it is
                    // dropped at the player.
                    if (!finalTarget.m_150109_().m_36054_(giveStack)) {
                        finalTarget.m_36176_(giveStack, false);
                    }
                    remaining -= stackSize;
                }
                // Sends the inventory menu's changes to the client once, after all pieces are
                // placed.
                finalTarget.f_36095_.m_38946_();
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
