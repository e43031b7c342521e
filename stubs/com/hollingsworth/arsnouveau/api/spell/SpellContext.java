// Stand-in for Ars Nouveau's SpellContext (the mod is not served here): the cast a glyph runs in; the glyph only passes it on.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellContext {
}
