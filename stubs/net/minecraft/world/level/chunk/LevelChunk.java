// Stand-in for Minecraft's LevelChunk (the host game, not served here): only the type, as a mixin target.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
