// Stand-in for Minecraft's GameRenderer (mixin target; no rendering here).
package net.minecraft.client.renderer;

public class GameRenderer {
}
