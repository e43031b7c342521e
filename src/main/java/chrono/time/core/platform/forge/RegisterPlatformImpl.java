/*
 * Forge side of RegisterPlatform: reports the Forge config directory and queues entity types in a
 * DeferredRegister under the chrono namespace, returning suppliers that resolve once registration
 * runs.
 */
package chrono.time.core.platform.forge;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class RegisterPlatformImpl {

	public static Path getConfigFolder() {
		return FMLPaths.CONFIGDIR.get();
	}

    public static <T extends EntityType<?>> Supplier<T> registerEntity(String name, Supplier<T> entityType) {
        return ENTITY_TYPES.register(name, entityType);
    }

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "chrono");
}
