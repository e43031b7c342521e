/*
 * Answers time-freeze and tickrate queries for entities, levels and servers by reading
 * ChronoTickrate state. Each query picks a side: when a level's f_46443_ flag is set, the client
 * pause flag or client tickrate is read, and otherwise the server's. When there is no level or
 * server to decide, some queries check both sides. Public methods delegate to a few private
 * helpers, so several differently named entry points give identical answers for the same entity.
 * Non-default checks compare the chosen tickrate to ChronoTickrate.DEFAULT_TICKRATE within 0.01,
 * and also count an explicit pause as non-default.
 */
package chrono.time;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class TimeClockIntegration {
    public static final double DEFAULT_TICKRATE = 20.0D;

    private TimeClockIntegration() {
    }

    public static boolean isPausetimeActive() {
        return isPausetimeActiveInternal();
    }

    public static boolean isPausetimeActive(@Nullable MinecraftServer server) {
        // A non-null server limits the check to the server's pause state, while null returns true
        // if either side is paused.
        return server != null ? ChronoTickrate.isEffectivelyPausedServer() : isPausetimeActiveInternal();
    }

    public static boolean isPausetimeActive(@Nullable Level world) {
        return isPausetimeActiveInternal(world);
    }

    private static boolean isPausetimeActiveInternal() {
        return ChronoTickrate.isEffectivelyPausedServer() || ChronoTickrate.isEffectivelyPausedClient();
    }

    /**
     * A null level cannot pick a side, so it falls back to checking both the client and the server
     * pause state.
     */
    private static boolean isPausetimeActiveInternal(@Nullable Level world) {
        if (world == null) {
            return isPausetimeActiveInternal();
        }

        return world.f_46443_
                ? ChronoTickrate.isEffectivelyPausedClient()
                : ChronoTickrate.isEffectivelyPausedServer();
    }

    public static boolean isEntityTimeFrozen(@Nullable Entity entity) {
        if (entity == null) {
            return false;
        }
        return isPausetimeActiveInternal(entity.m_9236_());
    }

    public static boolean isEntityIndividuallyFrozen(@Nullable Entity entity) {
        return ChronoTickrate.isFreezeTarget(entity);
    }

    public static boolean isEntityFrozen(@Nullable Entity entity) {
        if (entity == null) {
            return false;
        }
        // Individual freeze targets are checked first, so a targeted entity reads as frozen even
        // when no side-wide pause is active.
        return isEntityIndividuallyFrozen(entity) || isEntityTimeFrozen(entity);
    }

    /**
     * The fallback is returned only for a null entity; an entity whose level is null reads the
     * server tickrate.
     */
    private static double currentTickrateFor(@Nullable Entity entity, double fallback) {
        if (entity == null) {
            return fallback;
        }

        Level world = entity.m_9236_();
        return world != null && world.f_46443_
                ? ChronoTickrate.getClientTickrate()
                : ChronoTickrate.getServerTickrate();
    }

    public static double getEntityTickrate(@Nullable Entity entity, double fallback) {
        return currentTickrateFor(entity, fallback);
    }

    public static double getEntityBaseTickrate(@Nullable Entity entity, double fallback) {
        return currentTickrateFor(entity, fallback);
    }

    public static double getEntityAreaTickrate(@Nullable Entity entity, double fallback) {
        return currentTickrateFor(entity, fallback);
    }

    public static double getDimensionTickrate(@Nullable ResourceKey<Level> worldKey, double fallback) {
        return ChronoTickrate.getServerTickrate();
    }

    public static double getDesiredEntityTickrate(@Nullable Entity entity, double fallback) {
        return currentTickrateFor(entity, fallback);
    }

    public static boolean isEntityTickrateFrozen(@Nullable Entity entity) {
        if (entity == null) {
            return false;
        }
        // A tickrate at or below ChronoTickrate.PAUSE_EPSILON counts as frozen, so a rate that is
        // tiny but not exactly zero still reads as frozen.
        return currentTickrateFor(entity, DEFAULT_TICKRATE) <= ChronoTickrate.PAUSE_EPSILON;
    }

    // Chrono does not use TimeClock-style dimension exclusion.
    public static boolean isEntityExcludedFromDimensionTickrate(@Nullable Entity entity) {
        return false;
    }

    private static boolean globalTickrateIsNonDefault() {
        float tickrate = ChronoTickrate.getServerTickrate();
        // A rate within 0.01 of the default counts as default unless the server is flagged paused.
        // For example, default plus 0.005 is default, while default minus 0.5 is non-default.
        return Math.abs(tickrate - ChronoTickrate.DEFAULT_TICKRATE) > 0.01F
                || ChronoTickrate.isServerPaused();
    }

    private static boolean clientTickrateIsNonDefault() {
        float tickrate = ChronoTickrate.getClientTickrate();
        return Math.abs(tickrate - ChronoTickrate.DEFAULT_TICKRATE) > 0.01F
                || ChronoTickrate.isClientPaused();
    }

    public static boolean hasNonDefaultEntityTickrate(@Nullable Entity entity) {
        if (entity == null) {
            return false;
        }

        Level world = entity.m_9236_();
        return world != null && world.f_46443_
                ? clientTickrateIsNonDefault()
                : globalTickrateIsNonDefault();
    }

    public static boolean hasNonDefaultEntityBaseTickrate(@Nullable Entity entity) {
        return hasNonDefaultEntityTickrate(entity);
    }

    public static boolean hasNonDefaultEntityAreaTickrate(@Nullable Entity entity) {
        return hasNonDefaultEntityTickrate(entity);
    }

    public static boolean hasActiveCustomEntityTickrateSource(@Nullable Entity entity) {
        return hasNonDefaultEntityTickrate(entity);
    }

    public static boolean hasNonDefaultDimensionTickrate(@Nullable ResourceKey<Level> worldKey) {
        return globalTickrateIsNonDefault();
    }

    public static boolean isEntityAffectedByNonDefaultDimensionTickrate(@Nullable Entity entity) {
        return hasNonDefaultEntityTickrate(entity);
    }

    public static boolean shouldUseVanillaClientPartialTick(@Nullable Entity entity) {
        if (entity == null) {
            return true;
        }

        Level world = entity.m_9236_();
        // For a non-null entity this is the negation of hasNonDefaultEntityTickrate, since both
        // choose the side the same way. A null entity keeps vanilla partial ticks.
        return world != null && world.f_46443_
                ? !clientTickrateIsNonDefault()
                : !globalTickrateIsNonDefault();
    }
}
