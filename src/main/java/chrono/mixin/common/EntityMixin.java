package chrono.mixin.common;

import chrono.time.core.capabilities.ITickrateCapability;
import chrono.time.core.capabilities.TickrateCapabilities;
import chrono.time.core.util.TickrateUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.tuple.Pair;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin class for injecting custom behavior into Minecraft's Entity class.
 * This mixin is used to control the tickrate of entities.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {
    @Shadow public abstract Level m_9236_();

    /**
     * Injects custom logic at the beginning of Entity's tick method.
     * This method controls the tickrate of entities based on the area they are in.
     */
    @Inject(at = @At("HEAD"), method = "tick")
    private void tick(CallbackInfo ci) {
        // The mixin class is not an Entity at compile time, so this is cast to reach Entity
        // methods.
        Entity entity = Entity.class.cast(this);
        // The capability ticks first, on every entity tick, whether or not an area matches below.
        entity.getCapability(TickrateCapabilities.TICKRATE).ifPresent(ITickrateCapability::tick);

        Pair<Boolean, Float> pair = TickrateUtil.getArea(entity.m_9236_().m_46472_(), entity.m_20191_());
        // The left value says whether an area matched. Only then is the right value applied as the
        // tickrate; entities outside any area keep their current rate.
        if(pair.getLeft()) {
            TickrateUtil.setTickrate(entity, pair.getRight());
        }
    }
}
