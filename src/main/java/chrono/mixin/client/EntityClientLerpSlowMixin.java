package chrono.mixin.client;

import chrono.time.ChronoProjectileGate;
import chrono.time.ChronoTickrate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * On the client, replaces the packet interpolation of non-living entities with a slowed one
 * whenever the effective tick rate is below full speed. The lerpTo hook records the target
 * position and a stretched step count, then cancels the vanilla call. Each tick head then moves
 * the entity one step toward that target. The four unique fields hold this pending move and are
 * shared only between these two hooks; a step count of 0 means no move is pending.
 */
@Mixin(Entity.class)
public abstract class EntityClientLerpSlowMixin {

    @Unique private double chrono$packetLerpTargetX;
    @Unique private double chrono$packetLerpTargetY;
    @Unique private double chrono$packetLerpTargetZ;
    @Unique private int chrono$packetLerpSteps;

    @Inject(method = "lerpTo(DDDFFIZ)V", at = @At("HEAD"), cancellable = true)
    private void chrono$interceptLerpTo(double x, double y, double z, float yaw, float pitch,
                                        int steps, boolean teleport, CallbackInfo ci) {
        Entity self = (Entity) (Object) this;

        if (self instanceof LivingEntity) return;
        if (self instanceof Player) return;

        Level level = self.m_9236_();
        if (level == null || !level.f_46443_) return;

        if (ChronoTickrate.isImmuneEntity(self)) return;

        // A frozen or paused entity drops any pending move, aborts interpolation and ignores the
        // packet position entirely.
        if (ChronoTickrate.isEffectivelyPausedClient() || ChronoTickrate.isFreezeTarget(self)) {
            chrono$packetLerpSteps = 0;
            ChronoProjectileGate.abortLerp(self);
            self.m_146867_();
            ci.cancel();
            return;
        }

        float clientRate = ChronoTickrate.getEffectiveClientTickrate();
        // The tolerance treats float noise around 20 as full speed and keeps the vanilla lerp; a
        // pending stretched move is dropped so the tick hook does not pull against it.
        if (clientRate >= 19.9999f) {
            chrono$packetLerpSteps = 0;
            return;
        }

        // Spread the packet movement over more ticks when the client runs slower than 20 TPS
        float ratio = ChronoTickrate.DEFAULT_TICKRATE / clientRate;
        int stretched = Math.max(1, Math.round(steps * ratio));

        chrono$packetLerpTargetX = x;
        chrono$packetLerpTargetY = y;
        chrono$packetLerpTargetZ = z;
        chrono$packetLerpSteps = stretched;

        // Rotation is applied at once; only position is spread over the stretched steps.
        self.m_146922_(yaw);
        self.m_146926_(pitch);

        ci.cancel();
    }

    @Inject(method = "tick()V", at = @At("HEAD"))
    private void chrono$onTickHead(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;

        if (self instanceof LivingEntity) return;
        if (self instanceof Player) return;

        Level level = self.m_9236_();
        if (level == null || !level.f_46443_) return;

        if (ChronoTickrate.isEffectivelyPausedClient() || ChronoTickrate.isFreezeTarget(self)) {
            chrono$packetLerpSteps = 0;
            return;
        }

        // Each tick covers 1/steps of the remaining distance, so progress is linear: a target 6
        // blocks away with 3 steps moves 2, then 2 of the remaining 4, then the last 2.
        if (chrono$packetLerpSteps > 0) {
            double currentX = self.m_20185_();
            double currentY = self.m_20186_();
            double currentZ = self.m_20189_();

            double dx = (chrono$packetLerpTargetX - currentX) / chrono$packetLerpSteps;
            double dy = (chrono$packetLerpTargetY - currentY) / chrono$packetLerpSteps;
            double dz = (chrono$packetLerpTargetZ - currentZ) / chrono$packetLerpSteps;

            self.m_6034_(currentX + dx, currentY + dy, currentZ + dz);

            chrono$packetLerpSteps--;
        }
    }
}
