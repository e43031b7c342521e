/*
 * Decides, per entity and per frame, whether it ticks and how many extra ticks it gets, from a
 * global tickrate, a pause flag, a UUID whitelist and a set of freeze targets. The server copy of
 * these values is authoritative: each server setter that changes them sends a SyncTickratePacket
 * to every online player, and applyClientState fills the client copy from it. Each check picks the
 * client or the server copy by the entity level's f_46443_ flag, and each side keeps its own
 * accumulator and extra-tick maps keyed by entity UUID. popExtraTicks only returns a count that an
 * earlier shouldTickThisFrame call stored.
 */
package chrono.time;

import chrono.event.ServerEvents;
import chrono.network.ChronoNetwork;
import chrono.network.packet.SyncTickratePacket;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Kontrol tickrate per entitas.
 * Server menyimpan state asli; client menyimpan cerminnya lewat packet sync.
 */
public final class ChronoTickrate {

    //constructor
    private ChronoTickrate() {}

    /**
     * tickrate dalam tick per detik
     * <p>
     * 20.0F = normal
     * <= PAUSE_EPSILON = dianggap pause
     * < 20.0F = slow-motion
     * > 20.0F = lebih cepat
     */
    public static final float DEFAULT_TICKRATE = 20.0f;
    /**
     * Floor used by setServerTickrate, applyClientState and the effective-rate getters, so a
     * requested 0 becomes 0.0001; that value is still at or below PAUSE_EPSILON and therefore
     * reads as paused.
     */
    public static final float MIN_EFFECTIVE_TICKRATE = 0.0001f;
    public static final float MAX_TICKRATE = 1000.0f; // clamp sanity, bukan batas gameplay
    /**
     * Rates at or below this count as paused in isEffectivelyPausedServer and
     * isEffectivelyPausedClient even while the paused flag is false; for example, 0.05 pauses.
     */
    public static final float PAUSE_EPSILON = 0.1f;

    //server state - source of truth
    private static volatile float serverTickrate = DEFAULT_TICKRATE;
    private static volatile boolean serverPaused = false;
    /**
     * Never sent or returned directly: sendToPlayer and getServerWhitelist each copy it into a new
     * HashSet first.
     */
    private static final Set<UUID> serverWhitelist = new CopyOnWriteArraySet<>();

    //daftar UUID target freeze di server
    private static final Set<UUID> serverFreezeTargets = new CopyOnWriteArraySet<>();

    //client state - cermin server state, disinkronisasi melalui packet
    private static volatile float clientTickrate = DEFAULT_TICKRATE;
    private static volatile boolean clientPaused = false;
    /**
     * Only applyClientState assigns these two sets, each time with a fresh unmodifiable copy, so a
     * reader holds either the old set or the new one and never one that is half updated.
     */
    private static volatile Set<UUID> clientWhitelist = Collections.emptySet();
    private static volatile Set<UUID> clientFreezeTargets = Collections.emptySet();

    /**
     * akumulator per entitas
     * <p>
     * Client and server each keep their own maps: in single player both sides hold an entity
     * under the same UUID.
     */
    private static final ConcurrentHashMap<UUID, Float> tickAccumulator = new ConcurrentHashMap<>();
    /**
     * Values are the fraction of a tick carried between calls: the pending sum in the slow branch,
     * the leftover fractional part in the fast branch.
     */
    private static final ConcurrentHashMap<UUID, Float> clientTickAccumulator = new ConcurrentHashMap<>();

    /**
     * jumlah tick tambahan per entitas
     */
    private static final ConcurrentHashMap<UUID, Integer> extraTickQueue = new ConcurrentHashMap<>();
    /**
     * Holds the extra tick count computed by the fast-forward branch; popExtraTicks removes the
     * entry when it reads it.
     */
    private static final ConcurrentHashMap<UUID, Integer> clientExtraTickQueue = new ConcurrentHashMap<>();

    //diag
    private static final AtomicLong diagSlowSeen = new AtomicLong();
    private static final AtomicLong diagSlowSkip = new AtomicLong();
    private static final AtomicLong diagImmune = new AtomicLong();
    private static final AtomicLong diagPaused = new AtomicLong();
    private static final AtomicLong diagNormal = new AtomicLong();

    //lastHurt access
    private static Field livingEntityLastHurtField;
    /**
     * Set before the field lookup, so a failed lookup is not retried on later calls.
     */
    private static boolean livingEntityLastHurtReflectionTried = false;

    private static final Logger LOGGER = LoggerFactory.getLogger("ChronoTickrate");

    // server side
    public static float getServerTickrate() {
        return serverTickrate;
    }

    public static boolean isServerPaused() {
        return serverPaused;
    }

    /**
     * simpan tickrate serverside, dorong ke semua player yang online
     */
    public static void setServerTickrate(float tickrate) {
        float clamped = Math.max(MIN_EFFECTIVE_TICKRATE, Math.min(MAX_TICKRATE, tickrate));
        // Changes smaller than 1e-4 are ignored, so setting the same rate again neither clears the
        // accumulators nor broadcasts. Example: 5000 clamps to 1000, and 0 clamps to 0.0001.
        if (Math.abs(clamped - serverTickrate) < 1e-4f) return;
        serverTickrate = clamped;
        // kosongkan akumulator saat rate berubah
        tickAccumulator.clear();
        extraTickQueue.clear();
        broadcastToAll();
    }

    public static void setServerPaused(boolean paused) {
        // Broadcasts even when the flag is unchanged, unlike the rate, whitelist and freeze-target
        // setters.
        serverPaused = paused;
        broadcastToAll();
    }

    /**
     * mengelola daftar putih per uuid
     */
    public static void addWhitelist(UUID uuid) {
        if (uuid == null) return;
        // add returns false for a UUID already present, so a duplicate sends nothing.
        if (serverWhitelist.add(uuid)) broadcastToAll();
    }

    public static void removeWhitelist(UUID uuid) {
        if (uuid == null) return;
        if (serverWhitelist.remove(uuid)) {
            // hapus glow untuk uuid ini
            try {
                // A failure in the glow cleanup is swallowed, so the removal is still broadcast.
                ServerEvents.clearWhitelistGlowForUuid(uuid);
            } catch (Throwable ignored) {
            }
            broadcastToAll();
        }
    }

    public static void clearWhitelist() {
        if (!serverWhitelist.isEmpty()) {
            serverWhitelist.clear();
            try {
                ServerEvents.clearAllWhitelistGlow();
            } catch (Throwable ignored) {
            }
            broadcastToAll();
        }
    }

    public static boolean isWhitelistedServer(UUID uuid) {
        return uuid != null && serverWhitelist.contains(uuid);
    }

    public static Set<UUID> getServerWhitelist() {
        // Read-only snapshot: later whitelist changes do not show up in the returned set.
        return Collections.unmodifiableSet(new HashSet<>(serverWhitelist));
    }

    public static int getServerWhitelistSize() {
        return serverWhitelist.size();
    }

    private static void broadcastToAll() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no current server nothing is sent, but the new value is already stored and goes out
        // with the next sendToPlayer.
        if (server == null) return;
        for (ServerPlayer p : server.m_6846_().m_11314_()) sendToPlayer(p);
    }

    /**
     * sync status kepada satu pemain, juga dipakai oleh broadcastToAll.
     */
    public static void sendToPlayer(@Nullable ServerPlayer player) {
        if (player == null) return;
        // Each packet gets fresh copies of both sets, so it holds the state as of its own send.
        ChronoNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncTickratePacket(
                        serverTickrate,
                        serverPaused,
                        new HashSet<>(serverWhitelist),
                        new HashSet<>(serverFreezeTargets)));
    }

    /**
     * mengupdate daftar target beku server secara langsung
     * dan memancarkan ke semua pemain kalau berubah
     */
    public static void updateServerFreezeTargets(Set<UUID> snapshot) {
        Set<UUID> next = snapshot == null ? Collections.<UUID>emptySet() : snapshot;
        // Equal size plus containsAll means the two sets are equal, so an unchanged snapshot sends
        // nothing; a null snapshot counts as empty and clears every target.
        if (serverFreezeTargets.size() == next.size() && serverFreezeTargets.containsAll(next)) return;
        serverFreezeTargets.clear();
        serverFreezeTargets.addAll(next);
        broadcastToAll();
    }

    public static boolean isFreezeTargetServer(@Nullable UUID uuid) {
        return uuid != null && serverFreezeTargets.contains(uuid);
    }

    public static boolean isFreezeTargetClient(@Nullable UUID uuid) {
        return uuid != null && clientFreezeTargets.contains(uuid);
    }

    /**
     * cek apakah entitas ini target freeze
     * (server: tag atau daftar server; client: daftar client)
     */
    public static boolean isFreezeTarget(@Nullable Entity entity) {
        if (entity == null) return false;
        Level level = entity.m_9236_();
        // On the server the FreezeTime entity tag also counts; the client only sees UUIDs synced
        // from serverFreezeTargets, so a target marked only by the tag is not frozen there.
        if (level != null && !level.f_46443_) {
            return entity.m_19880_().contains("FreezeTime") || isFreezeTargetServer(entity.m_20148_());
        }
        return isFreezeTargetClient(entity.m_20148_());
    }

    /**
     * apakah client punya target freeze
     */
    public static boolean hasAnyFreezeTargetClient() {
        return !clientFreezeTargets.isEmpty();
    }

    public static boolean hasAnyFreezeTargetServer() {
        return !serverFreezeTargets.isEmpty();
    }

    // accessor tick klien
    public static float getClientTickrate() {
        return clientTickrate;
    }

    public static boolean isClientPaused() {
        return clientPaused;
    }

    public static boolean isWhitelistedClient(UUID uuid) {
        return uuid != null && clientWhitelist.contains(uuid);
    }

    public static Set<UUID> getClientWhitelist() {
        return Collections.unmodifiableSet(clientWhitelist);
    }

    /**
     * aplikasi client status server + freeze targets dalam satu pass
     * dipicu oleh SyncTickratePacket
     */
    public static void applyClientState(float tickrate, boolean paused,
                                        Set<UUID> whitelist, Set<UUID> freezeTargets) {
        float clamped = Math.max(MIN_EFFECTIVE_TICKRATE, tickrate);
        // The rate counts as changed only beyond 1e-4; only then are the client accumulators and
        // extra ticks dropped, so a sync that only changes the whitelist or freeze targets keeps
        // them.
        boolean rateChanged = Math.abs(clamped - clientTickrate) > 1e-4f;
        clientTickrate = clamped;
        clientPaused = paused;
        clientWhitelist = whitelist == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet<>(whitelist));
        clientFreezeTargets = freezeTargets == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet<>(freezeTargets));
        if (rateChanged) {
            clientTickAccumulator.clear();
            clientExtraTickQueue.clear();
        }
    }

    public static void applyClientFreezeTargets(Set<UUID> freezeTargets) {
        // Passing the current rate back makes rateChanged false, so the client accumulators
        // survive a freeze-target-only update.
        applyClientState(clientTickrate, clientPaused, clientWhitelist, freezeTargets);
    }

    // ==============================
    // Entity helpers
    // ==============================
    public static boolean isImmuneEntity(@Nullable Entity entity) {
        // Null entities are treated as immune.
        if (entity == null) return true;
        // Palladium effect helper entities always tick at the normal rate.
        if (isPalladiumEphemeralEntity(entity)) return true;
        // Whitelisted entities are immune.
        return isWhitelisted(entity);
    }

    /**
     * Maps each entity type to the result of isPalladiumEphemeralEntity, false results included.
     */
    private static final ConcurrentHashMap<EntityType<?>, Boolean> palladiumEphemeralTypeCache = new ConcurrentHashMap<>();

    /**
     * Returns true for Palladium effect-helper entities (effect / custom_projectile) which should
     * always tick at the non-slowed rate.
     * <p>
     * Results are cached per EntityType since these checks are invariant per type.
     */
    private static boolean isPalladiumEphemeralEntity(Entity entity) {
        EntityType<?> type = entity.m_6095_();
        Boolean cached = palladiumEphemeralTypeCache.get(type);
        if (cached != null) return cached;
        boolean resolved = false;
        try {
            ResourceLocation key = EntityType.m_20613_(type);
            // Only types registered under the namespace "palladium" with path "effect" or
            // "custom_projectile" match; any failure during the lookup leaves the result false.
            if (key != null && "palladium".equals(key.m_135827_())) {
                String path = key.m_135815_();
                resolved = "effect".equals(path) || "custom_projectile".equals(path);
            }
        } catch (Throwable ignored) {
        }
        // The result is cached even when false, so a cached type is never looked up in the
        // registry again.
        palladiumEphemeralTypeCache.put(type, resolved);
        return resolved;
    }

    /**
     * cek whitelist untuk entitas sesuai sisinya (client/server)
     */
    public static boolean isWhitelisted(@Nullable Entity entity) {
        if (entity == null) return false;
        UUID id = entity.m_20148_();
        Level level = entity.m_9236_();
        if (level != null && level.f_46443_) {
            return isWhitelistedClient(id);
        }
        return isWhitelistedServer(id);
    }

    /**
     * apakah entitas ini dibekukan atau waktu sedang di-pause
     */
    public static boolean isPausedFor(@Nullable Entity entity) {
        if (entity == null) return false;
        // target freeze selalu diam
        if (isFreezeTarget(entity)) return true;
        Level level = entity.m_9236_();
        boolean clientSide = level != null && level.f_46443_;
        return clientSide ? isEffectivelyPausedClient() : isEffectivelyPausedServer();
    }

    /**
     * tickrate efektif untuk entitas ini
     */
    public static float getTickrateFor(@Nullable Entity entity) {
        // Immune entities and players always get 20 whatever the global rate; null counts as
        // immune, so it also gets 20.
        if (isImmuneEntity(entity)) return DEFAULT_TICKRATE;
        // player selalu di rate normal
        if (entity instanceof Player) return DEFAULT_TICKRATE;
        Level level = entity == null ? null : entity.m_9236_();
        boolean clientSide = level != null && level.f_46443_;
        return clientSide ? clientTickrate : serverTickrate;
    }

    /**
     * menentukan apakah entitas ini boleh tick sekarang
     */
    public static boolean shouldTickThisFrame(@Nullable Entity entity) {
        if (entity == null) return true;
        // Immunity is checked before pause, so whitelisted and helper entities keep ticking while
        // time is paused, and even when they are freeze targets.
        if (isImmuneEntity(entity)) {
            //diag
            chrono$diagBump(false, false, true, false);
            return true;
        }
        if (isPausedFor(entity)) {
            chrono$diagBump(false, false, false, true);
            return false;
        }
        // Players are checked after pause, so they stop while paused or frozen but are never
        // slowed or sped up; the diagnostics count them as immune.
        if (entity instanceof Player) {
            chrono$diagBump(false, false, true, false);
            return true;
        }
        Level level = entity.m_9236_();
        boolean clientSide = level != null && level.f_46443_;
        float rate = clientSide ? clientTickrate : serverTickrate;
        // At the default rate no accumulator or extra-tick entry is touched.
        if (Math.abs(rate - DEFAULT_TICKRATE) < 1e-4f) {
            chrono$diagBump(false, false, false, false);
            return true;
        }
        UUID id = entity.m_20148_();
        ConcurrentHashMap<UUID, Float> accumulators = clientSide ? clientTickAccumulator : tickAccumulator;
        ConcurrentHashMap<UUID, Integer> extraTicks = clientSide ? clientExtraTickQueue : extraTickQueue;

        // slow branch
        if (rate < DEFAULT_TICKRATE) {
            // Each call adds rate/20, and the entity ticks once the sum reaches 1, keeping the
            // remainder. Example: rate 5 adds 0.25, so the sums run 0.25, 0.5, 0.75, 1.0 and the
            // entity ticks on every fourth call.
            float acc = accumulators.getOrDefault(id, 0f) + (rate / DEFAULT_TICKRATE);
            if (acc >= 1f) {
                accumulators.put(id, acc - 1f);
                chrono$diagBump(true, false, false, false);
                return true;
            }
            accumulators.put(id, acc);
            chrono$diagBump(true, true, false, false);
            return false;
        }

        // fast-forward branch
        float full = rate / DEFAULT_TICKRATE;
        int whole = (int) full;
        float frac = full - whole;
        float acc = accumulators.getOrDefault(id, 0f) + frac;
        int extra = whole - 1;
        if (acc >= 1f) {
            extra += 1;
            acc -= 1f;
        }
        accumulators.put(id, acc);
        if (extra > 0) {
            extraTicks.put(id, extra);
        } else {
            // A call with no extras removes any older count, so popExtraTicks returns 0 for it.
            extraTicks.remove(id);
        }
        chrono$diagBump(true, false, false, false);
        return true;
    }

    /**
     * ambil dan hapus jumlah tick tambahan untuk entitas ini.
     * nol kalau tidak ada.
     */
    public static int popExtraTicks(@Nullable Entity entity) {
        if (entity == null) return 0;
        Level level = entity.m_9236_();
        // The entry is removed on read, so a second call before the next shouldTickThisFrame
        // returns 0.
        Integer n = (level != null && level.f_46443_ ? clientExtraTickQueue : extraTickQueue).remove(entity.m_20148_());
        return n == null ? 0 : n;
    }

    /**
     * apakah ada entitas yang punya tick tambahan.
     */
    public static boolean hasAnyExtraTicks() {
        // Checks both sides' queues together, without regard to which side is asking.
        return !extraTickQueue.isEmpty() || !clientExtraTickQueue.isEmpty();
    }

    /**
     * buang akumulator dan tick tambahan entitas ini
     */
    public static void forgetEntity(@Nullable Entity entity) {
        if (entity == null) return;
        UUID id = entity.m_20148_();
        Level level = entity.m_9236_();
        boolean clientSide = level != null && level.f_46443_;
        (clientSide ? clientTickAccumulator : tickAccumulator).remove(id);
        (clientSide ? clientExtraTickQueue : extraTickQueue).remove(id);
    }

    // helper pause / rate efektif
    public static boolean isEffectivelyPausedServer() {
        // Paused either by the flag or by a rate at or below PAUSE_EPSILON.
        return serverPaused || serverTickrate <= PAUSE_EPSILON;
    }

    public static boolean isEffectivelyPausedClient() {
        return clientPaused || clientTickrate <= PAUSE_EPSILON;
    }

    public static float getEffectiveServerTickrate() {
        return Math.max(serverTickrate, MIN_EFFECTIVE_TICKRATE);
    }

    public static float getEffectiveClientTickrate() {
        return Math.max(clientTickrate, MIN_EFFECTIVE_TICKRATE);
    }

    // set field lastHurt lewat reflection
    public static void setLivingEntityLastHurt(@Nullable LivingEntity entity, float value) {
        if (entity == null) return;
        try {
            // The lookup runs only on the first call: the first name, then the alternate name; if
            // both fail the field stays null and every later call returns without writing.
            if (!livingEntityLastHurtReflectionTried) {
                livingEntityLastHurtReflectionTried = true;
                try {
                    livingEntityLastHurtField = LivingEntity.class.getDeclaredField("lastHurt");
                } catch (NoSuchFieldException nsfe) {
                    // fallback ke nama SRG
                    try {
                        livingEntityLastHurtField = LivingEntity.class.getDeclaredField("f_20889_");
                    } catch (NoSuchFieldException ignored) {
                    }
                }
                if (livingEntityLastHurtField != null) livingEntityLastHurtField.setAccessible(true);
            }
            if (livingEntityLastHurtField != null) {
                livingEntityLastHurtField.setFloat(entity, value);
            }
        } catch (Throwable ignored) {
        }
    }

    private static void chrono$diagBump(boolean scaledBranch, boolean skipped, boolean immune, boolean paused) {
        // Immune and paused calls are counted only in their own counters and take precedence; any
        // other call counts as scaled, with a skip added only when skipped, or as normal.
        if (immune) { diagImmune.incrementAndGet(); return; }
        if (paused) { diagPaused.incrementAndGet(); return; }
        if (scaledBranch) {
            diagSlowSeen.incrementAndGet();
            if (skipped) diagSlowSkip.incrementAndGet();
        } else {
            diagNormal.incrementAndGet();
        }
    }

    public static void chrono$dumpDiag() {
        long sSeen = diagSlowSeen.getAndSet(0);
        long sSkip = diagSlowSkip.getAndSet(0);
        long imm = diagImmune.getAndSet(0);
        long pau = diagPaused.getAndSet(0);
        long nor = diagNormal.getAndSet(0);
        // A skip is only ever counted together with a scaled call, so sSkip needs no separate
        // check here. Each counter is reset when it is read, so a log line covers only the calls
        // since the previous dump, and an interval with no calls logs nothing.
        if (sSeen == 0 && imm == 0 && pau == 0 && nor == 0) return;
        LOGGER.debug("[CHRONO-DIAG] rate={} pause={} scaled_seen={} scaled_skipped={} immune={} paused_branch={} normal_branch={}",
                serverTickrate, serverPaused, sSeen, sSkip, imm, pau, nor);
    }
}
