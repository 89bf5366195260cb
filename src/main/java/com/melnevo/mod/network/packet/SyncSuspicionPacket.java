/*
 * Sends the player's suspicion value and hunted flag from the server to the client. The suspicion
 * value is written first and the flag second, and the decoding constructor reads them back in that
 * order. On arrival, handle queues the update and passes both values to ClientSuspicionData.set on
 * the client only.
 */
package com.melnevo.mod.network.packet;

import com.melnevo.mod.client.ClientSuspicionData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: the player's current {@code suspicion} level and the
 * {@code hunted} flag.
 *
 * <p>The client-only cache is only loaded via
 * {@code DistExecutor.unsafeRunWhenOn(CLIENT, ...)}.
 */
public class SyncSuspicionPacket {

    private final int suspicion;
    private final boolean hunted;

    public SyncSuspicionPacket(final int suspicion, final boolean hunted) {
        this.suspicion = suspicion;
        this.hunted = hunted;
    }

    /**
     * The read order must match encode: the suspicion number first, then the boolean.
     */
    public SyncSuspicionPacket(final FriendlyByteBuf buf) {
        this.suspicion = buf.m_130242_();
        this.hunted = buf.readBoolean();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.m_130130_(this.suspicion);
        buf.writeBoolean(this.hunted);
    }

    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier means ClientSuspicionData is only referenced when this runs on the
        // client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSuspicionData.set(this.suspicion, this.hunted)));
        ctx.get().setPacketHandled(true);
    }
}
