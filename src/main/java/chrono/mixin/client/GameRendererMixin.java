/*
 * Drives the PauseTimeData shader from GameRenderer. During render, at each bindWrite call, an
 * active shader is rendered with the current paused state, and an inactive one causes the stored
 * handler to be cleared. On resize, the new size is forwarded to the shader. Both hooks go through
 * handleShaderOperations, which skips the work when there is no handler or the handler has no
 * shader.
 */
package chrono.mixin.client;

import chrono.time.client.shader.ShaderHandler;
import chrono.time.core.data.PauseTimeData;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    @Unique
    private void handleShaderOperations(PauseTimeData data, Consumer<ShaderHandler> operation) {
        ShaderHandler shaderHandler = data.getShaderHandler();
        if (shaderHandler != null && shaderHandler.shader() != null) {
            operation.accept(shaderHandler);
        }
    }

    /**
     * The INVOKE point has no ordinal, so the handler runs before every bindWrite(Z) call in
     * render.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/pipeline/RenderTarget;bindWrite(Z)V"))
    private void renderShader(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        PauseTimeData.get(level).ifPresent(data ->
                handleShaderOperations(data, shaderHandler -> {
                    if (shaderHandler.shader().active) {
                        // Blend and depth test are turned off and the texture matrix is reset
                        // before the handler renders, so state left from earlier drawing does not
                        // apply to it.
                        RenderSystem.disableBlend();
                        RenderSystem.disableDepthTest();
                        RenderSystem.resetTextureMatrix();

                        shaderHandler.render(tickDelta, data.isTimePaused());
                    } else {
                        // Clearing the handler means ClientPacketHandler.handleShaderSetup will
                        // build a fresh one on its next call.
                        data.setShaderHandler(null);
                    }
                })
        );
    }

    @Inject(method = "resize", at = @At("HEAD"))
    private void resizeShader(int width, int height, CallbackInfo ci) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // Makes the same m_110025_ call that setup makes, with the new width and height.
        PauseTimeData.get(level).ifPresent(data ->
                handleShaderOperations(data, shaderHandler ->
                        shaderHandler.shader().getShader().m_110025_(width, height)));
    }
}
