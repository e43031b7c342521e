package chrono.mixin.common;

import chrono.time.ChronoTickrate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Companion to {@code PauseWhitelistEntityTickMixin}: that one cancels
 * the entity's tick in {@code Level.guardEntityTick};
 * this one catches every vanilla path that writes
 * {@code xOld/yOld/zOld}/{@code yRotO}/{@code xRotO} alongside the live
 * position.
 *
 * <p>Priority 1100 makes chrono's @Inject run AFTER other mods'
 * injections, so we always re-pin the old-pos at the very end of the
 * method body, overwriting whatever lerp the other mod applied.</p>
 */
@Mixin(value = Entity.class, priority = 1100)
public abstract class EntityLerpPauseMixin {

    /**
     * Every hook runs at RETURN, so the pin overwrites whatever the method just wrote. None of the
     * hooks change the method's arguments.
     */
    @Inject(method = "lerpTo(DDDFFIZ)V", at = @At("RETURN"))
    private void chrono$pinOldAfterLerpTo(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport, CallbackInfo ci) { chrono$pinIfFrozen(); }

    @Inject(method = "absMoveTo(DDDFF)V", at = @At("RETURN"))
    private void chrono$pinOldAfterAbsMoveToFull(double x, double y, double z, float yRot, float xRot, CallbackInfo ci) { chrono$pinIfFrozen(); }

    @Inject(method = "absMoveTo(DDD)V", at = @At("RETURN"))
    private void chrono$pinOldAfterAbsMoveToShort(double x, double y, double z, CallbackInfo ci) { chrono$pinIfFrozen(); }

    @Inject(method = "moveTo(DDD)V", at = @At("RETURN"))
    private void chrono$pinOldAfterMoveToXyz(double x, double y, double z, CallbackInfo ci) { chrono$pinIfFrozen(); }

    @Inject(method = "moveTo(DDDFF)V", at = @At("RETURN"))
    private void chrono$pinOldAfterMoveToXyzRot(double x, double y, double z, float yRot, float xRot, CallbackInfo ci) { chrono$pinIfFrozen(); }

    @Inject(method = "moveTo(Lnet/minecraft/world/phys/Vec3;)V", at = @At("RETURN"))
    private void chrono$pinOldAfterMoveToVec3(Vec3 vec, CallbackInfo ci) { chrono$pinIfFrozen(); }

    @Inject(method = "moveTo(Lnet/minecraft/core/BlockPos;FF)V", at = @At("RETURN"))
    private void chrono$pinOldAfterMoveToBlockPos(BlockPos pos, float yRot, float xRot, CallbackInfo ci) { chrono$pinIfFrozen(); }

    /**
     * Rules: a null level does nothing. An individual freeze target is always pinned, even when
     * whitelisted. The whitelist only exempts an entity from the global pause.
     */
    private void chrono$pinIfFrozen() {
        Entity self  = (Entity)(Object) this;
        Level level  = self.m_9236_();
        if (level == null) return;

        // f_46443_ selects between the client and the server pause state, so each side decides by
        // its own state.
        boolean globallyPaused = level.f_46443_
                ? ChronoTickrate.isEffectivelyPausedClient()
                : ChronoTickrate.isEffectivelyPausedServer();
        boolean individuallyFrozen = ChronoTickrate.isFreezeTarget(self);
        if (!globallyPaused && !individuallyFrozen) return;

        if (!individuallyFrozen) {
            boolean whitelisted = level.f_46443_
                    ? ChronoTickrate.isWhitelistedClient(self.m_20148_())
                    : ChronoTickrate.isWhitelistedServer(self.m_20148_());
            if (whitelisted) return;
        }

        // Collapse pos and old-pos to the current live value so
        // (pos - old) = 0, yielding a stationary interpolation and
        // matching old/current rotation endpoints.
        self.f_19790_ = self.m_20185_();
        // Both triples take the same values from m_20185_, m_20186_ and m_20189_, so they hold
        // identical coordinates afterwards.
        self.f_19791_ = self.m_20186_();
        self.f_19792_ = self.m_20189_();
        self.f_19854_ = self.m_20185_();
        self.f_19855_ = self.m_20186_();
        self.f_19856_ = self.m_20189_();
        self.f_19859_ = self.m_146908_();
        self.f_19860_ = self.m_146909_();
    }
}
