// Stand-in for Minecraft's SoundInstance: a playing sound known by its location.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation m_5891_();
}
