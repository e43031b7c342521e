package chrono.mixin.server;

import chrono.time.core.data.PauseTimeData;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Mixin class for modifying the behavior of the {@link MinecraftServer} class.
 * It injects custom logic to modify the tick rate of the server based on the paused time data of the server's levels.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {
    /**
     * Returns an iterable of the server's levels.
     *
     * @return the server's levels
     */
    @Shadow public abstract Iterable<ServerLevel> m_129785_();

    /**
     * Modifies the tick duration of the server based on the paused time data of the first level that has it.
     *
     * @param original the original tick duration in milliseconds
     * @return the modified tick duration in milliseconds
     */
    @ModifyConstant(method = "runServer", constant = @Constant(longValue = 50L))
    private long modifyTickRate(long original) {
        // Only the first level with pause data decides. Later levels are not consulted, even when
        // that first level's tickrate is zero or negative.
        for (Level level : this.m_129785_()) {
            Optional<? extends PauseTimeData> dataOptional = PauseTimeData.get(level);
            if (dataOptional.isPresent()) {
                PauseTimeData data = dataOptional.get();
                float tickrate = data.getTickrate();
                if (tickrate > 0) {
                    // Replaces the 50 ms constant in runServer. Tickrate 20 gives 50, 40 gives 25,
                    // and 3 gives 333 after truncation.
                    return (long) (1000.0F / tickrate);
                } else {
                    return original;
                }
            }
        }
        // No level has pause data, so the 50 ms constant is kept.
        return original;
    }
}
