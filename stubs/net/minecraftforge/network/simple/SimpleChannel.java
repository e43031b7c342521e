// Stand-in for Forge's SimpleChannel (the mod loader, not served here): packets encoded to bytes with a discriminator, decoded and handled on the receiving side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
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
 * Runs every message within this process instead of over a network connection. Sending writes the
 * discriminator byte and the encoder's output into a fresh buffer. The receiving side then reads
 * that byte back, picks the registration by it, checks the direction and calls the decoder and
 * consumer on the caller's own thread. Forge sends the bytes over the players' connections
 * instead.
 */
public class SimpleChannel {
    // direction null: the message may travel either way.
    private record Registration<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Registration<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        add(new Registration<>(index, type, null, encoder, decoder, consumer));
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {
        add(new Registration<>(index, type, direction.orElse(null), encoder, decoder, consumer));
    }

    // A later registration under the same discriminator or class replaces the earlier one.
    private synchronized void add(Registration<?> registration) {
        if (registration.index() < 0 || registration.index() > 255) {
            throw new IllegalArgumentException("Discriminator " + registration.index() + " of channel " + name + " is not a byte (0-255)");
        }
        if (registration.encoder() == null || registration.decoder() == null || registration.consumer() == null) {
            throw new IllegalArgumentException("Message " + registration.type().getName() + " on channel " + name + " needs an encoder, a decoder and a consumer");
        }
        byIndex.put(registration.index(), registration);
        byType.put(registration.type(), registration);
    }

    // Server to clients: delivered once if the target includes the local player, otherwise it goes nowhere.
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        UUID local = localPlayerId();
        if (local == null) return;
        for (ServerPlayer player : target.players()) {
            if (local.equals(player.m_20148_())) {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
                return;
            }
        }
    }

    // Client to server: handled with the server's player of the local player's UUID as the sender.
    public <M> void sendToServer(M message) {
        UUID local = localPlayerId();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // The message is silently dropped unless a server in this process holds the local player,
        // whereas Forge would send it over the client's connection.
        if (local == null || server == null) return;
        ServerPlayer sender = server.m_6846_().m_11259_(local);
        if (sender == null) return;
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    private static UUID localPlayerId() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return null;
        return mc.f_91074_.m_20148_();
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registration<M> outgoing;
        synchronized (this) {
            outgoing = (Registration<M>) byType.get(message.getClass());
        }
        if (outgoing == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(outgoing.index());
        outgoing.encoder().accept(message, buf);
        receive(buf, direction, sender);
    }

    // The receiving end: reads the discriminator, decodes the message and runs its consumer.
    private void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        int index = buf.readByte() & 0xFF;
        Registration<?> incoming;
        synchronized (this) {
            incoming = byIndex.get(index);
        }
        if (incoming == null) {
            System.err.println("[" + name + "] dropped a packet with unknown discriminator " + index);
            return;
        }
        if (incoming.direction() != null && incoming.direction() != direction) {
            System.err.println("[" + name + "] dropped " + incoming.type().getSimpleName() + ": registered for " + incoming.direction() + ", received as " + direction);
            return;
        }
        handle(incoming, buf, new NetworkEvent.Context(direction, sender));
    }

    private static <M> void handle(Registration<M> registration, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M decoded = registration.decoder().apply(buf);
        registration.consumer().accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * The consumer is stored as is, so it runs on whatever thread sent the message, whereas
         * Forge's consumerMainThread queues it on the main thread and marks the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.add(new Registration<>(index, type, direction, encoder, decoder, consumer));
        }
    }
}
