// Stand-in for Minecraft's LevelRenderer (mixin target; no rendering here).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
