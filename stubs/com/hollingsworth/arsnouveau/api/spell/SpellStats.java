// Stand-in for Ars Nouveau's SpellStats (the mod is not served here): the augment totals of a cast.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellStats {
    private final double durationMultiplier;

    // Plumbing: the duration multiplier is the net count of duration augments on the cast.
    public SpellStats(double durationMultiplier) {
        this.durationMultiplier = durationMultiplier;
    }

    public double getDurationMultiplier() {
        return durationMultiplier;
    }
}
