/*
 * Base for concrete packets: it stores the id and leaves encoding and handling to subclasses.
 * ClientPacket fixes the Type to CLIENT for packets the client receives, and ServerPacket fixes it
 * to SERVER for packets the server receives.
 */
package chrono.time.core.networking;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class Packet implements IPacket {

	private ResourceLocation id;

	@Override
	public abstract void encode(FriendlyByteBuf buffer);

	@Override
	public abstract void handle(Player player);

	public void setId(ResourceLocation id) {
		this.id = id;
	}

	public ResourceLocation getId() {
		return id;
	}

	public static abstract class ClientPacket extends Packet {
		/**
		 * Buffer-decoding subclass constructors reach this one implicitly, so instances rebuilt
		 * from the network carry no id.
		 */
		public ClientPacket() {
		}

		public ClientPacket(ResourceLocation id) {
			this.setId(id);
		}

		@Override
		public Type getType() {
			return Type.CLIENT;
		}
	}

	public static abstract class ServerPacket extends Packet {
		public ServerPacket() {
		}

		public ServerPacket(ResourceLocation id) {
			this.setId(id);
		}

		@Override
		public Type getType() {
			return Type.SERVER;
		}
	}
}
