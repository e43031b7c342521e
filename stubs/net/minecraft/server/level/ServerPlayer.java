// Stand-in for Minecraft's ServerPlayer (the host game, not served here): a player on the server; messages sent to it
// are kept in `received` for the host to print.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    // Plumbing: every message (chat and action bar) sent to this player, in order.
    public final List<Component> received = new ArrayList<>();

    // Plumbing: a player called `name` in the level.
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    // serverLevel
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    // displayClientMessage (chat or action bar)
    public void m_5661_(Component message, boolean actionBar) {
        received.add(message);
    }

    // sendSystemMessage
    public void m_213846_(Component message) {
        received.add(message);
    }

    // createCommandSourceStack: this player at its position, permission 4.
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), m_284548_(), 4, server);
    }
}
