package chrono.mixin.client;

import chrono.time.ChronoProjectileGate;
import chrono.time.ChronoTickrate;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gates client-side entity ticking through ChronoTickrate by hooking both ends of
 * ClientLevel.tickNonPassenger. At the head, a non-immune entity skips its tick when the client is
 * paused or the entity is a freeze target. At the return, a sped-up entity gets the extra ticks
 * that ChronoTickrate hands out for it.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelFreezeMixin {

    @Inject(method = "tickNonPassenger(Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
    private void chrono$gateClientNonPassengerTick(Entity entity, CallbackInfo ci) {
        if (entity == null) {
            return;
        }
        if (ChronoTickrate.isImmuneEntity(entity)) {
            return;
        }
        // Pending interpolation is aborted and m_146867_ is called before the vanilla tick is
        // cancelled.
        if (ChronoTickrate.isEffectivelyPausedClient() || ChronoTickrate.isFreezeTarget(entity)) {
            ChronoProjectileGate.abortLerp(entity);
            entity.m_146867_();
            ci.cancel();
        }
    }

    @Inject(method = "tickNonPassenger(Lnet/minecraft/world/entity/Entity;)V", at = @At("RETURN"))
    private void chrono$extraClientTicks(Entity entity, CallbackInfo ci) {
        if (entity == null || entity.m_213877_()) {
            return;
        }

        // A cheap global check comes first, so the per-entity popExtraTicks lookup runs only when
        // some entity has extra ticks.
        if (!ChronoTickrate.hasAnyExtraTicks()) {
            return;
        }

        if (ChronoTickrate.isImmuneEntity(entity)) {
            return;
        }

        // Run additional ticks for entities that are sped up
        int extra = ChronoTickrate.popExtraTicks(entity);
        for (int i = 0; i < extra; i++) {
            if (entity.m_213877_()) {
                return;
            }
            entity.m_146867_();
            entity.f_19797_++;
            entity.m_8119_();
            if (entity.m_213877_()) {
                return;
            }
        }
    }
}
