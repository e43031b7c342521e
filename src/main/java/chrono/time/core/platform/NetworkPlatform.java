/*
 * Common entry point for packet registration and sending, forwarding each call to the Forge
 * NetworkPlatformImpl. registerServerPackets sets up the one packet the server receives, mode
 * change. registerClientPackets sets up the two the client receives, sound pause and shader setup.
 * Each pairs an id from ModPackets with the class, encode method, buffer constructor and handle
 * method. The Forge side numbers packets in registration order, so these calls and
 * NetworkPlatformImpl.registerPackets must run in the same order on client and server.
 */
package chrono.time.core.platform;

import chrono.time.core.networking.ModPackets;
import chrono.time.core.networking.Packet;
import chrono.time.core.networking.packets.ModeChangeC2SPacket;
import chrono.time.core.networking.packets.ShaderSetupS2CPacket;
import chrono.time.core.networking.packets.SoundManagerS2CPacket;
import chrono.time.core.platform.forge.NetworkPlatformImpl;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class NetworkPlatform {

	public static void registerServerPackets() {
		registerServerPacket(ModPackets.MODE_CHANGE, ModeChangeC2SPacket.class, ModeChangeC2SPacket::encode, ModeChangeC2SPacket::new, ModeChangeC2SPacket::handle);
	}

	public static void registerClientPackets() {
		registerClientPacket(ModPackets.SOUND_MANAGER, SoundManagerS2CPacket.class, SoundManagerS2CPacket::encode, SoundManagerS2CPacket::new, SoundManagerS2CPacket::handle);
		registerClientPacket(ModPackets.SHADER_SETUP, ShaderSetupS2CPacket.class, ShaderSetupS2CPacket::encode, ShaderSetupS2CPacket::new, ShaderSetupS2CPacket::handle);
	}

	/**
	 * The id is passed along, but the Forge channel tells packets apart by a running number rather
	 * than by this id.
	 */
	public static <T extends Packet.ServerPacket> void registerServerPacket(ResourceLocation id, Class<T> packetClass, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Player> handler) {
		NetworkPlatformImpl.registerServerPacket(id, packetClass, encoder, decoder, handler);
	}

	public static <T extends Packet.ClientPacket> void registerClientPacket(ResourceLocation id, Class<T> packetClass, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Player> handler) {
		NetworkPlatformImpl.registerClientPacket(id, packetClass, encoder, decoder, handler);
	}

	/**
	 * Marked client-only: on a dedicated server the method is stripped, so only client code may
	 * call it.
	 */
	@OnlyIn(Dist.CLIENT)
	public static void sendToServer(Packet.ServerPacket packet) {
		NetworkPlatformImpl.sendToServer(packet);
	}

	public static void sendToClient(ServerPlayer player, Packet.ClientPacket packet) {
		NetworkPlatformImpl.sendToClient(player, packet);
	}
}
