/*
 * Checks the two questions TimeFreezeHelper answers against the overworld's shared PauseTimeData.
 * An entity freezes only while time is paused and only if it is neither manipulator nor
 * whitelisted. Whether a position freezes depends on active time boxes and the reverseTimebox
 * setting. Each test undoes its changes in finally because data and config are shared.
 */
package chrono.time.core.helper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.TimeClock;
import chrono.time.core.config.PauseTimeConfig;
import chrono.time.core.data.PauseTimeData;
import chrono.time.core.data.timebox.TimeBox;

import host.Host;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimeFreezeHelperTest {
    static Host host;
    static PauseTimeData data;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
        data = PauseTimeData.get(host.overworld).orElseThrow();
    }

    @Test
    void onlyPauseableEntitiesFreezeWhileTimeIsPaused() {
        Creeper creeper = EntityType.f_20558_.m_20615_(host.overworld);
        data.setTimeManipulator(host.player);
        // Time is not paused yet, so even a pauseable creeper does not freeze.
        assertFalse(TimeFreezeHelper.shouldFreezeEntity(creeper));
        data.pauseTime(true);
        try {
            assertTrue(TimeFreezeHelper.shouldFreezeEntity(creeper));
            assertFalse(TimeFreezeHelper.shouldFreezeEntity(host.player));
            // A null entity never freezes.
            assertFalse(TimeFreezeHelper.shouldFreezeEntity(null));
            data.addToWhitelist(creeper);
            assertFalse(TimeFreezeHelper.shouldFreezeEntity(creeper));
        } finally {
            data.pauseTime(false);
            data.getWhitelist().clear();
        }
    }

    @Test
    void reverseTimeboxFreezesOutsideBoxesInsteadOfInside() {
        // Speed 100 lets one tick grow the box to its full cube from 0 to 4.
        TimeBox box = new TimeBox(TimeClock.id("box"), new AABB(0, 0, 0, 4, 4, 4), 0, 1, 100);
        box.tick();
        data.getTimeBoxManager().addTimeBox(box);
        Vec3 inside = new Vec3(2, 2, 2);
        Vec3 outside = new Vec3(10, 2, 2);
        try {
            assertTrue(TimeFreezeHelper.isPositionFrozen(host.overworld, inside));
            assertFalse(TimeFreezeHelper.isPositionFrozen(host.overworld, outside));
            PauseTimeConfig.SERVER.TIME.reverseTimebox.set(true);
            assertFalse(TimeFreezeHelper.isPositionFrozen(host.overworld, inside));
            assertTrue(TimeFreezeHelper.isPositionFrozen(host.overworld, outside));
            box.setActive(false);
            // With the only box inactive, reverse mode freezes the former inside as well.
            assertTrue(TimeFreezeHelper.isPositionFrozen(host.overworld, inside));
        } finally {
            PauseTimeConfig.SERVER.TIME.reverseTimebox.set(false);
            data.getTimeBoxManager().removeTimeBox(box.getId());
        }
        // A null level gives false.
        assertFalse(TimeFreezeHelper.isPositionFrozen(null, inside));
    }
}
