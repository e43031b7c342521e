// Stand-in for Ars Nouveau's GlyphRegistry (the mod is not served here): keeps registered glyphs by id and builds their settings.
package com.hollingsworth.arsnouveau.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public class GlyphRegistry {
    private static final Map<ResourceLocation, AbstractSpellPart> SPELLPART_MAP = new LinkedHashMap<>();

    public static void registerSpell(AbstractSpellPart part) {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        part.buildConfig(builder);
        part.CONFIG = builder.build();
        SPELLPART_MAP.put(part.getRegistryName(), part);
    }

    // Plumbing: the registered glyphs by id.
    public static Map<ResourceLocation, AbstractSpellPart> getSpellpartMap() {
        return SPELLPART_MAP;
    }
}
