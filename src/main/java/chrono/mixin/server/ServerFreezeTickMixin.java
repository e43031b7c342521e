/*
 * Holds server-side freeze mixins as nested classes; the one here halts the End dragon fight's
 * per-tick update while its level is frozen.
 */
package chrono.mixin.server;

import chrono.time.core.helper.TimeFreezeHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.dimension.end.EndDragonFight;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ServerFreezeTickMixin {


    @Mixin(EndDragonFight.class)
    public static abstract class EndDragonFightMixin {
        /**
         * The fight's own level, shadowed so the freeze check runs against it rather than some
         * other level.
         */
        @Shadow @Final private ServerLevel f_64061_;

        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            // A null position is passed, so this is a level-wide check, as with tickBlockEntities
            // in FreezeTickMixin.
            TimeFreezeHelper.cancelIfFrozen(this.f_64061_, null, ci);
        }
    }
}
