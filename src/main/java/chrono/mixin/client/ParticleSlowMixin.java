package chrono.mixin.client;

import chrono.time.ChronoTickrate;
import chrono.time.TimeFreezeHelper;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Freezes particle ticking while paused and slows it below 20 Hz.
 */
@Mixin(Particle.class)
public abstract class ParticleSlowMixin {

    @Shadow protected double f_107212_, f_107213_, f_107214_;
    @Shadow protected double f_107209_, f_107210_, f_107211_;
    @Shadow protected double f_107215_, f_107216_, f_107217_;

    // NaN sentinel so we can lazily seed the per-instance offset on the
    // first tick - the seed uses a nanoTime-derived value so each particle
    // starts at a different phase of the accumulator cycle rather than
    // sharing a lockstep cadence with its siblings.
    @Unique private float chrono$tickAccumulator = Float.NaN;

    /**
     * Particle slow-down. Rules:
     *
     * <ul>
     *   <li><b>paused</b>: standard freeze - cancel, sync old-pos so the
     *       next render doesn't interpolate between pose shifts.</li>
     *   <li><b>rate</b> [20, +∞) Hz: vanilla path unchanged.</li>
     *   <li><b>rate</b> below 20 Hz: we accumulate {@code rate/20} per tick
     *       and only let vanilla tick when the accumulator hits 1.0.
     *       On the skipped ticks the particle moves along its current
     *       velocity scaled by {@code rate/20}, with old-pos pinned to the
     *       new position.</li>
     * </ul>
     */
    @Inject(method = "tick()V", at = @At("HEAD"), cancellable = true)
    private void chrono$slowGateParticle(CallbackInfo ci) {
        // The pause branch runs before the seeding below, so a particle that has only seen paused
        // ticks keeps its NaN accumulator.
        if (TimeFreezeHelper.isClientTimePaused()) {
            // Copying the live triple into the old triple means the next render sees no movement
            // between the two.
            f_107209_ = f_107212_;
            f_107210_ = f_107213_;
            f_107211_ = f_107214_;
            ci.cancel();
            return;
        }

        float rate = ChronoTickrate.getEffectiveClientTickrate();

        // Only the sub-vanilla path needs to special-case. Faster
        // rates (> 20 Hz) run vanilla's tick() unmodified.
        if (rate >= 19.9999f) return;

        // Lazily seed the per-particle counter from the current nanos
        // so each particle starts at a pseudorandom phase
        // within the cycle. Keeps bursts from ticking in lockstep.
        if (Float.isNaN(chrono$tickAccumulator)) {
            // The low 16 bits of nanoTime divided by 65536 give a start in [0, 1). For example,
            // 0x8000 gives 0.5.
            chrono$tickAccumulator = (System.nanoTime() & 0xFFFF) / 65536f;
        }
        // At 10 Hz this adds 0.5, so vanilla's tick runs every second call. Above about 20 Hz the
        // accumulator is left untouched.
        chrono$tickAccumulator += rate / ChronoTickrate.DEFAULT_TICKRATE;
        if (chrono$tickAccumulator >= 1f) {
            chrono$tickAccumulator -= 1f;
            // Real tick - let vanilla run.
            return;
        }

        // Skipped - move pos forward along the current velocity scaled by
        // rate/20 and pin old-pos to it; the rest of vanilla's tick is skipped.
        double perFrameScale = rate / 20.0;
        // The velocity triple is only read here and stays unchanged on skipped ticks.
        double nx = f_107212_ + f_107215_ * perFrameScale;
        double ny = f_107213_ + f_107216_ * perFrameScale;
        double nz = f_107214_ + f_107217_ * perFrameScale;

        // Old and new positions end up equal, so render interpolation shows no motion inside a
        // skipped tick. At 10 Hz each skipped tick moves the particle by half its velocity.
        f_107209_ = nx;
        f_107210_ = ny;
        f_107211_ = nz;
        f_107212_ = nx;
        f_107213_ = ny;
        f_107214_ = nz;
        ci.cancel();
    }
}
