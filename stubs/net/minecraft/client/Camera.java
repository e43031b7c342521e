// Stand-in for Minecraft's Camera (mixin target; no rendering here).
package net.minecraft.client;

public class Camera {
    public void m_90565_() {
    }
}
