// The example: does the host's part (the game and Forge's mod loader) around the chrono mod, and no more.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import chrono.time.core.data.PauseTimeData;
import chrono.time.core.forge.event.PausedClientTickEvent;
import chrono.time.core.forge.event.PausedLevelTickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Boots a server with the overworld and the client beside it (single player), loads the mod from
 * its mods.toml folder as Forge does, logs one player in, then runs each line of standard input as
 * that player's chat command. "wait N" lets N ticks pass. Program arguments name other mods to
 * report as loaded (ars_nouveau, citadel, tacz, controllable).
 */
public class Host {
    public final MinecraftServer server;
    public final ServerLevel overworld;
    public final ServerPlayer player;
    public final IEventBus modBus = new EventBus();
    public final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
    private int printed;

    public Host(String... loadedMods) throws Exception {
        ModList.get().setLoaded(loadedMods);
        loadMod();
        server = new MinecraftServer();
        overworld = server.m_129783_();
        // The server's configs load as it starts.
        for (ModConfig config : context.getConfigs()) modBus.post(new ModConfigEvent.Loading(config));
        Minecraft client = Minecraft.init();
        client.f_91073_ = new ClientLevel(Level.f_46428_);
        for (ServerLevel level : server.m_129785_()) level.gatherCapabilities();
        client.f_91073_.gatherCapabilities();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));

        player = new ServerPlayer(server, overworld, "Dev");
        client.f_91074_ = new LocalPlayer(client.f_91073_, "Dev");
        overworld.addPlayer(player);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, overworld));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Constructs the @Mod class with the mod bus, registers the EventBusSubscriber classes, then
     * fires the registry, capability, attribute and setup events.
     */
    private void loadMod() throws Exception {
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            }
        }
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    /**
     * The classes of the folder that holds META-INF/mods.toml, mixins left out: the mixin loader
     * weaves those, they are never loaded as classes.
     */
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Paths.get(Host.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve("chrono"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                if (name.endsWith(".class") && !name.startsWith("chrono/mixin/")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Host.class.getClassLoader()));
                }
            }
        }
        return classes;
    }

    /**
     * Runs a line as the player's chat command and returns what the command returned.
     */
    public int command(String line) {
        return server.m_129892_().m_230957_(player.m_20203_(), line);
    }

    /**
     * One game tick: the server with its levels and players, then the client. A paused level gets
     * PausedLevelTickEvent and a paused client PausedClientTickEvent, as the mod's mixins make it.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, server));
        for (ServerLevel level : server.m_129785_()) {
            levelTick(level, TickEvent.Phase.START);
            level.tickTime();
            level.tickEntities();
            levelTick(level, TickEvent.Phase.END);
            for (ServerPlayer each : new ArrayList<>(level.m_6907_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, each));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, each));
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, server));
        clientTick(TickEvent.Phase.START);
        clientTick(TickEvent.Phase.END);
    }

    private void levelTick(ServerLevel level, TickEvent.Phase phase) {
        PauseTimeData data = PauseTimeData.get(level).orElse(null);
        if (data != null && data.isTimePaused()) {
            MinecraftForge.EVENT_BUS.post(new PausedLevelTickEvent(data, LogicalSide.SERVER, phase, level, () -> true));
        } else {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, phase, level, () -> true));
        }
    }

    private void clientTick(TickEvent.Phase phase) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        boolean paused = PauseTimeData.get(level).map(PauseTimeData::isTimePaused).orElse(false);
        MinecraftForge.EVENT_BUS.post(paused ? new PausedClientTickEvent(phase) : new TickEvent.ClientTickEvent(phase));
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /**
     * The messages the player got since the last call.
     */
    public List<String> newMessages() {
        List<String> lines = new ArrayList<>();
        while (printed < player.received.size()) lines.add(player.received.get(printed++).getString());
        return lines;
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(args);
        host.newMessages().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("Logged in as Dev. Type a command, or 'wait N'.");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("wait ")) {
                host.ticks(Integer.parseInt(line.substring(5).trim()));
            } else {
                int result = host.command(line);
                host.newMessages().forEach(System.out::println);
                System.out.println("-> " + result);
                host.tick();
            }
            host.newMessages().forEach(System.out::println);
        }
    }
}
