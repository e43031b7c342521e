/*
 * A LEVEL-type TickEvent that carries the level, its PauseTimeData and a boolean supplier.
 * EventHandler sends its level and phase down the same tick path as ordinary level ticks.
 */
package chrono.time.core.forge.event;

import chrono.time.core.data.PauseTimeData;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class PausedLevelTickEvent extends TickEvent {
	private final PauseTimeData data;
	public final Level level;
	private final BooleanSupplier haveTime;

	public PausedLevelTickEvent(PauseTimeData data, LogicalSide side, Phase phase, Level level, BooleanSupplier haveTime) {
		super(Type.LEVEL, side, phase);
		this.data = data;
		this.level = level;
		this.haveTime = haveTime;
	}
	
	public PauseTimeData getTimeData() {
		return this.data;
	}
	
	/**
	 * The supplier is evaluated on every call, so repeated calls may return different answers.
	 */
	public boolean haveTime() {
		return this.haveTime.getAsBoolean();
	}
}
