// Stand-in for Minecraft's HitResult (the host game, not served here): where a ray or spell landed; only the type is used.
package net.minecraft.world.phys;

public abstract class HitResult {
}
