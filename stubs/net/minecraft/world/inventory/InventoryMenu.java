// Stand-in for Minecraft's InventoryMenu (the host game, not served here): the player's own inventory menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    // slotsChanged: the vanilla menu recomputes its crafting grid; there is no crafting here.
    public void m_6199_(Inventory inventory) {
    }
}
