/*
 * Adds three server-to-client message types to the shared channel and offers a send to one player.
 * The class holds no channel of its own, only a reference to NetworkPlatformImpl's.
 */
package chrono.network;

import chrono.network.packet.CameraShakePacket;
import chrono.network.packet.SyncKeyPositionsPacket;
import chrono.network.packet.SyncTickratePacket;
import chrono.time.core.platform.forge.NetworkPlatformImpl;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Packets of the Maltruant and tickrate parts, on the channel NetworkPlatformImpl builds.
 */
public class ChronoNetwork {
    public static final SimpleChannel CHANNEL = NetworkPlatformImpl.CHANNEL;

    /**
     * Runs after NetworkPlatformImpl's registrations, so the ids follow theirs on both sides.
     */
    public static void register() {
        // Each post-increment takes the current shared id and then bumps it. If PACKET_ID is n,
        // the three types get n, n+1 and n+2 and leave it at n+3. Handlers run on the receiving
        // side's main thread.
        CHANNEL.messageBuilder(SyncTickratePacket.class, NetworkPlatformImpl.PACKET_ID++, NetworkDirection.PLAY_TO_CLIENT).encoder(SyncTickratePacket::encode).decoder(SyncTickratePacket::decode).consumerMainThread(SyncTickratePacket::handle).add();
        CHANNEL.messageBuilder(CameraShakePacket.class, NetworkPlatformImpl.PACKET_ID++, NetworkDirection.PLAY_TO_CLIENT).encoder(CameraShakePacket::encode).decoder(CameraShakePacket::decode).consumerMainThread(CameraShakePacket::handle).add();
        CHANNEL.messageBuilder(SyncKeyPositionsPacket.class, NetworkPlatformImpl.PACKET_ID++, NetworkDirection.PLAY_TO_CLIENT).encoder(SyncKeyPositionsPacket::encode).decoder(SyncKeyPositionsPacket::decode).consumerMainThread(SyncKeyPositionsPacket::handle).add();
    }

    public static void sendToPlayer(Object message, ServerPlayer player) {
        // The distributor targets only this player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
