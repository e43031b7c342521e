// Stand-in for Citadel's GlobalTickRateModifier (the mod is not served here): a tick-rate modifier for the whole server.
package com.github.alexthe666.citadel.server.tick.modifier;

public class GlobalTickRateModifier extends TickRateModifier {
    public GlobalTickRateModifier(int maxDuration, float tickRateMultiplier) {
        super(TickRateModifierType.GLOBAL, maxDuration, tickRateMultiplier);
    }
}
