/*
 * Registers "chrono rewindTime <time> <radius>", passing time and radius with the source's level
 * and its m_81371_ value to TimeManager.get().startRewind.
 */
package chrono.time.common.command;

import chrono.time.core.TimeManager;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class RewindCommand {
	public static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
		// The argument types bound time to 0.1–20.0 and radius to 1.0–32.0, so out-of-range input
		// fails while parsing and the executes body, which always returns 1, never sees it.
		dispatcher.register(Commands.m_82127_("chrono").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("rewindTime").then(Commands.m_82129_("time", DoubleArgumentType.doubleArg(0.1, 20.0)).then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(1.0, 32.0)).executes(ctx -> {
			final double time = DoubleArgumentType.getDouble(ctx, "time");
			final double radius = DoubleArgumentType.getDouble(ctx, "radius");
			// Passed on in seconds; startRewind turns them into ticks.
			TimeManager.get().startRewind(ctx.getSource().m_81372_(), ctx.getSource().m_81371_(), time, radius);
			return 1;
		})))));
	}
}
