// Stand-in for Minecraft's ItemInHandRenderer (no rendering here): tick is an empty shell.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
    public void m_109311_() {
    }
}
