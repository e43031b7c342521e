/*
 * Adds Forge behaviour to PauseTimeData. get() looks up the data through the level's
 * TIME_CAPABILITY. Tickrate changes are also sent to the Citadel mod when it is loaded. The empty
 * sync hooks are implemented by sending a SyncTimeDataS2CPacket built from this object.
 */
package chrono.time.core.data.forge;

import chrono.time.core.data.PauseTimeData;
import chrono.time.core.forge.compat.citadel.TickRateChange;
import chrono.time.core.networking.forge.SyncTimeDataS2CPacket;
import chrono.time.core.platform.forge.NetworkPlatformImpl;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

public class PauseTimeDataImpl extends PauseTimeData {
    public PauseTimeDataImpl(Level level) {
        super(level);
    }

    public static Optional<? extends PauseTimeData> get(Level level) {
        return level.getCapability(TimeDataProvider.TIME_CAPABILITY).resolve();
    }

    @Override
    public void setTickrate(float tickrate) {
        if (ModList.get().isLoaded("citadel")) {
            // The Citadel rate is set before the stored field, and only when that mod is loaded,
            // so the dependency stays optional.
            TickRateChange.setTickRate(getLevel(), tickrate);
        }
        super.setTickrate(tickrate);
    }

    @Override
    public void sync(Level level) {
        // Client levels are skipped, so a sync requested on the client sends nothing.
        if (level instanceof ServerLevel serverLevel) {
            ResourceKey<Level> dimensionKey = serverLevel.m_46472_();
            NetworkPlatformImpl.sendToClient(dimensionKey, new SyncTimeDataS2CPacket(this));
        }
    }

    @Override
    public void syncToClient(ServerPlayer player, Level level) {
        NetworkPlatformImpl.sendToClient(player, new SyncTimeDataS2CPacket(this));
    }

    @Override
    public void syncToAllLevel(Iterable<ServerLevel> levels, Consumer<PauseTimeData> operation) {
        levels.forEach(level -> PauseTimeData.get(level).ifPresent(
                data -> {
                    if (level != getLevel() && operation != null) {
                        operation.accept(data);
                        data.sync(level);
                    }
                }));
    }
}
