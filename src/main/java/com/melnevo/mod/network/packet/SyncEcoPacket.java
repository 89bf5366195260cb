package com.melnevo.mod.network.packet;

import com.melnevo.mod.client.ClientEcoData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: ECO state — live {@code tokens} and the lifetime total.
 *
 * <p>The server-side constructor/{@code encode} never touch
 * {@code ClientEcoData}; the client class is loaded only on the client,
 * through {@code DistExecutor.unsafeRunWhenOn}.
 */
public class SyncEcoPacket {

    private final int tokens;
    private final long lifetime;

    public SyncEcoPacket(final int tokens, final long lifetime) {
        this.tokens = tokens;
        this.lifetime = lifetime;
    }

    public SyncEcoPacket(final FriendlyByteBuf buf) {
        // The values use fixed-width encoding, an int followed by a long, and must be read in the
        // same order encode writes them.
        this.tokens = buf.readInt();
        this.lifetime = buf.readLong();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeInt(this.tokens);
        buf.writeLong(this.lifetime);
    }

    /**
     * Only the client loads ClientEcoData. On the server side, this handler only marks the packet
     * as handled.
     */
    public void handle(final Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEcoData.set(this.tokens, this.lifetime)));
        ctx.get().setPacketHandled(true);
    }
}
