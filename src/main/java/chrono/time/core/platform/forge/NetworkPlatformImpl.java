/*
 * Forge implementation of the mod's networking over one SimpleChannel. Registration wraps each
 * packet's handle in a Forge handler that marks the packet handled, queues the work, and supplies
 * the Player: the sender on the server, the local player on the client. Each registration takes
 * the next number from PACKET_ID, so both sides must register the same packets in the same order.
 * Sending picks a PacketDistributor target: the server, one player, or every player in a
 * dimension.
 */
package chrono.time.core.platform.forge;

import chrono.time.TimeClock;
import chrono.time.core.networking.ModPackets;
import chrono.time.core.networking.Packet;
import chrono.time.core.networking.forge.SyncTimeDataS2CPacket;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkPlatformImpl {
	/**
	 * Both sides advertise this version and accept a peer only when its version equals it, so
	 * changing it refuses connections with peers still on the old value.
	 */
	private static final String PROTOCOL_VERSION = "1";

	public static void registerPackets() {
		registerClientPacket(ModPackets.Forge.SYNC_TIME_DATA, SyncTimeDataS2CPacket.class, SyncTimeDataS2CPacket::encode, SyncTimeDataS2CPacket::new, SyncTimeDataS2CPacket::handle);
	}

	public static <T extends Packet.ServerPacket> void registerServerPacket(ResourceLocation id, Class<T> packetClass, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Player> handler) {
		BiConsumer<T, Supplier<NetworkEvent.Context>> serverHandler = (packet, ctx) -> {
			// Packets arriving on the client side are ignored here, so only the server runs
			// handler, passing the sending player.
			if (ctx.get().getDirection().getReceptionSide().isServer()) {
				ctx.get().setPacketHandled(true);
				ctx.get().enqueueWork(() -> handler.accept(packet, ctx.get().getSender()));
			}
		};
		registerPacket(packetClass, encoder, decoder, serverHandler, NetworkDirection.PLAY_TO_SERVER);
	}

	public static <T extends Packet.ClientPacket> void registerClientPacket(ResourceLocation id, Class<T> packetClass, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Player> handler) {
		BiConsumer<T, Supplier<NetworkEvent.Context>> clientHandler = (packet, ctx) -> {
			ctx.get().setPacketHandled(true);
			ctx.get().enqueueWork(() -> {
				// Asks for the local player only on the client dist; on other dists the call
				// yields null, and a null player skips the handler.
				Player player = DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> Minecraft.m_91087_().f_91074_);
				if (player != null) {
					handler.accept(packet, player);
				}
			});
		};
		registerPacket(packetClass, encoder, decoder, clientHandler, NetworkDirection.PLAY_TO_CLIENT);
	}

	public static <T extends Packet> void registerPacket(Class<T> packetClass, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> handler, NetworkDirection networkDirection) {
		// PACKET_ID++ gives each registration the next discriminator, for example three
		// registrations in a row get 0, 1 and 2; the receiver decodes by that number, so
		// registration order must match on both ends.
		CHANNEL.messageBuilder(packetClass, PACKET_ID++, networkDirection).encoder(encoder).decoder(decoder).consumerMainThread(handler).add();
	}

	@OnlyIn(Dist.CLIENT)
	public static void sendToServer(Packet.ServerPacket packet) {
		CHANNEL.sendToServer(packet);
	}

	public static void sendToClient(ServerPlayer player, Packet.ClientPacket packet) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
	}

	/**
	 * Sends to every player in the given dimension; since it accepts any Object, the packet's
	 * class must already be registered on CHANNEL.
	 */
	public static void sendToClient(ResourceKey<Level> level, Object packet) {
		CHANNEL.send(PacketDistributor.DIMENSION.with(() -> level), packet);
	}

	/**
	 * Declared after the methods but initialised when the class loads, before any of them can run;
	 * PROTOCOL_VERSION is a compile-time constant, so it is ready here.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(TimeClock.id("network"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	/**
	 * Next discriminator to hand out: starts at 0 and rises by one on each registerPacket call.
	 */
	public static int PACKET_ID = 0;
}
