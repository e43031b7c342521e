package chrono.time.core.helper.forge;

import chrono.time.core.data.PauseTimeData;
import chrono.time.core.networking.ModPackets;
import chrono.time.core.networking.packets.ShaderSetupS2CPacket;
import chrono.time.core.networking.packets.SoundManagerS2CPacket;
import chrono.time.core.platform.NetworkPlatform;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class TimeHelper {
	/**
	 * Notifies players, records an ability tick when pausing, then flips the paused state.
	 */
	public static void handlePause(PauseTimeData data, Level level, LivingEntity user, ResourceLocation id, int tick) {
		// State before toggling: false means time is about to be paused
		boolean pause = data.isTimePaused();
		
        if (level instanceof ServerLevel serverLevel) {
        	serverLevel.m_6907_().forEach(serverPlayer -> {
        		// Every player in a server level gets the sound packet with the new state, so the
        		// client pauses its sounds on pausing; the shader setup is sent only when pausing.
        		NetworkPlatform.sendToClient(serverPlayer, new SoundManagerS2CPacket(ModPackets.SOUND_MANAGER, !pause));
        		if (!pause) {
        			NetworkPlatform.sendToClient(serverPlayer, new ShaderSetupS2CPacket(ModPackets.SHADER_SETUP, "shaders/post/desaturate.json"));
        		}
        	});
        }
        
        // A tick of zero or less records nothing. A null id uses the overload without an id.
        if (!pause && tick > 0) {
        	if (id == null) {
        		data.addAbilityTick(tick, PauseTimeData.AbilityType.PAUSE);
        	} else {
        		data.addAbilityTick(tick, PauseTimeData.AbilityType.PAUSE, id);
        	}
        }
        
        // The toggle comes last, so the shader packet and ability tick above act on the pre-toggle
        // state.
        data.pauseTime(!pause);
	}
}
