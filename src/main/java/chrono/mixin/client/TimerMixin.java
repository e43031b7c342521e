package chrono.mixin.client;

import chrono.time.core.data.PauseTimeData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Timer;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin class for modifying the behavior of the {@link Timer} class.
 * It injects custom logic to modify the tickrate based on the paused time data of the client's level.
 */
@Mixin(Timer.class)
public abstract class TimerMixin {
    /**
     * Overwritten on each advanceTime call while the level's pause data has a positive tickrate;
     * otherwise it keeps whatever value it last held.
     */
    @Shadow @Final @Mutable private float f_92521_;

    /**
     * Injects custom logic at the beginning of the {@link Timer#advanceTime(long)} method.
     * This method sets the milliseconds per tick of the timer based on the paused time data of the client's level.
     */
    @Inject(method = "advanceTime", at = @At("HEAD"))
    private void modifyTickrate(long time, CallbackInfoReturnable<Integer> cir) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;

        if(level == null) return;

        PauseTimeData.get(level).ifPresent(data -> {
            float tickrate = data.getTickrate();
            // A zero or negative tickrate is skipped, which also keeps the division below from
            // dividing by zero.
            if(tickrate > 0) {
                // Set at HEAD, so the current advanceTime call already uses it. Tickrate 20 gives
                // 50.0 and tickrate 40 gives 25.0.
                this.f_92521_ = (1000.0F/ tickrate);
            }
        });
    }
}
