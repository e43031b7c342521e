// Stand-in for Minecraft's RenderStateShard (mixin target; no rendering here).
package net.minecraft.client.renderer;

public class RenderStateShard {
}
