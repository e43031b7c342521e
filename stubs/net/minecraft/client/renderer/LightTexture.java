// Stand-in for Minecraft's LightTexture (no rendering here): tick is an empty shell.
package net.minecraft.client.renderer;

public class LightTexture {
    public void m_109880_() {
    }
}
