package chrono.mixin.client;

import chrono.time.ChronoTickrate;
import chrono.time.TimeFreezeHelper;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LevelRenderer.class, priority = 1100)
public abstract class LevelRendererFreezeMixin {

    @Shadow private int f_109477_;

    @Shadow protected abstract void m_109693_(Camera p_109694_);

    /**
     * While paused, the renderer's whole tick() is skipped, and nothing in it runs until the pause
     * lifts.
     */
    @Inject(method = "tick()V", at = @At("HEAD"), cancellable = true)
    private void chrono$freezeLevelRendererTick(CallbackInfo ci) {
        if (TimeFreezeHelper.isClientTimePaused()) ci.cancel();
    }

    // Below 20 Hz, only let vanilla tickRain run when the accumulator reaches a whole tick.
    // When paused, skip the whole method.
    @Inject(method = "tickRain(Lnet/minecraft/client/Camera;)V", at = @At("HEAD"), cancellable = true)
    private void chrono$freezeTickRain(Camera camera, CallbackInfo ci) {
        // This check must come before the pause check so the m_109693_ calls made from the RETURN
        // inject are never cancelled here.
        if (chrono$insideExtraRainTick) return; // our own extra calls
        if (TimeFreezeHelper.isClientTimePaused()) { ci.cancel(); return; }
        float rate = ChronoTickrate.getEffectiveClientTickrate();
        if (rate >= 19.9999f) return; // vanilla 20Hz, no change
        // At 10 Hz this adds 0.5, so vanilla runs on every second call. At 5 Hz it adds 0.25, so
        // vanilla runs on every fourth call.
        chrono$rainTickAccumulator += rate / ChronoTickrate.DEFAULT_TICKRATE;   // slow rates: < 1.0 per call
        if (chrono$rainTickAccumulator >= 1f) {
            chrono$rainTickAccumulator -= 1f;
            return; // vanilla runs this tick
        }
        ci.cancel();
    }

    /**
     * Run tickRain extra times above 20 Hz so rain ticking keeps pace with the world tick rate.
     *
     * <p>At 20 Hz it runs once per client tick, at 40 Hz twice,
     * at 200 Hz 10 times.</p>
     */
    @Inject(method = "tickRain(Lnet/minecraft/client/Camera;)V", at = @At("RETURN"))
    private void chrono$extraTickRain(Camera camera, CallbackInfo ci) {
        if (chrono$insideExtraRainTick) return;                // recursion guard across calls
        if (TimeFreezeHelper.isClientTimePaused()) return;      // paused - the HEAD inject already cancelled the method
        float rate = ChronoTickrate.getEffectiveClientTickrate();
        if (rate <= 20.0001f) return;                          // 20 Hz or slower
        // Example at 50 Hz: full is 2.5, whole is 2 and frac is 0.5. That gives one extra call
        // every time plus a second one every other time, so on average 2.5 runs per client tick.
        float full                    = rate / ChronoTickrate.DEFAULT_TICKRATE;
        int   whole                   = (int) full;              // >= 1
        float frac                    = full - whole;
        chrono$rainTickAccumulator += frac;
        int extra = whole - 1;                                            // we've already run vanilla
        if (chrono$rainTickAccumulator >= 1f) { extra++; chrono$rainTickAccumulator -= 1f; }
        if (extra <= 0) return;
        // The flag is set before calling m_109693_ and cleared in finally. If an exception left it
        // set, both tickRain injects would stay bypassed.
        chrono$insideExtraRainTick = true;
        try {
            for (int i = 0; i < extra; i++) this.m_109693_(camera);
        } finally {
            chrono$insideExtraRainTick = false;
        }
    }

    // The rain/snow animation is driven by a virtual phase that advances with real
    // time scaled by the effective client tick rate.

    private static final double SLOW_BOOST          = 0.5;

    // Cap on the real time delta per frame.
    private static final double MAX_REAL_DELTA_SEC  = 0.25;
    // Fractional tick accumulator shared by the slow and fast tickRain paths.
    private static       float  chrono$rainTickAccumulator = 0f;
    // Recursion guard - our extra tickRain calls would otherwise re-enter the HEAD/RETURN injects above.
    private static       boolean chrono$insideExtraRainTick = false;
    /**
     * Grows by the advance computed below until the wrap brings it back down.
     */
    private static double chrono$virtualRainPhase = 0.0;
    /**
     * 0 means not yet seeded. The first render call only records the time and does not advance the
     * phase.
     */
    private static long chrono$lastAdvanceNanos   = 0L;

    /**
     * Advance the virtual phase by {@code deltaReal * effectiveRate * SLOW_BOOST}.
     * Real delta is measured via System.nanoTime directly,
     * with a safety cap for large lags.
     */
    @Inject(method = "renderSnowAndRain(Lnet/minecraft/client/renderer/LightTexture;FDDD)V",
            at = @At("HEAD"))
    private void chrono$advanceVirtualRainPhase(
            LightTexture lightTex, float partialTick,
            double camX, double camY, double camZ,
            CallbackInfo ci) {
        long now = System.nanoTime();
        if (chrono$lastAdvanceNanos == 0L) {
            chrono$lastAdvanceNanos = now;
            return;
        }
        double deltaSec = (now - chrono$lastAdvanceNanos) / 1_000_000_000.0;
        // The timestamp is stored before the pause check, so time spent paused is not counted as
        // one large delta on resume.
        chrono$lastAdvanceNanos = now;

        if (TimeFreezeHelper.isClientTimePaused()) return;      // frozen - don't advance
        if (deltaSec <= 0.0) return;
        if (deltaSec > MAX_REAL_DELTA_SEC) deltaSec = MAX_REAL_DELTA_SEC;

        float rate         = ChronoTickrate.getEffectiveClientTickrate();
        // At 20 Hz with a 50 ms frame: 0.05 * 20 * 0.5 = 0.5 units of phase. With the 0.25 s cap,
        // one frame at 20 Hz adds at most 2.5.
        double advance     = deltaSec * rate * SLOW_BOOST;
        chrono$virtualRainPhase += advance;

        // Precision safety wrap: once the phase grows large, subtract an
        // integer multiple of 2^15 (keeps phase mod 2^15)
        if (chrono$virtualRainPhase > 1.0e9) {
            // The result lies in [0, 32768), and both the integer step and the fraction survive
            // the wrap. The 1e9 threshold stays below Integer.MAX_VALUE, so the int cast in the
            // redirect does not overflow first.
            chrono$virtualRainPhase -= 32768.0 * Math.floor(chrono$virtualRainPhase / 32768.0);
        }
    }


    /** At the getter that reads the renderer's tick counter, substitute our virtual phase. */
    @Redirect(
            method = "renderSnowAndRain(Lnet/minecraft/client/renderer/LightTexture;FDDD)V",
            at = @At(value = "FIELD",
                    target = "Lnet/minecraft/client/renderer/LevelRenderer;ticks:I",
                    opcode = org.objectweb.asm.Opcodes.GETFIELD))
    private int chrono$virtualTicksGetter(LevelRenderer self) {
        // Math.floor matches the fraction taken in chrono$rewritePartialTick, so integer step plus
        // fraction always equals the phase.
        return (int) Math.floor(chrono$virtualRainPhase);
    }

    /**
     * Replace vanilla's {@code partialTick} with the fractional part of
     * our virtual phase, so the animation interpolates between the
     * integer steps returned above. When paused: 0.
     */
    @ModifyVariable(
            method = "renderSnowAndRain(Lnet/minecraft/client/renderer/LightTexture;FDDD)V",
            at = @At("HEAD"),
            ordinal = 0,
            argsOnly = true)
    private float chrono$rewritePartialTick(float partialTick) {
        if (TimeFreezeHelper.isClientTimePaused()) return 0f;
        // Example: a phase of 1234.75 gives 0.75. The phase does not advance while paused, so the
        // integer step also stays put.
        double frac = chrono$virtualRainPhase - Math.floor(chrono$virtualRainPhase);
        return (float) frac;
    }
}
