/*
 * Declares one accessor through which an implementing type exposes a Vec3.
 */
package chrono.time.core.data.timebox;

import net.minecraft.world.phys.Vec3;

public interface Vec3Particle {

    Vec3 chrono$getVec3();

}
