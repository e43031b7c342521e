/*
 * Gives every client particle a Vec3Particle view of its three shadowed coordinate fields, which
 * ParticleEngineMixin uses to test for frozen positions.
 */
package chrono.mixin.client;

import chrono.time.core.data.timebox.Vec3Particle;

import net.minecraft.client.particle.Particle;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Particle.class)
public class ParticleMixin implements Vec3Particle {
	@Shadow
	protected double f_107212_;
	@Shadow
	protected double f_107213_;
	@Shadow
	protected double f_107214_;

	@Override
	@Unique
	public Vec3 chrono$getVec3() {
		// A new Vec3 is built on each call.
		return new Vec3(f_107212_, f_107213_, f_107214_);
	}
}
