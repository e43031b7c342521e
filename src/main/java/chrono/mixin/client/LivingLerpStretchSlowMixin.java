/*
 * Stretches the step counts that a living entity uses to interpolate toward a new body pose or
 * head rotation, so that movement spreads over more client ticks when the effective client tick
 * rate is below 20 Hz. Both lerp injects pass their step argument to one shared helper. The helper
 * returns the argument unchanged for players, non-client levels, immune entities, paused states
 * and freeze targets.
 */
package chrono.mixin.client;

import chrono.time.ChronoTickrate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(LivingEntity.class)
public abstract class LivingLerpStretchSlowMixin {

    @ModifyVariable(method = "lerpTo(DDDFFIZ)V",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int chrono$stretchLivingBodyLerpSteps(int originalSteps) {
        return chrono$computeStretched(originalSteps);
    }

    @ModifyVariable(method = "lerpHeadTo(FI)V",
            at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int chrono$stretchLivingHeadLerpSteps(int originalSteps) {
        return chrono$computeStretched(originalSteps);
    }

    // Below 20 Hz, stretch the client-side lerp steps by 20/rate so movement stays smooth.
    private int chrono$computeStretched(int originalSteps) {
        // Zero or negative step counts are returned before any entity or level lookup.
        if (originalSteps <= 0) return originalSteps;
        Entity self = (Entity)(Object) this;
        if (self instanceof Player) return originalSteps;
        Level level = self.m_9236_();
        if (level == null || !level.f_46443_) return originalSteps;
        if (ChronoTickrate.isImmuneEntity(self)) return originalSteps;
        if (ChronoTickrate.isEffectivelyPausedClient()
                || ChronoTickrate.isFreezeTarget(self)) return originalSteps;

        float rate = ChronoTickrate.getEffectiveClientTickrate();
        if (rate >= 19.9999f) return originalSteps;
        // At 10 Hz the stretch is 20 / 10 = 2, so 3 original steps become Math.round(6.0) = 6
        // steps.
        float stretch = ChronoTickrate.DEFAULT_TICKRATE / rate;
        int stretched = Math.round(originalSteps * stretch);
        return Math.max(originalSteps, stretched);
    }
}
