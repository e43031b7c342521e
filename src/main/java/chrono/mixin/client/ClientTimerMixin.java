package chrono.mixin.client;

import net.minecraft.client.Timer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects a handler at the head of Timer.advanceTime and shadows the Timer's f_92521_ field as
 * mutable, but the handler reads and writes nothing, so the timer runs unchanged.
 */
@Mixin(Timer.class)
public abstract class ClientTimerMixin {

    @Shadow @Final @Mutable
    private float f_92521_;

    @Inject(method = "advanceTime(J)I", at = @At("HEAD"))
    private void chrono$syncTickrate(long time, CallbackInfoReturnable<Integer> cir) {
    }
}
