/*
 * Ties client sound to the level's pause-time data. Pitch is scaled by tickrate over 20. While
 * time is paused, each newly played sound without the "chrono" tag runs Channel::m_83677_ on every
 * playing channel whose sound also lacks the tag.
 */
package chrono.mixin.client;

import chrono.time.core.data.PauseTimeData;

import com.mojang.blaze3d.audio.Channel;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundEngine.class)
public abstract class SoundEngineMixin {

    /**
     * Gate for pauseSound; in this class it is only read.
     */
    @Unique
    private boolean soundPauseEnabled = true;

    // The engine's own map of playing sounds to their channels.
    @Shadow(aliases = "f_120226_")
    @Final
    private Map<SoundInstance, ChannelAccess.ChannelHandle> soundInstances;

    @Inject(method = "calculatePitch", at = @At("RETURN"), cancellable = true)
    private void modifyPitch(SoundInstance soundInstance, CallbackInfoReturnable<Float> cir) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // No level or no pause data leaves the vanilla pitch.
        if (level != null && !PauseTimeData.get(level).isEmpty()) {
            if (cir.getReturnValue() != null) {
                // At tickrate 10 a pitch of 1.0 becomes 0.5; at 40 it becomes 2.0.
                float pitch = PauseTimeData.get(level).get().getTickrate() / 20.0f * cir.getReturnValue();
                cir.setReturnValue(pitch);
            }
        }
    }

    @Inject(method = "play", at = @At("RETURN"))
    private void pauseSound(SoundInstance sound, CallbackInfo ci) {
        // An empty map means nothing is playing, so there is nothing to act on.
        if (this.soundPauseEnabled && !this.soundInstances.isEmpty()) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) {
                return;
            }
            PauseTimeData.get(level).ifPresent(data -> {
                if (data.isTimePaused()) {
                    String tag = "chrono";
                    // The tag test uses the string form of m_5891_(), so a tagged new sound skips
                    // the sweep and tagged playing sounds are left untouched.
                    boolean shouldPause = !sound.m_5891_().toString().contains(tag);
                    if (shouldPause) {
                        this.soundInstances.forEach((soundInstance, channel) -> {
                            if (!soundInstance.m_5891_().toString().contains(tag)) {
                                channel.m_120154_(Channel::m_83677_);
                            }
                        });
                    }
                }
            });
        }
    }
}
