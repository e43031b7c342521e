/*
 * Builds the mod once, when the loader constructs it with its context. The constructor attaches
 * the block, item, sound and entity registers to the mod bus and registers the server config. It
 * then registers packets on both sides in a fixed order and turns on compat for mods reported as
 * loaded. The same instance then subscribes to the mod bus, so the loader's later capability,
 * attribute and config-loading events reach its three handler methods.
 */
package chrono;

import chrono.block.BlockRegistry;
import chrono.entity.EntityRegistry;
import chrono.item.ItemRegistry;
import chrono.network.ChronoNetwork;
import chrono.sound.SoundsRegistry;
import chrono.time.TimeClock;
import chrono.time.core.config.ConfigCache;
import chrono.time.core.config.PauseTimeConfig;
import chrono.time.core.data.forge.PauseTimeDataImpl;
import chrono.time.core.forge.compat.arsnouveau.registry.ArsRegistry;
import chrono.time.core.forge.compat.tacz.event.TaczEventHandler;
import chrono.time.core.platform.NetworkPlatform;
import chrono.time.core.platform.forge.NetworkPlatformImpl;
import chrono.time.core.platform.forge.RegisterPlatformImpl;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: wires the registers, config, packets, capability and compat.
 */
@Mod("chrono")
public class Chrono {
    /**
     * Key of the level capability that holds PauseTimeData.
     */
    public static final ResourceLocation TIME_CAPABILITY = TimeClock.id("time_data");

    public Chrono(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();

        // Runs EntityRegistry's static fields now, ahead of attaching
        // RegisterPlatformImpl.ENTITY_TYPES below.
        EntityRegistry.init();
        BlockRegistry.BLOCKS.register(modBus);
        ItemRegistry.ITEMS.register(modBus);
        SoundsRegistry.SOUNDS.register(modBus);
        RegisterPlatformImpl.ENTITY_TYPES.register(modBus);
        // Subscribes this instance's @SubscribeEvent methods, all of which take mod bus events.
        modBus.register(this);

        context.registerConfig(ModConfig.Type.SERVER, PauseTimeConfig.SERVER_SPEC);

        // Both sides register in this one order, so the discriminators match.
        NetworkPlatform.registerServerPackets();
        NetworkPlatform.registerClientPackets();
        NetworkPlatformImpl.registerPackets();
        // Its ids continue from NetworkPlatformImpl.PACKET_ID, so it stays after the other packet
        // registrations.
        ChronoNetwork.register();

        if (ModList.get().isLoaded("ars_nouveau")) {
            ArsRegistry.init();
        }
        if (ModList.get().isLoaded("tacz")) {
            // The nested supplier keeps the client handler class unloaded unless the dist is
            // CLIENT.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MinecraftForge.EVENT_BUS.register(TaczEventHandler.Client.class));
        }
    }

    @SubscribeEvent
    public void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PauseTimeDataImpl.class);
    }

    @SubscribeEvent
    public void onEntityAttributes(EntityAttributeCreationEvent event) {
        // One supplier built from Monster's defaults serves all three monsters. TIME_PORTAL
        // extends plain Entity, not a living type, so it gets none.
        AttributeSupplier attributes = Monster.m_33035_().m_22265_();
        event.put(EntityRegistry.MALTRUANT.get(), attributes);
        event.put(EntityRegistry.SUBDORA.get(), attributes);
        event.put(EntityRegistry.EXO_SKULL.get(), attributes);
    }

    @SubscribeEvent
    public void onConfigLoading(ModConfigEvent.Loading event) {
        // Identity check against SERVER_SPEC: the loading event is posted for each config, and
        // only this mod's server config should rebuild ConfigCache.
        if (event.getConfig().getSpec() == PauseTimeConfig.SERVER_SPEC) {
            ConfigCache.init();
        }
    }
}
