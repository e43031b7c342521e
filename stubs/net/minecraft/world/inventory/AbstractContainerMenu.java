// Stand-in for Minecraft's AbstractContainerMenu (the host game, not served here): an open container; no client screen to sync here.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    // broadcastChanges: would push slot changes to the player's screen; there is none here.
    public void m_38946_() {
    }
}
