/*
 * Adds the camera shake offset from CameraShakeClientHelper to two shadowed Camera fields at the
 * end of every setup call. The first component goes to f_90557_ and the second to f_90558_.
 */
package chrono.mixin.client;

import chrono.event.CameraShakeClientHelper;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow
    private float f_90557_;
    @Shadow
    private float f_90558_;

    @Inject(method = "setup", at = @At("TAIL"))
    private void onSetupCamera(CallbackInfo ci) {
        Vec2 offset = CameraShakeClientHelper.getClientShakeOffset();

        // When both components are zero, the fields are left untouched.
        if (offset.f_82470_ != 0 || offset.f_82471_ != 0) {
            this.f_90557_ += offset.f_82470_;
            this.f_90558_ += offset.f_82471_;
        }
    }
}
