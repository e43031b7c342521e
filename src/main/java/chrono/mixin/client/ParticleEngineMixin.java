/*
 * Runs client particle ticking at custom rates and keeps frozen particles still on screen. When
 * the current dimension has a timer and the local player is excluded, the vanilla tick is replaced
 * by getTime() passes over the particle queues, emitters and pending particles. Within a pass,
 * tickParticleList ticks each particle by the timed area its position falls in, with one timer and
 * one tick count per area rate. Rendering goes through redirectRender, so particles at frozen
 * positions lose their partial tick.
 */
package chrono.mixin.client;

import chrono.time.core.config.TimerConfig;
import chrono.time.core.data.TickRateData;
import chrono.time.core.data.timebox.Vec3Particle;
import chrono.time.core.helper.TimeFreezeHelper;
import chrono.time.core.util.ITime;
import chrono.time.core.util.TickrateUtil;

import com.google.common.collect.EvictingQueue;
import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TrackingEmitter;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.particles.ParticleGroup;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ParticleEngine.class)
@SuppressWarnings("unused")
public abstract class ParticleEngineMixin {
    @Shadow
    protected ClientLevel f_107287_;
    @Shadow
    @Final
    private Map<ParticleRenderType, Queue<Particle>> f_107289_;
    @Shadow
    @Final
    private Queue<TrackingEmitter> f_107290_;
    @Shadow
    @Final
    private Queue<Particle> f_107294_;

    @Shadow
    public abstract void render(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, LightTexture lightTexture, Camera camera, float partialTicks, @Nullable Frustum frustum);
    @Shadow
    public abstract void m_107388_();

    /**
     * One timer per area tick rate, kept for the engine's lifetime; particles in different areas
     * with an equal rate share an entry.
     */
    @Unique
    private final Map<Float, TickRateData> chrono$timers = new HashMap<>();
    // Ticks of each area rate for the current pass over the particle lists.
    @Unique
    private final Map<Float, Integer> chrono$ticks = new HashMap<>();

    @Inject(at = @At("HEAD"), method = "tick", cancellable = true)
    private void tick(CallbackInfo ci) {
        // Cleared on every tick call, whether or not the vanilla tick is replaced below.
        chrono$ticks.clear();
        if (TickrateUtil.hasDimensionTimer(f_107287_.m_46472_())) {
            if(TickrateUtil.isExcluded(Minecraft.m_91087_().f_91074_)) {
                ci.cancel();

                int ticks = ((ITime) f_107287_).getTime();
                // Passes run min(limit, getTime()) times: a getTime() of 25 gives 10 passes with
                // the cap and 25 with disableTickrateLimit; zero or negative gives none.
                int limit = TimerConfig.disableTickrateLimit.get() ? 500 : 10;
                for (int i = 0; i < Math.min(limit, ticks); i++) {
                    // Cleared per pass so that each pass reads a fresh tick count from every area
                    // timer instead of reusing the first pass's count.
                    chrono$ticks.clear();
                    f_107289_.forEach((renderType, particleQueue) -> {
                        f_107287_.m_46473_().m_6180_(renderType.toString());
                        this.m_107384_(particleQueue);
                        f_107287_.m_46473_().m_7238_();
                    });

                    if (!f_107290_.isEmpty()) {
                        List<TrackingEmitter> list = Lists.newArrayList();

                        for (TrackingEmitter trackingparticleemitter : f_107290_) {
                            trackingparticleemitter.m_5989_();
                            // Emitters for which m_107276_() returns false after ticking are
                            // collected first and removed after the loop, not during iteration.
                            if (!trackingparticleemitter.m_107276_()) {
                                list.add(trackingparticleemitter);
                            }
                        }

                        f_107290_.removeAll(list);
                    }

                    if (!f_107294_.isEmpty()) {
                        Particle particle;
                        while ((particle = f_107294_.poll()) != null) {
                            // Pending particles move into their render type's queue, created on
                            // first use as a Guava evicting queue of 16384 that drops its oldest
                            // entry when full.
                            f_107289_.computeIfAbsent(particle.m_7556_(), type -> EvictingQueue.create(16384)).add(particle);
                        }
                    }
                }
            }
        }
    }

    @Inject(
            method = "tickParticleList",
            at = @At("HEAD"),
            cancellable = true
    )
    private void freezeTickParticle(CallbackInfo ci) {
        // Hands the frozen check to TimeFreezeHelper with the client level and no position, which
        // may cancel the list tick.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        TimeFreezeHelper.cancelIfFrozen(level, null, ci);
    }

    @Redirect(
            method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource$BufferSource;Lnet/minecraft/client/renderer/LightTexture;Lnet/minecraft/client/Camera;FLnet/minecraft/client/renderer/culling/Frustum;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/particle/Particle;render(Lcom/mojang/blaze3d/vertex/VertexConsumer;Lnet/minecraft/client/Camera;F)V"
            )
    )
    private void redirectRender(Particle instance, VertexConsumer vertexConsumer, Camera camera, float partialTicks) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // ParticleMixin makes every Particle a Vec3Particle, so this test passes for any particle
        // once a level is loaded.
        if (level != null && instance instanceof Vec3Particle v) {
            // A frozen position forces partial tick 0, so the particle is drawn without the
            // frame's fractional tick.
            if (TimeFreezeHelper.isPositionFrozen(level, v.chrono$getVec3())) partialTicks = 0;
        }

        instance.m_5744_(vertexConsumer, camera, partialTicks);
    }

    /**
     * Replaces the vanilla list tick: particles whose box falls in a timed area are ticked at that
     * area's rate, using the same cap as tick(), and the others once, as vanilla does.
     */
    @Inject(at = @At("HEAD"), method = "tickParticleList", cancellable = true)
    private void tickParticleList(Collection<Particle> particles, CallbackInfo ci) {
        // An empty collection leaves the vanilla method to run.
        if (!particles.isEmpty()) {
            ci.cancel();
            Iterator<Particle> iterator = particles.iterator();

            while (iterator.hasNext()) {
                Particle particle = iterator.next();
                Vec3 vec3 = new Vec3(particle.getPos().f_82479_, particle.getPos().f_82480_, particle.getPos().f_82481_);
                // The lookup box is built from the single point and passed through m_82400_(1.0)
                // before it is matched against the dimension's timed areas.
                AABB aabb = new AABB(vec3, vec3).m_82400_(1.0);
                Pair<Boolean, Float> result = TickrateUtil.getArea(f_107287_.m_46472_(), aabb);
                if (result.getLeft()) {
                    // Each area rate has its own timer, advanced once per pass over the lists;
                    // every particle at that rate gets the same ticks.
                    TickRateData timer = chrono$timers.computeIfAbsent(result.getRight(), (rate) -> new TickRateData(rate, 0L));
                    // The count is computed once per rate per pass: if two particles sit in areas
                    // of rate 5.0, the first calls advanceTime and the second reuses its result,
                    // so both tick equally.
                    int ticks = chrono$ticks.computeIfAbsent(result.getRight(), (rate) -> timer.advanceTime(Util.m_137550_()));
                    int limit = TimerConfig.disableTickrateLimit.get() ? 500 : 10;
                    // Same cap as tick(): an advanceTime result of 12 gives 10 ticks unless the
                    // limit is disabled.
                    for(int i = 0; i < Math.min(limit, ticks); ++i) {
                        particle.m_5989_();
                    }
                } else {
                    particle.m_5989_();
                }

                // Particles for which m_107276_() is false after ticking leave through the
                // iterator, and any group they belong to gets -1 through m_172281_.
                if (!particle.m_107276_()) {
                    particle.m_142654_().ifPresent(particleGroup -> this.m_172281_(particleGroup, -1));

                    iterator.remove();
                }
            }
        }
    }

    @Shadow
    private void m_107384_(Collection<Particle> particles) {}
    @Shadow
    private void m_172281_(ParticleGroup particleGroup, int count) {}
}
