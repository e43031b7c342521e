/*
 * Exercises PauseTimeData directly, without events: whitelist bookkeeping, which entities pause,
 * serialization through writeToTag and readFromTag, and ability ticks. Ability ticks count down on
 * tick() and then end the pause or restore the tick rate. The creeper and item are created once
 * against the booted overworld and shared. Each test builds its own data object, some with a null
 * level.
 */
package chrono.time.core.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.TimeClock;
import chrono.time.core.data.timebox.TimeBox;

import host.Host;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PauseTimeDataTest {
    static Host host;
    static Creeper creeper;
    static ItemEntity item;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
        creeper = EntityType.f_20558_.m_20615_(host.overworld);
        item = EntityType.f_20461_.m_20615_(host.overworld);
    }

    @Test
    void whitelistRemovalNeedsTheStoredTypeName() {
        PauseTimeData data = new PauseTimeData(host.overworld);
        data.addToWhitelist(creeper);
        // The whitelist maps each entity's id to its type name, here Creeper.
        assertEquals("Creeper", data.getWhitelist().get(creeper.m_20148_()));
        data.getWhitelist().put(creeper.m_20148_(), "Renamed");
        // Removal by entity needs the stored name to match, so the renamed entry survives; removal
        // by id ignores the name.
        data.removeFromWhitelist(creeper);
        assertTrue(data.isInWhiteList(creeper));
        data.removeFromWhitelist(creeper.m_20148_());
        assertFalse(data.isInWhiteList(creeper));

        data.addToWhitelist(creeper);
        data.removeFromWhitelist(creeper);
        assertFalse(data.isInWhiteList(creeper));
    }

    @Test
    void onlyTheManipulatorAndWhitelistedEntitiesAreNotPauseable() {
        PauseTimeData data = new PauseTimeData(host.overworld);
        assertFalse(data.isTimeManipulator(host.player));
        assertTrue(data.isPauseableEntity(host.player));
        assertTrue(data.isPauseableEntity(creeper));
        assertTrue(data.isPauseableEntity(item));
        // A null entity is never pauseable.
        assertFalse(data.isPauseableEntity(null));

        // Making the player the manipulator exempts only the player; the creeper and item stay
        // pauseable until whitelisted.
        data.setTimeManipulator(host.player);
        assertFalse(data.isPauseableEntity(host.player));
        assertTrue(data.isPauseableEntity(creeper));
        data.addToWhitelist(creeper);
        data.addToWhitelist(item);
        assertFalse(data.isPauseableEntity(creeper));
        assertFalse(data.isPauseableEntity(item));
    }

    @Test
    void tagRoundTripKeepsStateAbilityTicksAndTimeBoxes() {
        PauseTimeData data = new PauseTimeData(host.overworld);
        data.pauseTime(true);
        data.setTimeManipulator(creeper);
        data.setTickrate(7);
        data.addToWhitelist(item);
        data.addAbilityTick(2, PauseTimeData.AbilityType.PAUSE, TimeClock.id("stop"));
        data.getTimeBoxManager().addTimeBox(new TimeBox(TimeClock.id("box"), new AABB(0, 0, 0, 2, 2, 2), 5, 0.5f, 1));
        // The tag carries pause state, manipulator, tick rate, whitelist, ability ticks and time
        // boxes; a copy that reads it must write back an equal tag.
        CompoundTag tag = data.writeToTag();

        // A null level is enough to read, write and tick the data.
        PauseTimeData copy = new PauseTimeData(null);
        copy.readFromTag(tag);
        assertEquals(tag, copy.writeToTag());
        assertTrue(copy.isTimePaused());
        assertTrue(copy.isTimeManipulator(creeper));

        // The ability tick of 2 read from the tag counts down: time is still paused after the
        // first tick and unpaused after the second.
        copy.tick();
        assertTrue(copy.isTimePaused());
        copy.tick();
        assertFalse(copy.isTimePaused());
    }

    @Test
    void abilityTicksEndOnlyAtExactlyZero() {
        PauseTimeData data = new PauseTimeData(null);
        data.pauseTime(true);
        // Starting at 0, the count never lands exactly on zero after a tick, so the pause is not
        // ended.
        data.addAbilityTick(0, PauseTimeData.AbilityType.PAUSE);
        data.tick();
        data.tick();
        assertTrue(data.isTimePaused());

        data.setTickrate(5);
        data.pauseTime(false);
        // With an id, the PAUSE ability ending sets the tick rate from 5 back to 20, although time
        // was not paused.
        data.addAbilityTick(1, PauseTimeData.AbilityType.PAUSE, TimeClock.id("slow"));
        data.tick();
        assertEquals(20, data.getTickrate());
    }
}
