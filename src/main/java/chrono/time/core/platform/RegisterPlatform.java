/*
 * Gathers the mod's platform-neutral registration hooks: commands are handed out one by one, and
 * the config path and entity registration come from the Forge RegisterPlatformImpl.
 */
package chrono.time.core.platform;

import chrono.command.GrayCommand;
import chrono.command.LocateCommand;
import chrono.time.common.command.PauseTimeCommand;
import chrono.time.common.command.RewindCommand;
import chrono.time.core.platform.forge.RegisterPlatformImpl;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.EntityType;

public class RegisterPlatform {

	/**
	 * Each accept call hands over one command's register method, which takes a CommandDispatcher,
	 * so the caller decides when and with which dispatcher they run; four commands are passed.
	 */
	public static void registerCommands(Consumer<Consumer<CommandDispatcher<CommandSourceStack>>> command) {
        command.accept(PauseTimeCommand::register);
        command.accept(GrayCommand::register);
        command.accept(LocateCommand::register);
        command.accept(RewindCommand::register);
	}

	public static Path getConfigFolder() {
		return RegisterPlatformImpl.getConfigFolder();
	}

	/**
	 * Returns a supplier rather than the entity type because registration is deferred until the
	 * Forge register runs.
	 */
	public static <T extends EntityType<?>> Supplier<T> registerEntity(String name, Supplier<T> entityType){
		return RegisterPlatformImpl.registerEntity(name, entityType);
	}
}
