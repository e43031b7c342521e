// Stand-in for Minecraft's EntityRenderDispatcher (mixin target; no rendering here).
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
