/*
 * Intercepts Forge's pre and post client tick hooks. While the level's PauseTimeData reports
 * paused, it cancels them and posts PausedClientTickEvent with the START or END phase in their
 * place. Listeners for ordinary client ticks therefore miss paused ticks, while listeners for the
 * paused event still get both phases. @Pseudo with remap off allows the target to be matched by
 * its plain name.
 */
package chrono.mixin.client;

import chrono.time.core.data.PauseTimeData;
import chrono.time.core.forge.event.PausedClientTickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(value = ForgeEventFactory.class, remap = false)
public class ForgeEventFactoryMixin {

    @Inject(method = "onPreClientTick", at = @At("HEAD"), cancellable = true)
    private static void freezePreClientTick(CallbackInfo ci) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        PauseTimeData.get(level).ifPresent(data -> {
            // clientTick runs when m_18695_() is true, as it is on the client thread. It runs before
            // the pause check, so a change it makes applies to this same tick.
            if (Minecraft.m_91087_().m_18695_()) data.clientTick();
            if (data.isTimePaused()) {
                ci.cancel();
                MinecraftForge.EVENT_BUS.post(new PausedClientTickEvent(TickEvent.Phase.START));
            }
        });
    }

    @Inject(method = "onPostClientTick", at = @At("HEAD"), cancellable = true)
    private static void freezePostClientTick(CallbackInfo ci) {
        // Unlike the pre hook, this never calls clientTick, so that update happens only in the pre
        // phase.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        PauseTimeData.get(level).ifPresent(data -> {
            if (data.isTimePaused()) {
                ci.cancel();
                MinecraftForge.EVENT_BUS.post(new PausedClientTickEvent(TickEvent.Phase.END));
            }
        });
    }
}
