package chrono.mixin.client;

import chrono.time.ChronoTickrate;
import chrono.time.TimeFreezeHelper;

import net.minecraft.client.particle.ParticleEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ParticleEngine.class)
public abstract class ParticleFreezeMixin {
    /**
     * Carries the fractional part of rate/20 across ticks, so the average number of extra ticks
     * matches the rate.
     */
    private static float   chrono$particleAccumulator = 0f;
    // Recursion guard so the extra-tick inject doesn't re-enter the cancel guard.
    private static boolean chrono$insideExtraTick     = false;

    @Inject(method = "tick()V", at = @At("HEAD"), cancellable = true)
    private void chrono$gateParticleLogic(CallbackInfo ci) {
        // This check runs before the pause test so the m_107388_ calls issued below are never
        // cancelled by this inject.
        if (chrono$insideExtraTick) return; // our own extra ticks
        if (TimeFreezeHelper.isClientTimePaused()) ci.cancel();
    }

    /**
     * Above 20 Hz run {@code particleEngine.tick} extra times so vanilla
     * particle bodies update at the same rate as the fast-ticking world. At 20 Hz or slower:
     * pass-through (vanilla runs once per client tick).
     */
    @Inject(method = "tick()V", at = @At("RETURN"))
    private void chrono$extraParticleTicks(CallbackInfo ci) {
        if (chrono$insideExtraTick) return;
        if (TimeFreezeHelper.isClientTimePaused()) return;
        float rate = ChronoTickrate.getEffectiveClientTickrate();
        if (rate <= 20.0001f) return;
        // At 30 Hz full is 1.5, so one call gets no extra tick and the next gets one. At 60 Hz
        // every call gets two extra ticks.
        float full   = rate / ChronoTickrate.DEFAULT_TICKRATE;
        int   whole  = (int) full;
        float frac   = full - whole;
        chrono$particleAccumulator += frac;
        int extra = whole - 1;
        if (chrono$particleAccumulator >= 1f) { extra++; chrono$particleAccumulator -= 1f; }
        if (extra <= 0) return;
        // The flag is cleared in finally, so a throwing tick cannot leave this guard set.
        chrono$insideExtraTick = true;
        try {
            ParticleEngine self = (ParticleEngine)(Object) this;
            for (int i = 0; i < extra; i++) self.m_107388_(); // ParticleEngine.tick() SRG name
        } finally {
            chrono$insideExtraTick = false;
        }
    }

    /**
     * Freeze the particle lerp phase: when paused, {@code partialTick = 0}
     * so particles render at their frozen old-position snapshot.
     * Applied to every render signature.
     */
    @ModifyVariable(method = "render*",
            at = @At("HEAD"),
            ordinal = 0,
            argsOnly = true)
    private float chrono$freezeParticleInterpolation(float partialTick) {
        // ordinal 0 picks the first float parameter of each matching render method.
        if (TimeFreezeHelper.isClientTimePaused()) return 0f;
        return partialTick;
    }
}
