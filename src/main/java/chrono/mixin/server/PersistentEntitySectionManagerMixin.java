package chrono.mixin.server;

import chrono.time.core.TimeContext;
import chrono.time.core.helper.TimeFreezeHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for the PersistentEntitySectionManager class in Minecraft.
 * This mixin provides functionality to freeze the entity manager when time generation is paused.
 * <p>
 * The mixin targets the generic type of the PersistentEntitySectionManager.
 *
 * @param <T> The entity type of the manager
 * @see PersistentEntitySectionManager
 */
@Mixin(value = PersistentEntitySectionManager.class)
public abstract class PersistentEntitySectionManagerMixin<T> {
    /**
     * Injects at the head of the tick method.
     * If time is paused at the current level, this method will cancel the tick operation.
     * <p>
     * The @Inject annotation is used to modify the target method by executing additional code.
     * In this case, the code is injected at the beginning (HEAD) of the tick method.
     *
     * @param ci - A CallbackInfo instance used to cancel the target method.
     */
    @Inject(at = @At("HEAD"), method = "tick", cancellable = true)
    private void freezeEntityManager(CallbackInfo ci) {
        // The level comes from TimeContext.get(), not from this manager. The result depends on
        // which level that context holds while tick runs.
        ServerLevel level = TimeContext.get();
        if (TimeFreezeHelper.isTimePaused(level)) {
            // Cancelling skips the manager's whole tick for this call, not just part of it.
            ci.cancel();
        }
    }
}
