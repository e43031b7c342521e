// Stand-in for Forge's NetworkEvent (the mod loader, not served here): Context is what a packet handler learns about its delivery.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        // Plumbing ctor: sender is the sending player for PLAY_TO_SERVER, else null.
        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        // Host and client share one thread here, so the work runs at once.
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        // Every packet counts as handled here.
        public void setPacketHandled(boolean handled) {
        }

    }
}
