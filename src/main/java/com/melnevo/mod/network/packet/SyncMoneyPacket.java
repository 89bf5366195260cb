/*
 * Carries a balance in cents from the server to a client as one int. encode writes it and the
 * buffer constructor reads it back in the same order. handle queues the client update as deferred
 * work and then marks the packet handled.
 */
package com.melnevo.mod.network.packet;

import com.melnevo.mod.client.ClientMoneyData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: the player's money balance in cents. Only the client loads
 * {@code ClientMoneyData}, through {@code DistExecutor.unsafeRunWhenOn}.
 */
public class SyncMoneyPacket {

    private final int cents;

    public SyncMoneyPacket(final int cents) {
        this.cents = cents;
    }

    public SyncMoneyPacket(final FriendlyByteBuf buf) {
        this.cents = buf.readInt();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeInt(this.cents);
    }

    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the update rather than running it inside the network callback; the
        // nested lambdas reach ClientMoneyData only when the code runs on the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientMoneyData.set(this.cents)));
        ctx.get().setPacketHandled(true);
    }
}
