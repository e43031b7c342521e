// Stand-in for Minecraft's WorldBorder (the host game, not served here): only the type, as a mixin target.
package net.minecraft.world.level.border;

public class WorldBorder {
}
