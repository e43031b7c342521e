/*
 * Decides whether a level, the client or a single entity should be treated as paused by reading
 * ChronoTickrate, choosing the client or server pause flag by the level's f_46443_ flag. Entity
 * decisions combine individual freeze targets, that side's pause state and a whitelist exemption.
 */
package chrono.time;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TimeFreezeHelper {

    private static final Logger LOGGER =
            LoggerFactory.getLogger("TimeFreezeHelper");

    private TimeFreezeHelper() {
    }

    public static boolean isTimePaused(@Nullable Level world) {
        // Unlike TimeClockIntegration, a null level here reads as not paused rather than checking
        // both sides.
        if (world == null) {
            return false;
        }

        return world.f_46443_
                ? ChronoTickrate.isEffectivelyPausedClient()
                : ChronoTickrate.isEffectivelyPausedServer();
    }

    public static boolean isClientTimePaused() {
        try {
            // Any Throwable raised while reading the client level is logged at debug and treated
            // as not paused. With no client level loaded, the result is also false.
            ClientLevel world = Minecraft.m_91087_().f_91073_;
            return world != null && ChronoTickrate.isEffectivelyPausedClient();
        } catch (Throwable t) {
            LOGGER.debug("TimeFreezeHelper.isClientTimePaused() failed, assuming not paused", t);
            return false;
        }
    }

    public static boolean shouldFreezeEntity(@Nullable Entity entity) {
        if (entity == null) {
            return false;
        }

        Level world = entity.m_9236_();
        if (world == null) {
            return false;
        }

        // Freeze targets win before the pause check, so they freeze even when unpaused and even if
        // whitelisted. Whitelisting only exempts an entity from a side-wide pause.
        if (ChronoTickrate.isFreezeTarget(entity)) {
            return true;
        }

        boolean paused = world.f_46443_
                ? ChronoTickrate.isEffectivelyPausedClient()
                : ChronoTickrate.isEffectivelyPausedServer();

        if (!paused) {
            return false;
        }

        return !ChronoTickrate.isWhitelisted(entity);
    }
}
