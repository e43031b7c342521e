// Stand-in for Minecraft's SoundEngine (mixin target; no audio here).
package net.minecraft.client.sounds;

public class SoundEngine {
}
