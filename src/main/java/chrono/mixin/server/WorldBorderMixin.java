package chrono.mixin.server;

import chrono.time.core.TimeContext;
import chrono.time.core.helper.TimeFreezeHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.border.WorldBorder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * This mixin modifies the behavior of the WorldBorder tick method.
 * It provides functionality to freeze the border when time generation is paused.
 * @see WorldBorder
 */
@Mixin(value = WorldBorder.class)
public abstract class WorldBorderMixin {
    /**
     * Injects at the head of the tick method.
     * If time is paused at the current level, this method will cancel the tick operation.
     * <p>
     * The @Inject annotation is used to modify the target method by executing additional code.
     * In this case, the code is injected at the beginning (HEAD) of the tick method.
     * @param ci - A CallbackInfo instance used to cancel the target method.
     */
    @Inject(at = @At("HEAD"), method = "tick", cancellable = true)
    private void freezeBorder(CallbackInfo ci){
        // The level is taken from TimeContext.get(), not from this border. The outcome depends on
        // which level that context holds when tick runs.
        ServerLevel level = TimeContext.get();
        if (TimeFreezeHelper.isTimePaused(level)) {
            // The whole border tick is skipped while paused.
            ci.cancel();
        }
    }

}
