package chrono.mixin.server;

import chrono.time.core.TimeContext;
import chrono.time.core.helper.TimeFreezeHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.raid.Raids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin class for the Raids class in Minecraft.
 * This mixin provides functionality to freeze raids when time generation is paused.
 * @see Raids
 */
@Mixin(value = Raids.class)
public abstract class RaidsMixin {
    /**
     * Injects at the head of the tick method.
     * If time is paused at the current level, this method will cancel the tick operation.
     * <p>
     * The @Inject annotation is used to modify the target method by executing additional code.
     * In this case, the code is injected at the beginning (HEAD) of the tick method.
     * @param ci - A CallbackInfo instance used to cancel the target method.
     */
    @Inject(at = @At("HEAD"), method = "tick", cancellable = true)
    private void freezeRaids(CallbackInfo ci) {
        // As with the entity manager, the level comes from TimeContext.get() rather than from this
        // instance. The answer follows whatever level that context holds during tick.
        ServerLevel level = TimeContext.get();
        if (TimeFreezeHelper.isTimePaused(level)) {
            // The whole raid tick is skipped while paused.
            ci.cancel();
        }
    }
}
