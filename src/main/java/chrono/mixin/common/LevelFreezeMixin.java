package chrono.mixin.common;

import chrono.time.TimeFreezeHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// 1)	Level.tickBlockEntities - block entities don't tick while paused.
// 2)	Level.shouldTickBlocksAt - reports false while paused.
// 3)	Level.isRainingAt - a paused world is treated as not raining.
@Mixin(Level.class)
public abstract class LevelFreezeMixin {

    // when paused, skip the whole method - including all tickable BE calls
    @Inject(method = "tickBlockEntities()V", at = @At("HEAD"), cancellable = true)
    private void chrono$freezeTickBlockEntities(CallbackInfo ci) {
        Level self = (Level)(Object) this;
        if (TimeFreezeHelper.isTimePaused(self)) ci.cancel();
    }

    // no block ticking anywhere while paused.
    @Inject(method = "shouldTickBlocksAt(J)Z",
            at = @At("HEAD"), cancellable = true)
    private void chrono$freezeShouldTickBlocksAt(long packedChunkPos, CallbackInfoReturnable<Boolean> cir) {
        Level self = (Level)(Object) this;
        // Returning at HEAD skips vanilla's check entirely. When not paused, the method runs
        // unchanged.
        if (TimeFreezeHelper.isTimePaused(self)) cir.setReturnValue(false);
    }

    // no rain at any position while paused.
    @Inject(method = "isRainingAt(Lnet/minecraft/core/BlockPos;)Z",
            at = @At("HEAD"), cancellable = true)
    private void chrono$freezeIsRainingAt(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        Level self = (Level)(Object) this;
        // Only the answer is overridden and the level's weather state is not touched, so results
        // revert to vanilla's once the pause ends.
        if (TimeFreezeHelper.isTimePaused(self)) cir.setReturnValue(false);
    }
}
