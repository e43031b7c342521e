/*
 * Runs TACZ's Controllable end-of-tick hook only when a mod with id "controllable" is loaded.
 */
package chrono.time.core.forge.compat.tacz.controllable;

import com.tacz.guns.compat.controllable.ControllableInner;

import net.minecraftforge.fml.ModList;

public class ControllableHandler {
    public static void clientTick() {
        if (ModList.get().isLoaded("controllable")){
            ControllableInner.onClientTickEnd();
        }
    }
}
