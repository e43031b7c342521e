/*
 * Checks TimeBoxManager membership for an entity, then the level-wide path. Boxes stored in the
 * overworld's PauseTimeData freeze positions through TimeFreezeHelper, and the reverseTimebox
 * config flips that. sync copies the boxes to the client, and both sides drop a box once its
 * countdown runs out.
 */
package chrono.time.core.data.timebox;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.core.config.PauseTimeConfig;
import chrono.time.core.data.PauseTimeData;
import chrono.time.core.helper.TimeFreezeHelper;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimeBoxManagerTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
    }

    /**
     * The last argument 100 lets a single tick grow the box to its full area; at 0.5 the growth
     * takes 24 ticks.
     */
    static TimeBox grown(String id, double x0, double y0, double z0, double x1, double y1, double z1) {
        TimeBox box = new TimeBox(new ResourceLocation("chrono", id), new AABB(x0, y0, z0, x1, y1, z1), 0, 1f, 100);
        box.tick();
        return box;
    }

    @Test
    void entityCountsAsInsideWithHalfItsVolumeInABoxHoldingItsPosition() {
        Vec3 p = host.player.m_20182_();
        TimeBoxManager manager = new TimeBoxManager();
        // low holds the feet position but covers under half of the player's height; above covers
        // most of the body but starts 0.1 above the feet, so neither counts.
        manager.addTimeBox(grown("low", p.f_82479_ - 1, p.f_82480_, p.f_82481_ - 1, p.f_82479_ + 1, p.f_82480_ + 0.8, p.f_82481_ + 1));
        manager.addTimeBox(grown("above", p.f_82479_ - 1, p.f_82480_ + 0.1, p.f_82481_ - 1, p.f_82479_ + 1, p.f_82480_ + 5, p.f_82481_ + 1));
        assertFalse(manager.isInTimeBox(host.player));

        // One block up from the feet covers over half the player's height and holds the position.
        TimeBox half = grown("half", p.f_82479_ - 1, p.f_82480_, p.f_82481_ - 1, p.f_82479_ + 1, p.f_82480_ + 1, p.f_82481_ + 1);
        manager.addTimeBox(half);
        assertTrue(manager.isInTimeBox(host.player));
        half.setActive(false);
        assertFalse(manager.isInTimeBox(host.player));
    }

    @Test
    void levelTimeBoxesFreezeTheirInsideTickAwayAndSync() {
        PauseTimeData data = PauseTimeData.get(host.overworld).orElseThrow();
        TimeBox box = grown("level", 100, 0, 100, 110, 10, 110);
        data.getTimeBoxManager().addTimeBox(box);
        Vec3 inside = new Vec3(105, 5, 105), outside = new Vec3(120, 5, 120);
        assertTrue(TimeFreezeHelper.isPositionFrozen(host.overworld, inside));
        assertFalse(TimeFreezeHelper.isPositionFrozen(host.overworld, outside));
        // reverseTimebox swaps the result; it is reset in finally because the config is shared
        // with every other test.
        PauseTimeConfig.SERVER.TIME.reverseTimebox.set(true);
        try {
            assertFalse(TimeFreezeHelper.isPositionFrozen(host.overworld, inside));
            assertTrue(TimeFreezeHelper.isPositionFrozen(host.overworld, outside));
        } finally {
            PauseTimeConfig.SERVER.TIME.reverseTimebox.set(false);
        }

        // Countdown 2: the box survives the first host tick and is gone after the second, on the
        // server and, through sync, on the client.
        box.setTick(2);
        data.sync(host.overworld);
        // Client data of the client level, filled by the sync above.
        TimeBoxManager client = PauseTimeData.get(Minecraft.m_91087_().f_91073_).orElseThrow().getTimeBoxManager();
        assertNotNull(client.getTimeBox(box.getId()));
        host.tick();
        assertFalse(data.getTimeBoxManager().isEmpty());
        host.tick();
        assertTrue(data.getTimeBoxManager().isEmpty());
        assertTrue(client.isEmpty());
    }
}
