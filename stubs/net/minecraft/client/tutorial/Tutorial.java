// Stand-in for Minecraft's Tutorial (mixin target only).
package net.minecraft.client.tutorial;

public class Tutorial {
}
