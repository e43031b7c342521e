// Stand-in for Minecraft's ServerLevel (the host game, not served here): the server side of a level, with its server, players, saved data and structures.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    // getServer
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    // players
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities()) {
            if (e instanceof ServerPlayer p && !p.m_213877_()) players.add(p);
        }
        return players;
    }

    // Plumbing: puts a logged-in player into this level (the host posts the join events itself).
    public void addPlayer(ServerPlayer player) {
        if (!entities().contains(player)) entities().add(player);
    }

    // getDataStorage
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    // getStructureManager
    public StructureTemplateManager m_215082_() {
        return structureManager;
    }

    // setDayTime
    public void m_8615_(long time) {
        this.dayTime = time;
    }

    // getEntity by UUID
    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities()) {
            if (!e.m_213877_() && e.m_20148_().equals(id)) return e;
        }
        return null;
    }

    // getAllEntities
    public Iterable<Entity> m_8583_() {
        List<Entity> all = new ArrayList<>();
        for (Entity e : entities()) {
            if (!e.m_213877_()) all.add(e);
        }
        return all;
    }

    // sendParticles: no client to show them to here; reports no player reached.
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }
}
