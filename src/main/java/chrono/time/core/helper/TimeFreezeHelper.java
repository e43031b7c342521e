/*
 * Answers freeze questions from a level's PauseTimeData. A null entity or level, or a level
 * without data, counts as not frozen. An entity is frozen only while time is paused and the data
 * deems it pauseable. Render ticks drop to zero when frozen, and the cancelIfFrozen methods cancel
 * a mixin callback.
 */
package chrono.time.core.helper;

import chrono.time.core.config.PauseTimeConfig;
import chrono.time.core.data.PauseTimeData;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class TimeFreezeHelper {
	public static boolean shouldFreezeEntity(Entity entity) {
		if (entity == null) return false;
		
		return PauseTimeData.get(entity.m_9236_()).map(data -> data.isTimePaused() ? data.isPauseableEntity(entity) : false).orElse(false);
	}
	
	public static boolean isTimePaused(Level level) {
		if (level == null) return false;
		
		return PauseTimeData.get(level).map(data -> data.isTimePaused()).orElse(false);
	}
	
	public static float modifyRenderTick(float original, Entity entity) {
		// Example: an original of 0.5 for a frozen entity becomes 0.0; unfrozen, it stays 0.5.
		return shouldFreezeEntity(entity) ? 0.0F : original;
	}

	public static float modifyGlobalRenderTick(float original, Level level) {
		return isTimePaused(level) ? 0.0F : original;
	}
	
	public static void cancelIfFrozen(Level level, @Nullable Vec3 position, CallbackInfo ci) {
		if (level == null) return;

		// The callback is cancelled whenever the level's time is paused, whatever the position.
		if (isTimePaused(level)) {
			ci.cancel();
		}
	}

	public static boolean isPositionFrozen(Level level, Vec3 position) {
		if (level == null) return false;

		// With reversed time boxes, positions outside any box are frozen; otherwise only positions inside an active box
		return PauseTimeData.get(level).map(data -> {
			if (PauseTimeConfig.SERVER.TIME.reverseTimebox.get() && data.getTimeBoxManager().isEmpty(position)) {
				return true;
			} else if (!PauseTimeConfig.SERVER.TIME.reverseTimebox.get() && !data.getTimeBoxManager().isEmpty(position)) {
				// Other combinations fall through to false: reverse on with a box at the position,
				// or reverse off with no box there.
				return data.getTimeBoxManager().getTimeBoxAtPosition(position).isActive();
			}

			return false;
		}).orElse(false);
	}
	
	public static void cancelIfFrozen(Entity entity, CallbackInfo ci) {
        // Freezing follows shouldFreezeEntity, so a null entity or one on a level without pause
        // data is never cancelled.
        if (shouldFreezeEntity(entity)) {
            ci.cancel();
        }
	}
}
