package chrono.mixin.client;

import chrono.time.ChronoTickrate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Lengthens the interpolation step count passed into Entity.lerpTo on the client when the
 * effective tick rate is below 20. It applies to any non-player entity, including living ones,
 * which EntityClientLerpSlowMixin leaves to the vanilla lerp. Each excluded case returns the
 * original count unchanged.
 */
@Mixin(Entity.class)
public abstract class LerpStretchSlowMixin {

    @ModifyVariable(
            method = "lerpTo(DDDFFIZ)V",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0
    )
    private int chrono$stretchEntityLerpSteps(int originalSteps) {
        return chrono$computeStretched(originalSteps);
    }

    private int chrono$computeStretched(int originalSteps) {
        // Zero or negative counts pass through untouched.
        if (originalSteps <= 0) return originalSteps;

        Entity self = (Entity) (Object) this;

        if (self instanceof Player) {
            return originalSteps;
        }

        Level level = self.m_9236_();
        if (level == null || !level.f_46443_) return originalSteps;

        if (ChronoTickrate.isImmuneEntity(self)) return originalSteps;

        if (ChronoTickrate.isEffectivelyPausedClient() || ChronoTickrate.isFreezeTarget(self)) {
            return originalSteps;
        }

        float clientRate = ChronoTickrate.getEffectiveClientTickrate();
        if (clientRate >= 19.9999f) return originalSteps;

        // Scale interpolation steps by how much slower than 20 TPS the client runs
        float ratio = ChronoTickrate.DEFAULT_TICKRATE / clientRate;
        // With a client rate of 5 and the default of 20, the ratio is 4, so 2 steps become 8.
        // Math.max ensures rounding never yields fewer steps than were given.
        int stretched = Math.round(originalSteps * ratio);
        return Math.max(originalSteps, stretched);
    }
}
