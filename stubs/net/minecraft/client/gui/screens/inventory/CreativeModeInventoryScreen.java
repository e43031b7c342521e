// Stand-in for Minecraft's CreativeModeInventoryScreen (mixin target; no screens here).
package net.minecraft.client.gui.screens.inventory;

public class CreativeModeInventoryScreen extends AbstractContainerScreen {
}
