/*
 * Registers the chrono glyphs with Ars Nouveau's GlyphRegistry; init adds only the shared
 * EffectTimeStop instance.
 */
package chrono.time.core.forge.compat.arsnouveau.registry;

import chrono.time.core.forge.compat.arsnouveau.glyphs.EffectTimeStop;

import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

public class ArsRegistry {
    public static void init() {
        registerSpell(EffectTimeStop.INSTANCE);
    }

    public static void registerSpell(AbstractSpellPart spellPart) {
        GlyphRegistry.registerSpell(spellPart);
    }
}
