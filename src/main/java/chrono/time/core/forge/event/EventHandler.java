/*
 * Wires the mod's game hooks into the Forge event bus. A player joining a level whose m_5776_() is
 * false gets the level's pause data synced, plus the desaturate shader setup when time is paused
 * and the data holds no shader handler. Attacks and entity interactions are cancelled when
 * InteractHelper reports FAIL. Ordinary and paused level ticks share one path: START stores the
 * server level in TimeContext, and END ticks that level's PauseTimeData before clearing the
 * context.
 */
package chrono.time.core.forge.event;

import chrono.Chrono;
import chrono.time.core.TimeContext;
import chrono.time.core.data.PauseTimeData;
import chrono.time.core.data.forge.TimeDataProvider;
import chrono.time.core.helper.InteractHelper;
import chrono.time.core.networking.ModPackets;
import chrono.time.core.networking.packets.ShaderSetupS2CPacket;
import chrono.time.core.platform.NetworkPlatform;
import chrono.time.core.platform.RegisterPlatform;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chrono")
public class EventHandler {
	@SubscribeEvent
	public static void onPlayerJoinWorld(EntityJoinLevelEvent event) {
		Level level = event.getEntity().m_9236_();
		if (!level.m_5776_()) {
			if (event.getEntity() instanceof ServerPlayer player) {
				PauseTimeData.get(level).ifPresent(data -> {
					data.syncToClient(player, level);
					// A null shader handler on paused data is what triggers the packet, so a
					// player joining mid-pause also receives the desaturate effect.
					if (data.isTimePaused() && data.getShaderHandler() == null) {
						NetworkPlatform.sendToClient(player, new ShaderSetupS2CPacket(ModPackets.SHADER_SETUP, "shaders/post/desaturate.json"));
					}
				});
			}
		}
	}
	
	@SubscribeEvent
	public static void onAttachCapabilities(AttachCapabilitiesEvent<Level> event) {
		Level level = event.getObject();
		// Checking first keeps a second TimeDataProvider from being attached when the level
		// already exposes the capability.
		if (!level.getCapability(TimeDataProvider.TIME_CAPABILITY).isPresent()) {
			event.addCapability(Chrono.TIME_CAPABILITY, new TimeDataProvider(level));
		}
	}
	
	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		// RegisterPlatform hands over a consumer of the dispatcher, and each one it supplies is
		// given this event's dispatcher.
		RegisterPlatform.registerCommands(commandEvent -> commandEvent.accept(event.getDispatcher()));
	}

	@SubscribeEvent
	public static void onPlayerAttack(AttackEntityEvent event) {
		// FAIL only comes back for a frozen entity on a level where m_5776_() is false, so the
		// attack is cancelled only then.
		if (InteractHelper.modifyInteract(event.getEntity(), event.getEntity().m_9236_()) == InteractionResult.FAIL) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		if (InteractHelper.modifyInteract(event.getEntity(), event.getLevel()) == InteractionResult.FAIL) {
			// Besides cancelling, the reported result is set to FAIL so the interaction reads as
			// failed, not merely skipped.
			event.setCancellationResult(InteractionResult.FAIL);
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		onServerLevelTick(event.level, event.phase);
	}

	/**
	 * Posted instead of LevelTickEvent while the level is paused (ForgeEventFactoryMixin), so timed
	 * pauses still run out.
	 */
	@SubscribeEvent
	public static void onPausedLevelTick(PausedLevelTickEvent event) {
		onServerLevelTick(event.level, event.phase);
	}

	/**
	 * START makes the level the TimeContext for its tick; END ticks its PauseTimeData once and
	 * clears the context.
	 */
	private static void onServerLevelTick(Level level, TickEvent.Phase phase) {
		// Levels that are not ServerLevel fall through, so their ticks never touch TimeContext or
		// PauseTimeData.
		if (level instanceof ServerLevel serverLevel) {
			if (phase == TickEvent.Phase.START) {
				TimeContext.set(serverLevel);
			} else {
				// The data tick runs before clear, so TimeContext still holds this level while
				// PauseTimeData ticks.
				PauseTimeData.get(level).ifPresent(PauseTimeData::tick);
				TimeContext.clear();
			}
		}
	}
}
