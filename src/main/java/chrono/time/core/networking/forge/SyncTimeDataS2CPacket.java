/*
 * Carries a snapshot of pause-time data from server to client as a CompoundTag. The server builds
 * it from a PauseTimeDataImpl, encode puts the tag into the buffer and the buffer constructor
 * rebuilds it, then on the client handle passes the tag to ClientPacketHandler.handleSyncTime.
 */
package chrono.time.core.networking.forge;

import chrono.event.ClientPacketHandler;
import chrono.time.core.data.forge.PauseTimeDataImpl;
import chrono.time.core.networking.Packet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class SyncTimeDataS2CPacket extends Packet.ClientPacket {
	private final CompoundTag tag;

	public SyncTimeDataS2CPacket(PauseTimeDataImpl cap) {
		this.tag = cap.writeToTag();
	}

	public SyncTimeDataS2CPacket(FriendlyByteBuf buffer) {
		this.tag = buffer.m_130260_();
	}

	@Override
	public void encode(FriendlyByteBuf buffer) {
		buffer.m_130079_(this.tag);
	}

	@Override
	public void handle(Player player) {
		// The nested lambda runs only on the client dist, so ClientPacketHandler is never loaded
		// on a dedicated server.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleSyncTime(this.tag));
	}
}
