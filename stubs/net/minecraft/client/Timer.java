// Stand-in for Minecraft's client Timer (mixin target only; the host drives ticks itself).
package net.minecraft.client;

public class Timer {
}
