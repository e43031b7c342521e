/*
 * Builds a PostChain from the location that TimeClock.id resolves and lets subclasses fill each
 * pass's uniforms through setUniform. render calls setUniform once per pass, in the order the
 * accessor lists them, then calls the chain's m_110023_ with the same tickDelta. The constructor's
 * IOException reaches the caller unhandled.
 */
package chrono.time.client.shader;

import chrono.mixin.client.access.PostChainAccessor;
import chrono.time.TimeClock;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;

public abstract class ShaderBase {
	public final Minecraft client;
	private final ResourceLocation shaderLocation;
	public final PostChain shader;
	/**
	 * Public and never set in this class; DesaturateShader clears it once the effect has eased
	 * back to its start.
	 */
	public boolean active;

	public ShaderBase(final String shaderLocation, final Minecraft client) throws IOException {
		this.client = client;
		this.shaderLocation = TimeClock.id(shaderLocation);
		this.shader = new PostChain(client.m_91097_(), client.m_91098_(), client.m_91385_(), this.shaderLocation);
		this.shader.m_110025_(client.m_91268_().m_85443_(), client.m_91268_().m_85444_());
	}

	public PostChain getShader() {
		return this.shader;
	}

	public ResourceLocation getShaderLocation() {
		return this.shaderLocation;
	}

	/**
	 * Every pass gets its uniforms before the chain runs, so the values written here take effect
	 * this frame; the render flag is passed through for subclasses to pick their target.
	 */
	public void render(final float tickDelta, final boolean render) {
		((PostChainAccessor) this.shader).getPasses().forEach(pass -> this.setUniform(pass, tickDelta, render));
		this.shader.m_110023_(tickDelta);
	}

	public abstract void setUniform(final PostPass pass, final float tickDelta, final boolean render);
}
