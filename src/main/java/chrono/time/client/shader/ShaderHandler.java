/*
 * Forwards render calls unchanged to its one ShaderBase.
 */
package chrono.time.client.shader;

public record ShaderHandler(ShaderBase shader) {
	public void render(final float tickDelta, final boolean render) {
		this.shader.render(tickDelta, render);
	}
}
