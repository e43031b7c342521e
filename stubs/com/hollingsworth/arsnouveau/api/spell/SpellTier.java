// Stand-in for Ars Nouveau's SpellTier (the mod is not served here): the tier a glyph is unlocked at.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellTier {
    public static final SpellTier THREE = new SpellTier(3);

    private final int value;

    private SpellTier(int value) {
        this.value = value;
    }
}
