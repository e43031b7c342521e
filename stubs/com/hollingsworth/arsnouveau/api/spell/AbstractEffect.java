// Stand-in for Ars Nouveau's AbstractEffect (the mod is not served here): an effect glyph with its duration settings.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.LinkedHashSet;
import java.util.Set;

import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.ForgeConfigSpec;

public abstract class AbstractEffect extends AbstractSpellPart {
    public ForgeConfigSpec.IntValue GENERIC_INT;
    public ForgeConfigSpec.IntValue EXTEND_TIME;

    protected AbstractEffect(ResourceLocation registryName, String name) {
        super(registryName, name);
    }

    // The base effect does nothing on its own; each glyph adds what it does.
    public void onResolve(HitResult rayTraceResult, Level world, LivingEntity shooter, SpellStats spellStats,
                          SpellContext spellContext, SpellResolver resolver) {
    }

    // Every effect gets the seconds one Extend Time augment adds.
    @Override
    public void buildConfig(ForgeConfigSpec.Builder builder) {
        super.buildConfig(builder);
        EXTEND_TIME = builder.comment("Seconds added per Extend Time augment").defineInRange("extend_time", 1, 0, Integer.MAX_VALUE);
    }

    protected void addGenericInt(ForgeConfigSpec.Builder builder, int defaultValue, String comment, String path) {
        GENERIC_INT = builder.comment(comment).defineInRange(path, defaultValue, 0, Integer.MAX_VALUE);
    }

    // The duration augments (Extend Time, Duration Down) among the registered glyphs.
    protected Set<AbstractAugment> getPotionAugments() {
        Set<AbstractAugment> augments = new LinkedHashSet<>();
        for (String path : new String[]{"glyph_extend_time", "glyph_duration_down"}) {
            AbstractSpellPart part = GlyphRegistry.getSpellpartMap().get(new ResourceLocation("ars_nouveau", path));
            if (part instanceof AbstractAugment augment) {
                augments.add(augment);
            }
        }
        return augments;
    }
}
