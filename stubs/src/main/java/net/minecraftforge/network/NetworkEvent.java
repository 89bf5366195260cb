// Stand-in for Forge's net.minecraftforge.network.NetworkEvent: only what this mod calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a packet handler knows about the packet it handles. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The sending player for client-to-server packets, null for server-to-client ones. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Both sides share the one thread here, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Forge runs the work at once only on the receiving side's main thread and otherwise
            // submits it to that thread; this stub always runs it on the calling thread.
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }
    }
}
