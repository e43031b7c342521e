// Stand-in for Citadel's TickRateModifierType (the mod is not served here): what a tick-rate modifier applies to.
package com.github.alexthe666.citadel.server.tick.modifier;

public enum TickRateModifierType {
    GLOBAL
}
