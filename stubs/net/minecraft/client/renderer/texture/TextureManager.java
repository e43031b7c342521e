// Stand-in for Minecraft's TextureManager (no textures here; mixin target and PostChain argument).
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
