/*
 * Keeps weather from acting on blocks in a frozen region by cancelling Block's precipitation
 * handling before it runs.
 */
package chrono.mixin.server;

import chrono.time.core.helper.TimeFreezeHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Block.class)
public abstract class BlockMixin {
    @Inject(method = "handlePrecipitation", at = @At("HEAD"), cancellable = true)
    private void onHandlePrecipitation(BlockState state, Level level, BlockPos pos, Biome.Precipitation precipitation, CallbackInfo ci) {
        // Only a frozen position cancels the call; everywhere else the vanilla precipitation
        // handling runs unchanged, and no whole-level pause is checked here.
        if (TimeFreezeHelper.isPositionFrozen(level, pos.m_252807_())) {
            ci.cancel();
        }
    }
}
