// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: only what this mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Client and server live in one process: every message is encoded into a FriendlyByteBuf, decoded from a copy
 * of the bytes ("the other side") and handed to its handler there.
 */
public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " used twice on " + name);
        if (byType.containsKey(messageType)) throw new IllegalArgumentException(messageType + " registered twice on " + name);
        Message<M> m = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byType.put(messageType, m);
        byIndex.put(index, m);
    }

    /** Server to client: the local client receives it when it plays as one of the target players. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer p : target.players()) {
            // Forge writes the packet to each target's connection. Here the handler runs at once
            // on the calling thread, only for the target the local client plays as. When there is
            // no client or no client player, it runs once for every target.
            if (isLocalClient(p)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /** Client to server: the server handles it with the client's player as sender. */
    public <M> void sendToServer(M message) {
        // Forge sends over the client's connection, and the server learns the sender from that
        // connection; here the sender is found as described below, and the handler runs at once.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, clientSidePlayer());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction().isPresent() && m.direction().get() != direction) {
            throw new IllegalStateException(m.type().getSimpleName() + " cannot be sent " + direction);
        }
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.writeByte(m.index());
        m.encoder().accept(message, out);

        FriendlyByteBuf in = new FriendlyByteBuf(out.copy());
        Message<M> received = (Message<M>) byIndex.get((int) in.readByte());
        M decoded = received.decoder().apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler().accept(decoded, () -> context);
    }

    private static boolean isLocalClient(ServerPlayer p) {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null || mc.f_91074_ == null || mc.f_91074_.m_20148_().equals(p.m_20148_());
    }

    /** The server's player that the local client plays as (found by UUID, else the first player). */
    private static ServerPlayer clientSidePlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) throw new IllegalStateException("No server to send to");
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) throw new IllegalStateException("No player on the server");
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null) {
            UUID id = mc.f_91074_.m_20148_();
            for (ServerPlayer p : players) {
                if (p.m_20148_().equals(id)) return p;
            }
        }
        return players.get(0);
    }
}
