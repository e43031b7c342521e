// Stand-in for Minecraft's SimpleParticleType (the host game, not served here): a particle kind without extra options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    public SimpleParticleType() {
    }
}
