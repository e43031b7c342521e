// Stand-in for Forge's ServerLifecycleHooks (the mod loader, not served here): the running server, if any.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    // Plumbing: MinecraftServer's ctor sets itself here (null when it stops).
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
