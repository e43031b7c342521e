// Stand-in for Minecraft's Registry (the host game, not served here): only the type, so registry keys can name it.
package net.minecraft.core;

public interface Registry<T> {
}
