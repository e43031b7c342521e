// Stand-in for Minecraft's Particle (mixin target only).
package net.minecraft.client.particle;

public abstract class Particle {
}
