/*
 * Attaches one lazily created PauseTimeDataImpl to a Level as a Forge capability and saves or
 * loads it as NBT through writeToTag and readFromTag. Each provider owns its own instance, so
 * every level keeps separate time state.
 */
package chrono.time.core.data.forge;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TimeDataProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * This is the capability key that PauseTimeDataImpl.get() passes to level.getCapability.
     */
    public static final Capability<PauseTimeDataImpl> TIME_CAPABILITY = CapabilityManager.get(new CapabilityToken<PauseTimeDataImpl>() { });

    public TimeDataProvider(Level level) {
        // The supplier runs when the LazyOptional is first resolved, and that same instance is
        // returned on every later lookup and save.
        this.instance = LazyOptional.of(() -> new PauseTimeDataImpl(level));
    }

    private final LazyOptional<PauseTimeDataImpl> instance;

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction facing) {
        // orEmpty returns the instance only when the requested capability is TIME_CAPABILITY. The
        // side argument is ignored.
        return TIME_CAPABILITY.orEmpty(cap, instance.cast());
    }

    @Override
    public CompoundTag serializeNBT() {
        // orElseThrow throws a NullPointerException if the LazyOptional has been invalidated.
        return instance.orElseThrow(NullPointerException::new).writeToTag();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        instance.orElseThrow(NullPointerException::new).readFromTag(tag);
    }
}
