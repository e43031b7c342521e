package chrono.mixin.common;

import chrono.time.ChronoTickrate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Living counterpart of EntityLerpPauseMixin.
// Also pins the living body/head rotation pairs so the render interpolation stops.
@Mixin(value = LivingEntity.class, priority = 1100)
public abstract class LivingEntityLerpPauseMixin {

    // Re-pin the old values after the living lerp methods.
    @Inject(method = "lerpTo(DDDFFIZ)V", at = @At("RETURN"))
    private void chrono$pinOldAfterLivingLerpTo(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport, CallbackInfo ci) { chrono$pinIfFrozen(); }

    /**
     * lerpHeadTo takes no position, but it still runs the full pin. Position, rotation and both
     * living pairs are all re-pinned after it.
     */
    @Inject(method = "lerpHeadTo(FI)V", at = @At("RETURN"))
    private void chrono$pinOldAfterLerpHeadTo(float yHeadRot, int lerpHeadSteps, CallbackInfo ci) {
        chrono$pinIfFrozen();
    }

    /**
     * Same rules as EntityLerpPauseMixin: a null level does nothing, freeze targets are pinned
     * even when whitelisted, and the whitelist only exempts an entity from the global pause.
     */
    private void chrono$pinIfFrozen() {
        LivingEntity self  = (LivingEntity)(Object) this;
        Level level        = self.m_9236_();
        if (level == null) return;

        boolean globallyPaused     = level.f_46443_ ? ChronoTickrate.isEffectivelyPausedClient() : ChronoTickrate.isEffectivelyPausedServer();
        boolean individuallyFrozen = ChronoTickrate.isFreezeTarget(self);
        if (!globallyPaused && !individuallyFrozen) return;
        if (!individuallyFrozen) {
            boolean whitelisted = level.f_46443_ ? ChronoTickrate.isWhitelistedClient(self.m_20148_()) : ChronoTickrate.isWhitelistedServer(self.m_20148_());
            if (whitelisted) return;
        }

        // Pin position and rotation old values, then the body and head
        // yaw pairs too, so render interpolation has no delta.
        self.f_19790_ = self.m_20185_();
        self.f_19791_ = self.m_20186_();
        self.f_19792_ = self.m_20189_();
        self.f_19854_ = self.m_20185_();
        self.f_19855_ = self.m_20186_();
        self.f_19856_ = self.m_20189_();
        self.f_19859_ = self.m_146908_();
        self.f_19860_ = self.m_146909_();

        // Each first field takes the second's value, leaving these pairs equal so their
        // interpolation has no delta.
        self.f_20884_ = self.f_20883_;
        self.f_20886_ = self.f_20885_;
    }
}
