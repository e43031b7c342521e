// Stand-in for Ars Nouveau's SpellSchool (the mod is not served here): a named school of magic.
package com.hollingsworth.arsnouveau.api.spell;

public class SpellSchool {
    private final String id;

    public SpellSchool(String id) {
        this.id = id;
    }
}
