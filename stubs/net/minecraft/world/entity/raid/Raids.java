// Stand-in for Minecraft's Raids (the host game, not served here): a level's raid manager; only a mixin target here, no raids run.
package net.minecraft.world.entity.raid;

public class Raids {
}
