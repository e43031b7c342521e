// Stand-in for Ars Nouveau's AbstractSpellPart (the mod is not served here): a glyph with an id, a name and its settings.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public abstract class AbstractSpellPart {
    private final ResourceLocation registryName;
    private final String name;
    // The settings built when the glyph is registered (GlyphRegistry fills it).
    public ForgeConfigSpec CONFIG;

    protected AbstractSpellPart(ResourceLocation registryName, String name) {
        this.registryName = registryName;
        this.name = name;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public abstract int getDefaultManaCost();

    public abstract SpellTier defaultTier();

    public abstract Set<AbstractAugment> getCompatibleAugments();

    public abstract String getBookDescription();

    public abstract Set<SpellSchool> getSchools();

    // The base part defines no settings of its own; subclasses add theirs.
    public void buildConfig(ForgeConfigSpec.Builder builder) {
    }

    protected Set<SpellSchool> setOf(SpellSchool... schools) {
        return new LinkedHashSet<>(List.of(schools));
    }
}
