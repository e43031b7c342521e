/*
 * Holds the ids of the mod's packets, each built by TimeClock.id from a short path;
 * NetworkPlatform pairs them with packet classes, and the nested Forge id is registered only by
 * the Forge network code.
 */
package chrono.time.core.networking;

import chrono.time.TimeClock;

import net.minecraft.resources.ResourceLocation;

public class ModPackets {
    // Server
    public static final ResourceLocation SOUND_MANAGER = TimeClock.id("sound_manager");
    public static final ResourceLocation SHADER_SETUP = TimeClock.id("shader_setup");
    // Forge only
    public static class Forge {
        public static final ResourceLocation SYNC_TIME_DATA = TimeClock.id("sync_time_data");
    }
    // Client
    public static final ResourceLocation MODE_CHANGE = TimeClock.id("mode_change");
}
