// Stand-in for Minecraft's MusicManager (mixin target; no audio here).
package net.minecraft.client.sounds;

public class MusicManager {
}
