package chrono.mixin.common;

import chrono.time.core.helper.TimeFreezeHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * This mixin is used to inject custom logic into the Minecraft game's base classes to handle time freezing functionality.
 * <p>
 * The {@link FreezeTickMixin.LevelChunkMixin} class injects into the {@code isTicking} method of the {@link LevelChunk} class.
 * If the time is frozen or the position is marked as frozen, the method will return false, preventing ticking there.
 * </p>
 * <p>
 * The {@link FreezeTickMixin.LevelMixin} class injects into the {@code tickBlockEntities}, {@code shouldTickBlocksAt}
 * and {@code isRainingAt} methods of the {@link Level} class.
 * If the level or the position is frozen, block entities and blocks stop ticking and rain is disabled.
 * </p>
 *
 * @see LevelChunk
 * @see Level
 */
public class FreezeTickMixin {
    /**
     * The {@code LevelChunkMixin} class is a Mixin that modifies the behavior of the {@link LevelChunk} class.
     * <p>
     * This class injects custom behavior into the {@code isTicking} method of the {@link LevelChunk} class.
     * If the time is frozen or the position is marked as frozen, the {@code isTicking} method will return false.
     * </p>
     *
     */
    @Mixin(LevelChunk.class)
    public static abstract class LevelChunkMixin {
        /**
         * The chunk's level, used for both the pause check and the per-position check.
         */
        @Shadow @Final Level f_62776_;

        /**
         * Injects custom logic at the beginning of the {@code isTicking} method.
         * If the time is frozen or the position is marked as frozen, the method will return false.
         */
        @Inject(method = "isTicking", at = @At("HEAD"), cancellable = true)
        private void isTicking(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
            Level level = this.f_62776_;
            // Either condition alone is enough. Forcing false at HEAD skips the original isTicking
            // body entirely.
            if (TimeFreezeHelper.isTimePaused(level) || TimeFreezeHelper.isPositionFrozen(level, pos.m_252807_())) {
                cir.setReturnValue(false);
            }
        }
    }

    /**
     * The {@code LevelMixin} class is a Mixin that modifies the behavior of the {@link Level} class.
     * <p>
     * This class injects custom behavior into the {@code tickBlockEntities}, {@code shouldTickBlocksAt}
     * and {@code isRainingAt} methods of the {@link Level} class.
     * </p>
     *
     */
    @Mixin(Level.class)
    public static abstract class LevelMixin {

        /**
         * Injects custom logic at the beginning of the {@code tickBlockEntities} method.
         * If the level is frozen, the method will cancel execution, preventing block entities from ticking.
         */
        @Inject(method = "tickBlockEntities", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            // Double cast because the mixin class is not a Level at compile time.
            Level level = (Level) (Object) this;
            // Covers the whole block entity tick pass for this level at once; null is passed as
            // the second argument.
            TimeFreezeHelper.cancelIfFrozen(level, null, ci);
        }

        /**
         * Injects custom logic at the return of the {@code shouldTickBlocksAt} method.
         * If the source position is marked as frozen, the method will return false, preventing blocks at that position from ticking.
         */
        @Inject(method = "shouldTickBlocksAt(Lnet/minecraft/core/BlockPos;)Z",
                at = @At("RETURN"), cancellable = true)
        private void freezeTickBlock(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
            Level level = (Level) (Object) this;
            // Runs after the original result is computed, so it can only turn true into false. It
            // never makes a position tick that would not have ticked.
            if(level != null && TimeFreezeHelper.isPositionFrozen(level, pos.m_252807_())) {
                cir.setReturnValue(false);
            }
        }

        /**
         * Injects custom logic at the return of the {@code isRainingAt} method.
         * Ensures that weather effects, such as rain, are disabled during freeze effects.
         * If the source position is marked as frozen, the method will return false, stopping rain at that position.
         */
        @Inject(method = "isRainingAt", at = @At("RETURN"), cancellable = true)
        private void freezeTick(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
            Level level = (Level) (Object) this;
            // Same rule as shouldTickBlocksAt: a frozen position reports no rain, and any other
            // position keeps the original answer.
            if(level != null && TimeFreezeHelper.isPositionFrozen(level, pos.m_252807_())) {
                cir.setReturnValue(false);
            }
        }
    }
}
