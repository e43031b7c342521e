/*
 * Cancels a block state's random tick at its head whenever the block's position is frozen, so no
 * random-tick behaviour runs there.
 */
package chrono.mixin.server;

import chrono.time.core.helper.TimeFreezeHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateMixin {
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void onRandomTick(ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // Like BlockMixin, this tests only the position's frozen state, not a level-wide pause, so
        // random ticks outside frozen regions go on as normal.
        if (TimeFreezeHelper.isPositionFrozen(level, pos.m_252807_())) {
            ci.cancel();
        }
    }
}
