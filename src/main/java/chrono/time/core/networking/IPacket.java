/*
 * Contract each mod packet follows: a direction Type, an id, writing itself into a buffer, and
 * handling itself on receipt for a player.
 */
package chrono.time.core.networking;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public interface IPacket {
	Type getType();

	ResourceLocation getId();

	void setId(ResourceLocation id);

	void encode(FriendlyByteBuf buffer);

	void handle(Player player);

	enum Type {
		CLIENT,
		SERVER
	}
}
