package chrono.mixin.client;

import chrono.time.core.config.TimerConfig;
import chrono.time.core.util.ITime;
import chrono.time.core.util.TickrateUtil;

import java.util.Iterator;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.Tickable;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TextureManager.class)
@SuppressWarnings("unused")
public class TextureManagerMixin {
    @Shadow
    @Final
    private Set<Tickable> f_118469_;

    // Runs only when a level is loaded, its dimension has a timer and the local player is
    // excluded. The vanilla tick is replaced by getTime() passes over every tickable, capped at
    // 10, or 500 when disableTickrateLimit is set.
    @Inject(
            at = @At("HEAD"),
            method = "tick",
            cancellable = true
    )
    private void tick(CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null && TickrateUtil.hasDimensionTimer(mc.f_91073_.m_46472_())) {
            if(TickrateUtil.isExcluded(mc.f_91074_)) {
                ci.cancel();

                // Zero or negative ticks mean no texture advances this call.
                int ticks = ((ITime) mc.f_91073_).getTime();
                int limit = TimerConfig.disableTickrateLimit.get() ? 500 : 10;
                for(int i = 0; i < Math.min(limit, ticks); ++i) {
                    Iterator<Tickable> iterator = this.f_118469_.iterator();

                    while (iterator.hasNext()) {
                        Tickable tickable = iterator.next();
                        tickable.m_7673_();
                    }
                }
            }
        }
    }
}
