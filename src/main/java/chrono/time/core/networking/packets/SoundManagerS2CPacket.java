/*
 * Server-to-client packet carrying one boolean, timePause. Encode and the buffer constructor write
 * and read it as a single boolean, and on the client handle forwards it to
 * ClientPacketHandler.handleSoundPause.
 */
package chrono.time.core.networking.packets;

import chrono.event.ClientPacketHandler;
import chrono.time.core.networking.Packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class SoundManagerS2CPacket extends Packet.ClientPacket {
	private final boolean timePause;

	public SoundManagerS2CPacket(ResourceLocation id, boolean timePause) {
		super(id);
		this.timePause = timePause;
	}

	public SoundManagerS2CPacket(FriendlyByteBuf buffer) {
		this.timePause = buffer.readBoolean();
	}

	@Override
	public void encode(FriendlyByteBuf buffer) {
		buffer.writeBoolean(this.timePause);
	}

	@Override
	public void handle(Player player) {
		// DistExecutor runs the inner lambda only on the client dist, so a server constructing or
		// holding this packet never loads ClientPacketHandler.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleSoundPause(this.timePause));
	}
}
