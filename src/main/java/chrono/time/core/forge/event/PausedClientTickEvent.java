/*
 * A CLIENT-type TickEvent on the client logical side, carrying only its phase.
 */
package chrono.time.core.forge.event;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class PausedClientTickEvent extends TickEvent {
	public PausedClientTickEvent(Phase phase) {
		super(Type.CLIENT, LogicalSide.CLIENT, phase);
	}
}
