/*
 * Registers a command tree under "chrono" with a boolean "pauseTime" branch and a "whitelist"
 * branch offering list, clear, remove and add. Every handler looks up PauseTimeData for the
 * source's level and, after a change, calls sync on it with that level. Handlers return 1 when the
 * data exists and -1 when it is absent or the input is refused.
 */
package chrono.time.common.command;

import chrono.time.core.data.PauseTimeData;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PauseTimeCommand {
	public static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
		// Both branches hang off this one builder before the single register call, so the requires
		// check covers all of them.
		final var chrono = Commands.m_82127_("chrono").requires(source -> source.m_6761_(2));

		chrono.then(Commands.m_82127_("pauseTime").then(Commands.m_82129_("value", BoolArgumentType.bool()).executes(context -> pauseTime(context.getSource(), BoolArgumentType.getBool(context, "value")))))
				.then(Commands.m_82127_("whitelist").then(Commands.m_82127_("list").executes(context -> showWhitelist(context.getSource()))).then(Commands.m_82127_("clear").executes(context -> clearWhitelist(context.getSource()))).then(Commands.m_82127_("remove").then(Commands.m_82129_("targets", EntityArgument.m_91460_()).executes(context -> removeFromWhitelist(context.getSource(), EntityArgument.m_91461_(context, "targets"))))).then(Commands.m_82127_("add").then(Commands.m_82129_("targets", EntityArgument.m_91460_()).executes(context -> addToWhitelist(context.getSource(), EntityArgument.m_91461_(context, "targets"))))));

		dispatcher.register(chrono);
	}

	private static int pauseTime(final CommandSourceStack source, final boolean pause) {
		// Only a source whose m_81373_ result is a ServerPlayer goes on; any other source gets -1
		// and the data is not touched.
		if (source.m_81373_() instanceof final ServerPlayer player) {
			final Level level = source.m_81372_();
			return PauseTimeData.get(level).map(data -> {
				// The player is made time manipulator before the pause state is set, so the state
				// synced below carries both changes.
				if (!data.isTimeManipulator(player)) {
					data.setTimeManipulator(player);
				}

				data.pauseTime(pause);
				// Sync runs even when pause matches the current state.
				data.sync(level);
				return 1;
			}).orElse(-1);
		}

		return -1;
	}

	private static int setTickrate(final CommandSourceStack source, final float tickrate) {
		// Zero or a negative rate returns -1 before any data lookup; a rate of 0.5 passes and goes
		// to setTickrateForAll.
		if (tickrate <= 0) return -1;
		final Level level = source.m_81372_();
		return PauseTimeData.get(level).map(data -> {
			data.setTickrateForAll(tickrate);
			data.sync(level);
			return 1;
		}).orElse(-1);
	}

	private static int showWhitelist(final CommandSourceStack source) {
		final Level level = source.m_81372_();
		// Writes nothing and sends no sync; it only reports to the source.
		return PauseTimeData.get(level).map(data -> {
			final Map<UUID, String> whitelist = data.getWhitelist();

			if (whitelist.isEmpty()) {
				source.m_288197_(() -> Component.m_237113_("Whitelist is empty."), false);
				return 1;
			} else {
				final StringBuilder builder = new StringBuilder("Whitelist:\n");
				// One line per entry, name then UUID, in the map's own iteration order.
				whitelist.forEach((uuid, name) -> builder.append("Name: ").append(name).append(" UUID: ").append(uuid).append("\n"));
				source.m_288197_(() -> Component.m_237113_(builder.toString()), false);
				return 1;
			}
		}).orElseGet(() -> {
			source.m_81352_(Component.m_237113_("Failed to get TimeData."));
			return -1;
		});
	}

	private static int clearWhitelist(final CommandSourceStack source) {
		final Level level = source.m_81372_();
		return PauseTimeData.get(level).map(data -> {
			final Map<UUID, String> whitelist = data.getWhitelist();

			// Sync is skipped when the whitelist was already empty, but the result is still 1.
			if (!whitelist.isEmpty()) {
				whitelist.clear();
				data.sync(level);
			}

			return 1;
		}).orElse(-1);
	}

	private static int removeFromWhitelistWithUuid(final CommandSourceStack source, final UUID uuid) {
		final Level level = source.m_81372_();
		return PauseTimeData.get(level).map(data -> {
			// A UUID that is not listed causes no change and no sync, yet still returns 1.
			if (data.isInWhiteList(uuid)) {
				data.removeFromWhitelist(uuid);
				data.sync(level);
			}

			return 1;
		}).orElse(-1);
	}

	private static int removeFromWhitelist(final CommandSourceStack source, final Collection<? extends Entity> targets) {
		final Level level = source.m_81372_();
		return PauseTimeData.get(level).map(data -> {
			if (!targets.isEmpty()) {
				// Sync runs once per removed target, so removing three listed players syncs three
				// times; unlisted targets are skipped and an empty collection still returns 1.
				targets.forEach(target -> {
					if (data.isInWhiteList(target)) {
						data.removeFromWhitelist(target);
						data.sync(level);
					}
				});
			}

			return 1;
		}).orElse(-1);
	}

	private static int addToWhitelist(final CommandSourceStack source, final Collection<? extends Entity> targets) {
		final Level level = source.m_81372_();
		// Unlike remove, an empty target collection returns -1 before the data lookup.
		if (targets.isEmpty()) return -1;
		return PauseTimeData.get(level).map(data -> {
			targets.forEach(target -> {
				// Each target not yet listed is added and synced on its own; targets already
				// present are left as they are.
				if (!data.isInWhiteList(target)) {
					data.addToWhitelist(target);
					data.sync(level);
				}
			});

			return 1;
		}).orElse(-1);
	}

	/**
	 * Suggests the whitelisted UUIDs as strings for the source's level; missing data or an empty
	 * whitelist yields empty suggestions.
	 */
	private static final SuggestionProvider<CommandSourceStack> WHITELISTED_UUIDS = (context, builder) -> Optional.of(context.getSource().m_81372_()).flatMap(PauseTimeData::get).filter(data -> !data.getWhitelist().isEmpty()).map(data -> SharedSuggestionProvider.m_82981_(data.getWhitelist().keySet().stream().map(UUID::toString), builder)).orElse(Suggestions.empty());
}
