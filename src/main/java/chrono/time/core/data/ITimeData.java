/*
 * Declares the per-level time state: a level-wide tickrate with per-entity lookup, a pause flag, a
 * single time manipulator, a UUID-keyed whitelist with a string per entry, NBT round-tripping and
 * a shader handler slot.
 */
package chrono.time.core.data;

import chrono.time.client.shader.ShaderHandler;

import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public interface ITimeData {
    float getTickrate();
    /**
     * The entity-specific rate, as distinct from the level-wide value returned by getTickrate().
     */
    float getTickrateForEntity(Entity entity);
    void setTickrate(float tickrate);

    boolean isTimePaused();
    void pauseTime(boolean pause);
    boolean isTimeManipulator(LivingEntity entity);
    boolean isPauseableEntity(Entity entity);
    void setTimeManipulator(LivingEntity entity);

    /**
     * The whitelist maps each entity UUID to a string label.
     */
    Map<UUID,String> getWhitelist();
    boolean isInWhiteList(UUID uuid);
    boolean isInWhiteList(Entity entity);
    void addToWhitelist(Entity entity);
    void removeFromWhitelist(Entity entity);
    void removeFromWhitelist(UUID uuid);

    CompoundTag writeToTag();
    void readFromTag(CompoundTag tag);

    ShaderHandler getShaderHandler();
    void setShaderHandler(ShaderHandler shaderHandler);
}
