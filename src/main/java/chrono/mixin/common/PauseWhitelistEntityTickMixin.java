package chrono.mixin.common;

import chrono.time.ChronoTickrate;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Level.class, priority = 1100)
public abstract class PauseWhitelistEntityTickMixin {

    /**
     * Affects every freeze target, whitelisted or not, and every non-whitelisted entity during a
     * global pause. Both sides tick each entity through guardEntityTick, so cancelling there skips
     * the whole tick, subclass ticks included.
     */
    @Inject(method = "guardEntityTick(Ljava/util/function/Consumer;Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
    private void chrono$freezeNonWhitelisted(Consumer<Entity> tick, Entity self, CallbackInfo ci) {
        Level level = self.m_9236_();
        // Entities with no level always tick normally.
        if (level == null) return;

        // Client and server each check their own pause state.
        boolean globallyPaused = level.f_46443_ ? ChronoTickrate.isEffectivelyPausedClient() : ChronoTickrate.isEffectivelyPausedServer();
        boolean individuallyFrozen = ChronoTickrate.isFreezeTarget(self);
        if (!globallyPaused && !individuallyFrozen) return; // nothing to freeze
        if (!individuallyFrozen) {
            boolean whitelisted = level.f_46443_ ? ChronoTickrate.isWhitelistedClient(self.m_20148_()) : ChronoTickrate.isWhitelistedServer(self.m_20148_());
            if (whitelisted) return; // whitelisted entities keep ticking during a global pause
        }

        // Freeze everything that vanilla would normally advance during tick:
        // copy the current position / rotation into the old values so render produces no delta,
        // zero velocity so the entity doesn't drift on resume, and skip the entity's tick (the cancel below).
        self.f_19790_ = self.m_20185_();
        self.f_19791_ = self.m_20186_();
        self.f_19792_ = self.m_20189_();
        self.f_19854_ = self.m_20185_();
        self.f_19855_ = self.m_20186_();
        self.f_19856_ = self.m_20189_();
        self.f_19859_ = self.m_146908_();
        self.f_19860_ = self.m_146909_();
        self.m_20256_(Vec3.f_82478_);

        // No vanilla tick code runs after these writes, so the pinned values and the zeroed
        // velocity are what render and resume will see.
        ci.cancel();
    }
}
