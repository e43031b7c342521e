/*
 * Client-to-server packet carrying a single boolean, forward; encode writes it and the buffer
 * constructor reads it back, so both must stay a matching single boolean.
 */
package chrono.time.core.networking.packets;

import chrono.time.core.networking.Packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ModeChangeC2SPacket extends Packet.ServerPacket {
	private final boolean forward;

	public ModeChangeC2SPacket(ResourceLocation id, boolean forward) {
		super(id);
		this.forward = forward;
	}

	/**
	 * Calls the no-argument ServerPacket constructor implicitly, so a decoded instance has no id.
	 */
	public ModeChangeC2SPacket(FriendlyByteBuf buffer) {
		this.forward = buffer.readBoolean();
	}

	@Override
	public void encode(FriendlyByteBuf buffer) {
		buffer.writeBoolean(this.forward);
	}

	@Override
	public void handle(Player player) {
	}
}
