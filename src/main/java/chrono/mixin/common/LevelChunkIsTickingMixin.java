/*
 * Makes the chunk answer that no position is ticking while its owning level's time is paused;
 * otherwise vanilla's answer stands.
 */
package chrono.mixin.common;

import chrono.time.TimeFreezeHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Reports every position in the chunk as not ticking while its level is paused.
@Mixin(LevelChunk.class)
public abstract class LevelChunkIsTickingMixin {

    /**
     * The level that owns this chunk, which is the one whose pause state decides the answer.
     */
    @Shadow @Final
    Level f_62776_;

    @Inject(method = "isTicking(Lnet/minecraft/core/BlockPos;)Z",
            at = @At("HEAD"), cancellable = true)
    private void chrono$freezeChunkTicking(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        if (TimeFreezeHelper.isTimePaused(f_62776_)) {
            // Setting the return value ends the method early with false; when the level isn't
            // paused, nothing is set and vanilla computes the result.
            cir.setReturnValue(false);
        }
    }
}
