// Stand-in for Minecraft's Slot (the host game, not served here): a container slot; only named by a mixin handler here.
package net.minecraft.world.inventory;

public class Slot {
}
