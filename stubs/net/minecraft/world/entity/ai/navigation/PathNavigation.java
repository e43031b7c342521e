// Stand-in for Minecraft's PathNavigation (the host game, not served here): a mob's path following; no paths are computed here.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    // stop: drops the current path (there never is one here).
    public void m_26573_() {
    }
}
