package chrono.mixin.common.forge;

import chrono.time.core.data.PauseTimeData;
import chrono.time.core.forge.event.PausedLevelTickEvent;
import chrono.time.core.helper.TimeFreezeHelper;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * This pseudo-mixin targets the Forge event factory.
 * This class injects custom behavior into the {@code onPreLevelTick} and {@code onPostLevelTick} methods.
 * If the time is paused for the specified level, it cancels the level tick event and posts a {@link PausedLevelTickEvent}
 * for the level's {@link LogicalSide} instead.
 */
@Pseudo
@Mixin(value = ForgeEventFactory.class, remap = false)
public class ForgeEventFactoryMixin {
    /**
     * Injects custom logic at the beginning of the {@code onPreLevelTick} method.
     * If the time is paused for the specified level, it cancels the event and posts a {@link PausedLevelTickEvent}
     * with the {@code START} phase.
     *
     */
    @Inject(method = "onPreLevelTick", at = @At("HEAD"), cancellable = true)
    private static void freezePreLevelTick(Level level, BooleanSupplier haveTime, CallbackInfo ci) {
        // Levels without pause data are never intercepted, so the regular Forge tick event fires
        // as usual.
        PauseTimeData.get(level).ifPresent(data -> {
            if (TimeFreezeHelper.isTimePaused(level)) {
                // Cancelling at HEAD suppresses the regular START level tick event. Listeners get
                // only the paused event posted below.
                ci.cancel();
                // f_46443_ true maps to CLIENT, false to SERVER.
                LogicalSide side = level.f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER;
                PausedLevelTickEvent pausedLevelTickEvent = new PausedLevelTickEvent(data, side, TickEvent.Phase.START, level, haveTime);
                // cancel only marks the callback, so this post still runs before the target method
                // is skipped.
                MinecraftForge.EVENT_BUS.post(pausedLevelTickEvent);
            }
        });
    }

    /**
     * Injects custom logic at the beginning of the {@code onPostLevelTick} method.
     * If the time is paused for the specified level, it cancels the event and posts a {@link PausedLevelTickEvent}
     * with the {@code END} phase.
     *
     */
    @Inject(method = "onPostLevelTick", at = @At("HEAD"), cancellable = true)
    private static void freezePostLevelTick(Level level, BooleanSupplier haveTime, CallbackInfo ci) {
        PauseTimeData.get(level).ifPresent(data -> {
            if (TimeFreezeHelper.isTimePaused(level)) {
                // Mirrors freezePreLevelTick with the END phase, so paused-event listeners receive
                // both phases in the same order as regular level ticks.
                ci.cancel();
                LogicalSide side = level.f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER;
                PausedLevelTickEvent pausedLevelTickEvent = new PausedLevelTickEvent(data, side, TickEvent.Phase.END, level, haveTime);
                MinecraftForge.EVENT_BUS.post(pausedLevelTickEvent);
            }
        });
    }
}
