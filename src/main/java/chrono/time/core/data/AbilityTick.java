/*
 * Holds one countdown entry for a timed ability: a tick count, an ability type and an identifying
 * resource location. PauseTimeData creates these entries, calls tick() on each one every game
 * tick, and drops an entry once remove() reports zero. writeToTag and the tag constructor convert
 * an entry to and from NBT under the keys abilityTick, abilityType and abilityId.
 */
package chrono.time.core.data;

import chrono.time.TimeClock;
import chrono.time.core.helper.StringHelper;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class AbilityTick {
    private int tick;
    private PauseTimeData.AbilityType type;
    private final ResourceLocation id;

    public AbilityTick(int tick, PauseTimeData.AbilityType type) {
        this.tick = tick;
        this.type = type;
        // The id is built from a fresh random UUID string, so callers that need to cancel this
        // entry later should use the constructor that takes an explicit id.
        this.id = TimeClock.id(UUID.randomUUID().toString());
    }

    public AbilityTick(int tick, PauseTimeData.AbilityType type, ResourceLocation id) {
        this.tick = tick;
        this.type = type;
        this.id = id;
    }

    //From NBT
    public AbilityTick(CompoundTag tag) {
        this.type = PauseTimeData.AbilityType.PAUSE;
        this.tick = tag.m_128451_("abilityTick");
        // The type is stored by enum name, so a name with no matching AbilityType makes valueOf
        // throw an IllegalArgumentException.
        this.type = PauseTimeData.AbilityType.valueOf(tag.m_128461_("abilityType"));
        this.id = StringHelper.parseResourceLocation(tag.m_128461_("abilityId"));
    }

    public PauseTimeData.AbilityType getType() {
        return type;
    }

    public ResourceLocation getId() {
        return id;
    }

    public int getAbilityTick() {
        return tick;
    }

    public void setAbilityTick(int tick) {
        this.tick = tick;
    }

    public void tick() {
        this.tick--;
    }

    public boolean remove() {
        // This is true only when the counter is exactly zero. For example, with a starting value
        // of 2, it becomes true after two calls to tick().
        return this.tick == 0;
    }

    // To NBT
    public CompoundTag writeToTag(CompoundTag tag) {
        tag.m_128405_("abilityTick", tick);
        tag.m_128359_("abilityType", type.name());
        tag.m_128359_("abilityId", id.toString());
        return tag;
    }

}
