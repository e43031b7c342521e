// Stand-in for Minecraft's AbstractContainerScreen (mixin target; no screens here).
package net.minecraft.client.gui.screens.inventory;

public abstract class AbstractContainerScreen {
}
