// Stand-in for Citadel's ServerTickRateTracker (the mod is not served here): one per server, keeps the tick-rate modifiers in force.
package com.github.alexthe666.citadel.server.tick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.github.alexthe666.citadel.server.tick.modifier.TickRateModifier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerTickRateTracker {
    private static final Map<MinecraftServer, ServerTickRateTracker> TRACKERS = new WeakHashMap<>();

    public final List<TickRateModifier> tickRateModifierList = new ArrayList<>();

    public static ServerTickRateTracker getForServer(MinecraftServer server) {
        return TRACKERS.computeIfAbsent(server, s -> new ServerTickRateTracker());
    }

    // Adds the modifier to the tracker of the level's server; client levels have none.
    public static void modifyTickRate(Level level, TickRateModifier modifier) {
        MinecraftServer server = level.m_7654_();
        if (server != null) {
            getForServer(server).tickRateModifierList.add(modifier);
        }
    }
}
