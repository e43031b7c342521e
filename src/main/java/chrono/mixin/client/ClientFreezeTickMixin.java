/*
 * Groups client mixins that halt ticking while time is paused. Each nested class is a separate
 * mixin, and the outer class only holds them. Most handlers inject at the head of a tick method
 * and cancel it through TimeFreezeHelper, checking either the local player, the camera entity, a
 * given entity, or the client level. The render hooks do not cancel drawing: they replace the
 * partial tick with 0 so interpolated positions stop moving between frames. GameRenderer's tick is
 * cancelled as a whole, and the light texture, camera and held-item renderer are then updated by
 * hand.
 */
package chrono.mixin.client;

import chrono.time.core.helper.TimeFreezeHelper;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.tutorial.Tutorial;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ClientFreezeTickMixin {

    @Mixin(Tutorial.class)
    public abstract static class TutorialMixin {

        /**
         * Unlike GuiMixin, this handler asks shouldFreezeEntity first and only then calls
         * cancelIfFrozen with the local player.
         */
        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (TimeFreezeHelper.shouldFreezeEntity(player)) {
                TimeFreezeHelper.cancelIfFrozen(player, ci);
            }
        }
    }

    @Mixin(Gui.class)
    public abstract static class GuiMixin {

        /**
         * Injects only into the tick overload that takes a boolean, as the explicit descriptor
         * selects.
         */
        @Inject(method = "tick(Z)V", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            TimeFreezeHelper.cancelIfFrozen(player, ci);
        }
    }

    @Mixin(GameRenderer.class)
    public abstract static class GameRendererMixin {

        @Shadow
        public abstract void m_109089_(float pPartialTicks, long pNanoTime, PoseStack pPoseStack);

        @Shadow
        @Final
        public ItemInHandRenderer f_109055_;

        @Shadow
        @Final
        Minecraft f_109059_;
        @Shadow
        @Final
        private Camera f_109054_;

        @Shadow
        @Final
        private LightTexture f_109074_;

        /**
         * Mixin method to freeze the renderer tick when time is paused in a ClientLevel
         * This method cancels the tick operation if the time is paused, and ensures that
         * core game rendering components are updated.
         *
         * @param ci the callback info that allows the method to be cancelled
         */
        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            ClientLevel level = f_109059_.f_91073_;
            if (!TimeFreezeHelper.isTimePaused(level)) {
                return;
            }
            // Cancellation happens first, so the vanilla tick is skipped even if the manual
            // updates below throw.
            ci.cancel();
            // When m_91288_ returns null and a local player exists, the player is handed to
            // m_91118_. This gives the later steps an entity to work with.
            if (f_109059_.m_91288_() == null && f_109059_.f_91074_ != null) {
                f_109059_.m_91118_(f_109059_.f_91074_);
            }
            // Each component is null-checked and any exception is printed, so a failing update
            // does not stop the frozen frame.
            try {
                if (f_109074_ != null) {
                    f_109074_.m_109880_();
                }
                if (f_109054_ != null) {
                    f_109054_.m_90565_();
                }
                if (f_109055_ != null) {
                    f_109055_.m_109311_();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Only player camera entities are checked. For any other camera entity, the field of view
         * keeps updating.
         */
        @Inject(method = "tickFov", at = @At("HEAD"), cancellable = true)
        private void freezeTickFov(CallbackInfo ci) {
            Entity entity = f_109059_.m_91288_();
            if (entity instanceof AbstractClientPlayer) {
                TimeFreezeHelper.cancelIfFrozen(entity, ci);
            }
        }
    }

    @Mixin(ParticleEngine.class)
    public abstract static class ParticleFreezeMixin {

        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeParticleLogic(CallbackInfo ci) {
            // Particle logic stops for the whole level, not per entity.
            if (TimeFreezeHelper.isTimePaused(Minecraft.m_91087_().f_91073_)) {
                ci.cancel();
            }
        }

        /**
         * The render* wildcard matches every ParticleEngine method whose name starts with render.
         * ordinal 0 with argsOnly picks each one's first float argument, so paused frames draw
         * particles at a fixed partial tick of 0 instead of the frame's fraction.
         */
        @ModifyVariable(method = "render*", at = @At("HEAD"), ordinal = 0, argsOnly = true)
        private float freezeParticleInterpolation(float partialTick) {
            if (TimeFreezeHelper.isTimePaused(Minecraft.m_91087_().f_91073_)) {
                return 0.0f;
            }
            return partialTick;
        }
    }

    @Mixin(LevelRenderer.class)
    public abstract static class LevelRendererMixin {

        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeLogic(CallbackInfo ci) {
            if (TimeFreezeHelper.isTimePaused(Minecraft.m_91087_().f_91073_)) {
                ci.cancel();
            }
        }

        /**
         * Skipping tickRain while paused stops the rain sounds and splash particles that this tick
         * produces.
         */
        @Inject(method = "tickRain", at = @At("HEAD"), cancellable = true)
        private void freezeSoundAndSplashes(CallbackInfo ci) {
            if (TimeFreezeHelper.isTimePaused(Minecraft.m_91087_().f_91073_)) {
                ci.cancel();
            }
        }

        /**
         * Uses the same partial tick replacement as the particle hook, so falling rain and snow
         * hold still on screen while paused.
         */
        @ModifyVariable(method = "renderSnowAndRain", at = @At("HEAD"), ordinal = 0, argsOnly = true)
        private float freezeRenderInterpolation(float partialTick) {
            if (TimeFreezeHelper.isTimePaused(Minecraft.m_91087_().f_91073_)) {
                return 0.0f;
            }
            return partialTick;
        }
    }

    @Mixin(ItemInHandRenderer.class)
    public abstract static class ItemInHandRendererMixin {

        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            TimeFreezeHelper.cancelIfFrozen(player, ci);
        }
    }

    @Mixin(Camera.class)
    public abstract static class CameraMixin {

        @Shadow
        private Entity f_90551_;

        /**
         * Checks the shadowed entity field f_90551_ rather than the local player.
         */
        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void tick(CallbackInfo ci) {
            TimeFreezeHelper.cancelIfFrozen(f_90551_, ci);
        }
    }

    @Mixin(MusicManager.class)
    public abstract static class MusicManagerMixin {
        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            // Passes the level with null as the middle argument, so the check is level-wide and
            // not tied to an entity.
            TimeFreezeHelper.cancelIfFrozen(level, null, ci);
        }
    }

    @Mixin(SoundManager.class)
    public abstract static class SoundManagerMixin {
        /**
         * With a level loaded, SoundEngine.tick is told paused when the game is paused or
         * isTimePaused(level). The original passes through alone when there is no level.
         */
        @ModifyArg(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/sounds/SoundEngine;tick(Z)V"))
        private boolean freezeTick(boolean original) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            return level == null ? original : original || TimeFreezeHelper.isTimePaused(level);
        }
    }

    @Mixin(TextureManager.class)
    public abstract static class TextureManagerMixin {
        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            TimeFreezeHelper.cancelIfFrozen(level, null, ci);
        }
    }

    @Mixin(LightTexture.class)
    public abstract static class LightTextureMixin {
        @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
        private void freezeTick(CallbackInfo ci) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            TimeFreezeHelper.cancelIfFrozen(level, null, ci);
        }
    }

    @Mixin(ClientLevel.class)
    public abstract static class ClientLevelMixin {
        /**
         * One handler serves three methods. It takes only CallbackInfo, so it fits each target's
         * signature.
         */
        @Inject(method = {"animateTick", "tick", "tickTime"}, at = @At("HEAD"), cancellable = true)
        private void freezeClientTick(CallbackInfo ci) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            TimeFreezeHelper.cancelIfFrozen(level, null, ci);
        }

        /**
         * Runs after each MutableBlockPos.set call inside doAnimateTick and can return from the
         * method right there. The handler's parameters mirror the target's seven arguments.
         */
        @Inject(method = "doAnimateTick", at = @At(
                value = "INVOKE",
                target = "Lnet/minecraft/core/BlockPos$MutableBlockPos;set(III)Lnet/minecraft/core/BlockPos$MutableBlockPos;",
                shift = At.Shift.AFTER
        ), cancellable = true)
        private void freezeAnimateTick(int posX, int posY, int posZ, int range, RandomSource random, Block block, BlockPos.MutableBlockPos blockPos, CallbackInfo ci) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            TimeFreezeHelper.cancelIfFrozen(level, null, ci);

        }

        /**
         * Entities are checked one by one, so an entity that cancelIfFrozen does not freeze keeps
         * ticking.
         */
        @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
        private void freezeTickEntity(Entity entity, CallbackInfo ci) {
            TimeFreezeHelper.cancelIfFrozen(entity, ci);
        }

        /**
         * Only the passenger is tested, so a passenger can be frozen while its vehicle still
         * ticks.
         */
        @Inject(method = "tickPassenger", at = @At("HEAD"), cancellable = true)
        private void freezeTickPassenger(Entity vehicle, Entity passenger, CallbackInfo ci) {
            TimeFreezeHelper.cancelIfFrozen(passenger, ci);
        }
    }
}
