// Stand-in for Minecraft's in-game Gui (mixin target; no screen here).
package net.minecraft.client.gui;

public class Gui {
}
