/*
 * Lets ClientLevel tick non-player entities at their own rate. At the end of every level tick, the
 * dimension's timer, when one exists, is advanced into time, and a private timer is advanced into
 * normalTime. tickNonPassenger then replaces the single vanilla entity tick with a loop whose
 * count comes from the entity's own timer, else the dimension count, else normalTime for excluded
 * entities. The count is capped at 10, or 500 when the config disables the limit. tickEntities
 * redoes the per-entity tick steps for each pass, and ITime exposes time through getTime and
 * setTime.
 */
package chrono.mixin.client;

import chrono.time.core.config.TimerConfig;
import chrono.time.core.data.TickRateData;
import chrono.time.core.util.ITime;
import chrono.time.core.util.TickrateUtil;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.WritableLevelData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin extends Level implements ITime {

    /**
     * Created with 20.0F and 0L and advanced on every level tick. Its count drives excluded
     * entities in a dimension that has its own timer.
     */
    @Unique
    private final TickRateData dimensionTimer = new TickRateData(20.0F, 0L);
    /**
     * Keeps its previous value on ticks where the dimension has no timer, and setTime can
     * overwrite it.
     */
    @Unique
    private int time;
    @Unique
    private int normalTime;

    protected ClientLevelMixin(WritableLevelData levelData, ResourceKey<Level> dimension, RegistryAccess registryAccess, Holder<DimensionType> dimensionType, Supplier<ProfilerFiller> profiler, boolean isClientSide, boolean hasSkyLight, long seed, int maxChainedNeighborUpdates) {
        super(levelData, dimension, registryAccess, dimensionType, profiler, isClientSide, hasSkyLight, seed, maxChainedNeighborUpdates);
    }

    @Inject(at = @At("TAIL"), method = "tick")
    private void tick(BooleanSupplier supplier, CallbackInfo ci) {
        if (TickrateUtil.hasDimensionTimer(this.m_46472_())) {
            TickRateData timer = TickrateUtil.getDimensionTimer(this.m_46472_());
            this.time = timer.advanceTime(Util.m_137550_());
        }
        // Advanced every tick, whether or not a dimension timer exists.
        this.normalTime = this.dimensionTimer.advanceTime(Util.m_137550_());
    }

    @Inject(at = @At("HEAD"), method = "tickNonPassenger", cancellable = true)
    private void tickNonPassenger(Entity entity, CallbackInfo ci) {
        // Players never enter this logic, so they always take the vanilla path.
        if (!(entity instanceof Player)) {
            boolean disableTickrateLimit;

            // Reads false until the config is loaded, so the cap stays at 10 instead of reading an
            // unloaded value.
            if (!TimerConfig.isConfigLoaded()) {
                disableTickrateLimit = false;
            } else {
                disableTickrateLimit = TimerConfig.disableTickrateLimit.get();
            }

            // An entity's own timer takes priority over the dimension timer. For example, 25
            // pending ticks run 10 times with the limit on and 25 times with it off. A count of
            // zero or less runs nothing, but the vanilla tick is still cancelled, so the entity
            // skips that tick.
            if (TickrateUtil.hasTimer(entity)) {
                ci.cancel();

                TickRateData timer = TickrateUtil.getTimer(entity);
                int ticksToRun = timer.advanceTime(Util.m_137550_());
                int maxTicks = disableTickrateLimit ? 500 : 10;
                int runTicks = Math.min(maxTicks, ticksToRun);

                for (int i = 0; i < runTicks; i++) {
                    tickEntities(entity);
                }
            } else if (TickrateUtil.hasDimensionTimer(this.m_46472_())) {
                if (!TickrateUtil.isExcluded(entity)) {
                    ci.cancel();
                    // Uses the count stored by the tick injection instead of advancing a timer per
                    // entity, so every non-excluded entity in the dimension runs the same number
                    // of passes.
                    int ticksToRun = this.time;

                    for (int k = 0; k < Math.min(disableTickrateLimit ? 500 : 10, ticksToRun); k++) {
                        tickEntities(entity);
                    }
                } else {
                    // Excluded entities still have their vanilla tick cancelled, and they run
                    // normalTime passes instead.
                    ci.cancel();
                    int ticksToRun = this.normalTime;

                    for (int k = 0; k < Math.min(disableTickrateLimit ? 500 : 10, ticksToRun); k++) {
                        tickEntities(entity);
                    }
                }
            }
        }
    }

    @Unique
    private void tickEntities(Entity entity) {
        entity.m_146867_();
        entity.f_19797_++;
        this.m_46473_().m_6521_(() -> BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString());
        if (entity.canUpdate()) {
            entity.m_8119_();
        }
        this.m_46473_().m_7238_();
        // Passengers are ticked on each pass, so they run as many times as their vehicle.
        for (final Entity e : entity.m_20197_()) {
            this.m_104641_(entity, e);
        }
    }

    @Shadow
    private void m_104641_(Entity vehicle, Entity passenger) {
    }

    @Override
    public int getTime() {
        return this.time;
    }

    @Override
    public void setTime(int time) {
        this.time = time;
    }
}
