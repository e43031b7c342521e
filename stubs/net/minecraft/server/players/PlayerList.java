// Stand-in for Minecraft's PlayerList (the host game, not served here): the players of all the server's levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    // Plumbing: made by MinecraftServer.
    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    // getPlayers
    public List<ServerPlayer> m_11314_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) players.addAll(level.m_6907_());
        return players;
    }

    // getPlayer by UUID
    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : m_11314_()) {
            if (p.m_20148_().equals(id)) return p;
        }
        return null;
    }
}
