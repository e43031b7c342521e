/*
 * Adds the chrono gray subcommand, which sends the desaturate shader setup packet to the calling
 * player only.
 */
package chrono.command;

import chrono.time.core.networking.ModPackets;
import chrono.time.core.networking.packets.ShaderSetupS2CPacket;
import chrono.time.core.platform.NetworkPlatform;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class GrayCommand {
	public static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
		// The dispatcher merges this chrono literal with the one LocateCommand registers. Both
		// require level 2 through the source's predicate.
		dispatcher.register(Commands.m_82127_("chrono").requires(source -> source.m_6761_(2)).then(Commands.m_82127_("gray").executes(context -> gray(context.getSource()))));
	}

	/**
	 * Sets up the desaturate shader on the caller's client, as a pause does. Any other source gets
	 * -1.
	 */
	private static int gray(final CommandSourceStack source) {
		// A source whose m_81373_ result is not a ServerPlayer gets -1 and no packet.
		if (source.m_81373_() instanceof final ServerPlayer player) {
			NetworkPlatform.sendToClient(player, new ShaderSetupS2CPacket(ModPackets.SHADER_SETUP, "shaders/post/desaturate.json"));
			return 1;
		}

		return -1;
	}
}
