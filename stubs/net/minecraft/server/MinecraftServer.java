// Stand-in for Minecraft's MinecraftServer (the host game, not served here): the overworld, the player list and the command table.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    // Where server-run commands are placed: the overworld spawn.
    private static final Vec3 SPAWN = new Vec3(0.0, 64.0, 0.0);

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands;

    // Plumbing: a server with the overworld, made current for ServerLifecycleHooks.
    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        this.playerList = new PlayerList(this);
        this.commands = new Commands();
        ServerLifecycleHooks.setCurrentServer(this);
    }

    // Plumbing: adds another dimension's level, for play across dimensions.
    public ServerLevel addLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
    }

    // getAllLevels
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    // overworld
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    // getCommands
    public Commands m_129892_() {
        return commands;
    }

    // getPlayerList
    public PlayerList m_6846_() {
        return playerList;
    }

    // createCommandSourceStack: the server itself at the overworld spawn, permission 4.
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(null, SPAWN, m_129783_(), 4, this);
    }
}
