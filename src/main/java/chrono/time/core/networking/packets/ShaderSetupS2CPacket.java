/*
 * Server-to-client packet naming a shader to set up. The name is held as a string but travels as a
 * resource location. On the client, handle passes the string to
 * ClientPacketHandler.handleShaderSetup.
 */
package chrono.time.core.networking.packets;

import chrono.event.ClientPacketHandler;
import chrono.time.core.networking.Packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class ShaderSetupS2CPacket extends Packet.ClientPacket {
	private final String shaderLocation;

	public ShaderSetupS2CPacket(ResourceLocation id, String shaderLocation) {
		super(id);
		this.shaderLocation = shaderLocation;
	}

	public ShaderSetupS2CPacket(FriendlyByteBuf buffer) {
		// Turns the decoded value back into its string form so the field keeps one type on both
		// sides.
		this.shaderLocation = buffer.m_130281_().toString();
	}

	@Override
	public void encode(FriendlyByteBuf buffer) {
		// The string must be valid for ResourceLocation.parse, otherwise encoding throws instead
		// of sending.
		buffer.m_130085_(ResourceLocation.parse(this.shaderLocation));
	}

	@Override
	public void handle(Player player) {
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleShaderSetup(this.shaderLocation));
	}
}
