// Stand-in for Minecraft's CommandSourceStack (the host game, not served here): who runs a command, where, with what permission; collects feedback.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    // Plumbing: every message sent to this source (successes and failures), shared with its copies.
    public final List<Component> feedback;

    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    private final MinecraftServer server;

    // Plumbing: entity may be null (the server itself).
    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permission, MinecraftServer server) {
        this(entity, position, level, permission, server, new ArrayList<>());
    }

    private CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permission, MinecraftServer server,
            List<Component> feedback) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permission = permission;
        this.server = server;
        this.feedback = feedback;
    }

    // getEntity
    public Entity m_81373_() {
        return entity;
    }

    // getLevel
    public ServerLevel m_81372_() {
        return level;
    }

    // getPosition
    public Vec3 m_81371_() {
        return position;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    // getServer
    public MinecraftServer m_81377_() {
        return server;
    }

    // sendSuccess
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; in Minecraft a true value also sends the message to
        // the server's operators, which this stub never does.
        tell(message.get());
    }

    // sendFailure
    public void m_81352_(Component message) {
        tell(message);
    }

    private void tell(Component message) {
        feedback.add(message);
        if (entity instanceof ServerPlayer player) {
            player.m_213846_(message);
        }
    }

    // withPosition
    public CommandSourceStack m_81348_(Vec3 position) {
        return new CommandSourceStack(entity, position, level, permission, server, feedback);
    }

    // withLevel
    public CommandSourceStack m_81327_(ServerLevel level) {
        return new CommandSourceStack(entity, position, level, permission, server, feedback);
    }

    // withPermission
    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(entity, position, level, permission, server, feedback);
    }
}
