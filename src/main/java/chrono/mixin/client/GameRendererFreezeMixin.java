package chrono.mixin.client;

import chrono.time.ChronoTickrate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels the field-of-view tick in GameRenderer while the client is effectively paused, but only
 * when the camera entity, read from the shadowed Minecraft instance, is an AbstractClientPlayer.
 * Any other camera keeps ticking its field of view.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererFreezeMixin {

    @Shadow @Final Minecraft f_109059_;

    @Inject(method = "tickFov()V", at = @At("HEAD"), cancellable = true)
    private void chrono$freezeFovTick(CallbackInfo ci) {
        Entity camera = this.f_109059_.m_91288_();
        if (!(camera instanceof AbstractClientPlayer)) return;
        if (ChronoTickrate.isEffectivelyPausedClient())
            ci.cancel();
    }
}
