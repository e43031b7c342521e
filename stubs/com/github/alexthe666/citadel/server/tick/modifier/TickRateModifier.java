// Stand-in for Citadel's TickRateModifier (the mod is not served here): a speed multiplier of some type lasting some ticks.
package com.github.alexthe666.citadel.server.tick.modifier;

public abstract class TickRateModifier {
    private final TickRateModifierType type;
    private final int maxDuration;
    private final float tickRateMultiplier;

    protected TickRateModifier(TickRateModifierType type, int maxDuration, float tickRateMultiplier) {
        this.type = type;
        this.maxDuration = maxDuration;
        this.tickRateMultiplier = tickRateMultiplier;
    }

    public TickRateModifierType getType() {
        return type;
    }

    // Plumbing: the speed factor (2.0 runs the game twice as fast).
    public float getTickRateMultiplier() {
        return tickRateMultiplier;
    }
}
