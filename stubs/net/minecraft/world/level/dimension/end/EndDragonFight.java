// Stand-in for Minecraft's EndDragonFight (the host game, not served here): only the type, as a mixin target.
package net.minecraft.world.level.dimension.end;

public class EndDragonFight {
}
