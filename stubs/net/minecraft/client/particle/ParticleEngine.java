// Stand-in for Minecraft's ParticleEngine (no particles are shown here): tick is an empty shell.
package net.minecraft.client.particle;

public class ParticleEngine {
    public void m_107388_() {
    }
}
