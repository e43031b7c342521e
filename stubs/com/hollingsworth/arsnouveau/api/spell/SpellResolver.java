// Stand-in for Ars Nouveau's SpellResolver (the mod is not served here): resolves one cast; the glyph only passes it on.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellResolver {
    private final SpellContext context;

    public SpellResolver(SpellContext context) {
        this.context = context;
    }
}
