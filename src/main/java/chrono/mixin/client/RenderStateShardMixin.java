/*
 * Replaces the glint texture animation with one driven by a static clock. The clock advances by
 * real elapsed time scaled to the level's tick rate and stands still while time is paused.
 */
package chrono.mixin.client;

import chrono.time.core.data.PauseTimeData;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderStateShard;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderStateShard.class)
public class RenderStateShardMixin {

    /**
     * Static clock state shared by every caller; -1 marks that no call has happened yet.
     */
    @Unique
    private static long chrono$lastRealMillis = -1L;
    @Unique
    private static double chrono$accumulatedMillis = 0.0D;

    @Inject(
            method = "setupGlintTexturing(F)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void onSetupGlintTexturing(float scale, CallbackInfo ci) {
        long currentRealMillis = Util.m_137550_();
        // On the first call both values start from the real clock, so the delta is 0 and there is
        // no jump.
        if (chrono$lastRealMillis == -1L) {
            chrono$lastRealMillis = currentRealMillis;
            chrono$accumulatedMillis = currentRealMillis;
        }
        long deltaReal = currentRealMillis - chrono$lastRealMillis;
        chrono$lastRealMillis = currentRealMillis;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        double multiplier = 1.0;
        if (level != null) {
            Optional<? extends PauseTimeData> dataOpt = PauseTimeData.get(level);
            if (dataOpt.isPresent()) {
                PauseTimeData data = dataOpt.get();
                if (data.isTimePaused()) {
                    multiplier = 0.0;
                } else {
                    float tickrate = data.getTickrate();
                    multiplier = tickrate / 20.0;
                }
            }
        }

        // With tickrate 10 the multiplier is 0.5, so 100 real milliseconds advance the clock by
        // 50; with no level or no pause data it runs at real speed.
        chrono$accumulatedMillis += deltaReal * multiplier;
        long targetMillis = (long) chrono$accumulatedMillis;
        // Each offset wraps into [0, 1): a clock of 55000 gives offsetX 0.5 and offsetY 25000 /
        // 30000, about 0.83.
        float offsetX = (targetMillis % 110000L) / 110000.0F;
        float offsetY = (targetMillis % 30000L) / 30000.0F;
        Matrix4f matrix4f = new Matrix4f().translation(-offsetX, offsetY, 0.0F)
                .rotate(Axis.f_252403_.m_252977_(10.0F))
                .scale(scale);
        RenderSystem.setTextureMatrix(matrix4f);
        // Cancelling skips the vanilla method body once this matrix is set.
        ci.cancel();
    }
}
