package chrono.mixin.client.compat.geckolib;

import chrono.time.core.data.PauseTimeData;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * This mixin is used to inject custom logic into the handleAnimations method of the GeoModel class.
 * The purpose of this custom logic is to cancel the animations of entities when time generation is paused.
 * @see GeoModel
 */
@Pseudo
@Mixin(value = GeoModel.class, remap = false)
public abstract class GeoModelMixin<T extends GeoAnimatable> {
    /**
     * This method is injected into the handleAnimations method of the GeoModel class.
     * It takes in the animatable object, instanceId, animationState, and callbackInfo.
     * If the animatable object is an instance of Entity, the method checks if time generation is paused.
     * If time generation is paused and the entity is not in the whitelist, the animation is cancelled.
     */
    @Inject(method = "handleAnimations", at = @At("HEAD"), cancellable = true)
    private void chrono$handleAnimations(T animatable, long instanceId, AnimationState<T> animationState, CallbackInfo ci) {
        // Only entities are filtered; any other animatable always runs its animations.
        if(animatable instanceof Entity entity) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;

            // With no client level there is no pause data to check, so the animation proceeds.
            if(level == null) return;

            Optional<? extends PauseTimeData> timeDataOpt = PauseTimeData.get(level);
            if(timeDataOpt.isPresent()){
                PauseTimeData timeData = timeDataOpt.get();
                // Both conditions must hold: time is paused and the entity is not whitelisted.
                // Whitelisted entities keep animating during a pause.
                if(timeData.isTimePaused() && !timeData.isInWhiteList(entity)) {
                    // Cancelling at HEAD skips the whole handleAnimations body for this call.
                    ci.cancel();
                }
            }
        }
    }
}
