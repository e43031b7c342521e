/*
 * Reports the six KeySavedData slots of the caller's level as one chat message, one line per slot,
 * under the chrono locate subcommand.
 */
package chrono.command;

import chrono.world.KeySavedData;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class LocateCommand {
	/**
	 * Names of KeySavedData's slots 0 to 5.
	 */
	private static final String[] PIECES = {"Part I", "Part II", "Key", "Gear", "Hex", "Altar"};

	public static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("chrono").requires(source -> source.m_6761_(2)).then(Commands.m_82127_("locate").executes(context -> locate(context.getSource()))));
	}

	/**
	 * Tells where each Maltruant piece of the caller's level lies; an empty slot is said so.
	 */
	private static int locate(final CommandSourceStack source) {
		final KeySavedData data = KeySavedData.get(source.m_81372_());
		final StringBuilder builder = new StringBuilder("Maltruant pieces:");
		// PIECES has six names to match KeySavedData's six slots; a longer array would index past
		// them.
		for (int i = 0; i < PIECES.length; i++) {
			final BlockPos pos = data.getSlot(i);
			builder.append("\n").append(PIECES[i]).append(": ");
			// Coordinates come in the order KeySavedData saves them as X, Y, Z, for example "Key:
			// 10, 64, -3".
			builder.append(pos == null ? "not placed" : pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
		}
		source.m_288197_(() -> Component.m_237113_(builder.toString()), false);
		// Returns 1 even when every slot is empty.
		return 1;
	}
}
