// Stand-in for Minecraft's ParticleTypes (the host game, not served here): the vanilla particle kinds the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123748_ = new SimpleParticleType();
    public static final SimpleParticleType f_175830_ = new SimpleParticleType();

    private ParticleTypes() {
    }
}
