/*
 * An Ars Nouveau spell effect that pauses time around the caster through the level's
 * PauseTimeData. On resolve it marks the caster as a time manipulator and cancels the pause tick
 * from the previous cast. It then registers a new pause under a random id, with a length taken
 * from config and the spell's augments, and syncs the data. ArsRegistry registers the shared
 * INSTANCE.
 */
package chrono.time.core.forge.compat.arsnouveau.glyphs;

import chrono.time.TimeClock;
import chrono.time.core.data.PauseTimeData;
import chrono.time.core.helper.forge.TimeHelper;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellSchool;
import com.hollingsworth.arsnouveau.api.spell.SpellSchools;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;

import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.ForgeConfigSpec;

import org.jetbrains.annotations.NotNull;

public class EffectTimeStop extends AbstractEffect {
    public EffectTimeStop() {
        super(TimeClock.id("glyph_timestop"), "Time Stop");
    }

    @Override
    public int getDefaultManaCost() {
        return 600;
    }

    @Override
    public void onResolve(HitResult rayTraceResult, Level world, @NotNull LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver) {
        super.onResolve(rayTraceResult, world, shooter, spellStats, spellContext, resolver);
        // Pause data is only changed when m_5776_ is false.
        if(world.m_5776_())
            return;

        // A level with no pause data gets only the base resolve.
        if(PauseTimeData.get(world).isEmpty()) return;
        PauseTimeData data = PauseTimeData.get(world).get();

        // check to make sure the entity is not pause-able
        if (data.isPauseableEntity(shooter)) return;
        // The caster is marked only once; later casts find it already set.
        if(!data.isTimeManipulator(shooter)) data.setTimeManipulator(shooter);

        // A new random id for each cast keeps each pause's ability tick distinct.
        ResourceLocation id = TimeClock.id(UUID.randomUUID().toString());

        // Removing the previous cast's tick first means a recast replaces the running pause
        // instead of stacking. The id is held by this effect object, not per caster.
        if(lastTimeStopId != null) {
            data.removeAbilityTick(lastTimeStopId);
        }
        lastTimeStopId = id;
        // Seconds become ticks at 20 per second, truncated. For example, GENERIC_INT 6,
        // EXTEND_TIME 2 and a multiplier of 1 give 20*(6+2*1) = 160 ticks.
        int ticks = (int) (20D*((GENERIC_INT.get() + EXTEND_TIME.get()*spellStats.getDurationMultiplier())));
        TimeHelper.handlePause(data, world, shooter, id, ticks);
        // Sync runs only after the new pause is registered.
        data.sync(world);
    }

    @Override
    public SpellTier defaultTier() {
        return SpellTier.THREE;
    }

    @Override
    public void buildConfig(ForgeConfigSpec.Builder builder) {
        super.buildConfig(builder);
        // This is the base duration later read through GENERIC_INT, with a default of 6.
        addGenericInt(builder, 6, "Base duration in seconds", "duration");
    }

    @Override
    public @NotNull Set<AbstractAugment> getCompatibleAugments() {
        return getPotionAugments();
    }

    @Override
    public String getBookDescription() {
        return "Freeze the current world time, with a base time of 6 seconds. Extend Time will increase the amount of time on the time freeze";
    }

    @Override
    public @NotNull Set<SpellSchool> getSchools() {
        return setOf(SpellSchools.MANIPULATION);
    }

    public static EffectTimeStop INSTANCE = new EffectTimeStop();
    private ResourceLocation lastTimeStopId;

}
