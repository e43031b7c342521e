// Stand-in for Forge's FMLJavaModLoadingContext (the mod loader, not served here): hands the mod its event bus and takes its configs.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final IEventBus modBus;
    private final List<ModConfig> configs = new ArrayList<>();

    // Plumbing: the host makes one per mod with that mod's bus.
    public FMLJavaModLoadingContext(IEventBus modBus) {
        this.modBus = modBus;
    }

    public IEventBus getModEventBus() {
        return modBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, "chrono"));
    }

    // Plumbing: the configs registered so far, in order.
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
