/*
 * Sets a server-wide tick rate through Citadel by replacing any global tick-rate modifier on the
 * level's server tracker with a new one.
 */
package chrono.time.core.forge.compat.citadel;

import com.github.alexthe666.citadel.server.tick.ServerTickRateTracker;
import com.github.alexthe666.citadel.server.tick.modifier.GlobalTickRateModifier;
import com.github.alexthe666.citadel.server.tick.modifier.TickRateModifierType;

import java.util.Objects;

import net.minecraft.world.level.Level;

public class TickRateChange {
    public static void setTickRate(Level level, float tickrate) {
        if (level.m_5776_()) return; // server-side only
        // Citadel takes a speed factor relative to 20 ticks per second. A tickrate of 10 gives 2.0
        // and 40 gives 0.5, while 0 yields float infinity rather than an exception.
        float speed = 20F / tickrate;
        ServerTickRateTracker tracker = ServerTickRateTracker.getForServer(Objects.requireNonNull(level.m_7654_()));
        // Existing GLOBAL modifiers are dropped first, so only the new one stays in effect.
        tracker.tickRateModifierList.removeIf(modifier -> modifier.getType() == TickRateModifierType.GLOBAL);
        ServerTickRateTracker.modifyTickRate(level, new GlobalTickRateModifier(Integer.MAX_VALUE,speed));
    }
}
