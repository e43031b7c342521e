// Stand-in for Forge's PacketDistributor (the mod loader, not served here): who a server-sent packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, player) -> {
        List<ServerPlayer> one = new ArrayList<>();
        // A null player gives no recipients here, whereas Forge sends straight to the player's
        // connection and fails.
        if (player != null) one.add(player);
        return one;
    });

    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>((server, dimension) -> {
        List<ServerPlayer> found = new ArrayList<>();
        for (ServerPlayer p : allPlayers(server)) {
            if (p.m_9236_().m_46472_().equals(dimension)) found.add(p);
        }
        return found;
    });

    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((server, nothing) -> allPlayers(server));

    private final BiFunction<MinecraftServer, T, List<ServerPlayer>> resolver;

    private PacketDistributor(BiFunction<MinecraftServer, T, List<ServerPlayer>> resolver) {
        this.resolver = resolver;
    }

    private static List<ServerPlayer> allPlayers(MinecraftServer server) {
        // With no running server this stub names nobody, where Forge fails reaching the player
        // list.
        return server == null ? new ArrayList<>() : new ArrayList<>(server.m_6846_().m_11314_());
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(ServerLifecycleHooks.getCurrentServer(), input.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> resolver.apply(ServerLifecycleHooks.getCurrentServer(), null));
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        // Plumbing: the players this target names, looked up now.
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
