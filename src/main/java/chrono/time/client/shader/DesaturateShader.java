package chrono.time.client.shader;

import chrono.mixin.client.access.PostChainAccessor;

import com.mojang.blaze3d.shaders.AbstractUniform;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostPass;

/**
 * Post-processing effect that eases the Saturation uniform toward targetSaturation while rendering
 * is requested, and back toward the starting value once it is not.
 */
public class DesaturateShader extends ShaderBase {
	private float saturation;
	private final float initialSaturation;
	private final float targetSaturation;
	private final float totalTime;

	public DesaturateShader(final String shaderLocation, final Minecraft client, final float saturation, final float targetSaturation, final float totalTime) throws IOException {
		super(shaderLocation, client);
		this.saturation = saturation;
		this.initialSaturation = saturation;
		this.targetSaturation = targetSaturation;
		this.totalTime = totalTime;
	}

	@Override
	public void render(final float tickDelta, final boolean render) {
		super.render(tickDelta, render);
	}

	@Override
	public void setUniform(final PostPass pass, final float tickDelta, final boolean render) {
		final AbstractUniform saturationUniform = pass.m_110074_().m_108952_("Saturation");
		final AbstractUniform effectTimer = pass.m_110074_().m_108952_("effectTimer");

		// Set on every pass that declares effectTimer; passes without it are skipped.
		if (effectTimer != null) effectTimer.m_5985_(9.0f);

		// With render false the target becomes the starting value, so the effect fades out instead
		// of cutting off.
		final float target = render ? this.targetSaturation : this.initialSaturation;
		final float diff = Math.abs(this.saturation - target);
		// Only the chain's first pass moves the saturation, so every pass gets the same value.
		final boolean firstPass = pass == ((PostChainAccessor) this.shader).getPasses().get(0);

		// Move the saturation toward the target in steps spread over totalTime seconds of ticks.
		// Near 1.0 a step smaller than a float's spacing no longer moves the value, so a gap up to
		// 1.0E-4 snaps to the target.
		if (firstPass && diff > 1.0E-4) {
			// The step is a fixed share of the remaining gap, so motion slows as it nears the
			// target. With totalTime 1 the first step from 1.0 to 0.0 is 0.05 and the next is
			// 0.0475. It runs once per call, on the first pass. With totalTime zero, delta is
			// infinite and the clamp below snaps straight to the target.
			final float delta = diff / (this.totalTime * 20.0f);

			if (this.saturation < target) {
				this.saturation = Math.min(this.saturation + delta, target);
			} else {
				this.saturation = Math.max(this.saturation - delta, target);
			}
		} else if (firstPass) {
			this.saturation = target;
			// The effect turns itself off only after it has fully returned to the starting
			// saturation.
			if (!render) this.active = false;
		}

		final float min = Math.min(this.initialSaturation, this.targetSaturation);
		final float max = Math.max(this.initialSaturation, this.targetSaturation);

		// The uniform is written only inside the initial-to-target range and only when the pass
		// declares it.
		if (this.saturation >= min && this.saturation <= max && saturationUniform != null) {
			saturationUniform.m_5985_(this.saturation);
		}
	}
}
