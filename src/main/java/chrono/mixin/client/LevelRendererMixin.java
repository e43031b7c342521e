/*
 * Replaces entity rendering for entities governed by a tick-rate timer, so their drawn position,
 * yaw and partial tick come from that timer's partialTick rather than the frame's tickDelta. An
 * entity's own timer takes precedence over its dimension's timer. Entities marked as excluded,
 * players under a dimension timer, and entities with no timer fall through to the vanilla method.
 */
package chrono.mixin.client;

import chrono.time.core.data.TickRateData;
import chrono.time.core.util.TickrateUtil;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
    @Shadow
    private ClientLevel f_109465_;
    @Final
    @Shadow
    private Minecraft f_109461_;
    @Final
    @Shadow
    private EntityRenderDispatcher f_109463_;

    @Inject(at = @At("HEAD"), method = "renderEntity", cancellable = true)
    private void renderEntity(Entity entity, double cameraX, double cameraY, double cameraZ, float tickDelta, PoseStack poseStack, MultiBufferSource bufferSource, CallbackInfo ci) {
        // The entity's own timer wins: vanilla rendering is cancelled and the entity is drawn here
        // at camera-relative coordinates, with each pair of position values and the yaw combined
        // through the timer's partialTick.
        if (TickrateUtil.hasTimer(entity)) {
            ci.cancel();

            TickRateData timer = TickrateUtil.getTimer(entity);
            float partialTick = timer.partialTick;
            double xo = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
            double yo = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
            double zo = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
            float yRot = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());

            this.f_109463_.m_114384_(entity, xo - cameraX, yo - cameraY, zo - cameraZ, yRot, partialTick, poseStack, bufferSource, this.f_109463_.m_114394_(entity, partialTick));
        } else if (TickrateUtil.hasDimensionTimer(f_109465_.m_46472_())) {
            if (!TickrateUtil.isExcluded(entity)) {
                // Players are skipped even when not excluded; returning without cancelling leaves
                // them to vanilla rendering with the frame's tickDelta.
                if(entity instanceof Player) {
                    return;
                }

                ci.cancel();

                // The timer is looked up by the entity's own level dimension, while the check
                // above used the renderer's level; the draw call then mirrors the entity-timer
                // branch.
                TickRateData timer = TickrateUtil.getDimensionTimer(entity.m_9236_().m_46472_());
                float partialTick = timer.partialTick;
                double xo = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
                double yo = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
                double zo = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
                float yRot = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());

                this.f_109463_.m_114384_(entity, xo - cameraX, yo - cameraY, zo - cameraZ, yRot, partialTick, poseStack, bufferSource, this.f_109463_.m_114394_(entity, partialTick));
            }
        }
    }
}
