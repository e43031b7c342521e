// Stand-in for Ars Nouveau's SpellSchools (the mod is not served here): the schools glyphs name.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellSchools {
    public static final SpellSchool MANIPULATION = new SpellSchool("manipulation");
}
