// Stand-in for Minecraft's ParticleOptions (the host game, not served here): what kind of particle to spawn; nothing is drawn here.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
