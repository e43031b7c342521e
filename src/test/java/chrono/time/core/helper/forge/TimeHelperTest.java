/*
 * Drives TimeHelper.handlePause in one shared Host world. An untimed call flips the overworld's
 * pause and the client sound pause together, and a timed call ends by itself after its ticks. The
 * host, data and sound manager are set up once for all tests, so each test must leave time
 * unpaused.
 */
package chrono.time.core.helper.forge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.TimeClock;
import chrono.time.core.data.PauseTimeData;
import chrono.time.core.data.timebox.TimeBox;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimeHelperTest {
    static Host host;
    static PauseTimeData data;
    static SoundManager sounds;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
        data = PauseTimeData.get(host.overworld).orElseThrow();
        sounds = Minecraft.m_91087_().m_91106_();
    }

    @Test
    void pausingPausesTheClientSoundsAndResumingResumesThem() {
        TimeHelper.handlePause(data, host.overworld, host.player, null, 0);
        assertTrue(data.isTimePaused());
        assertTrue(sounds.isPaused());

        // The same call again unpauses, which leaves the shared state as it was.
        TimeHelper.handlePause(data, host.overworld, host.player, null, 0);
        assertFalse(data.isTimePaused());
        assertFalse(sounds.isPaused());
    }

    @Test
    void aTimedPauseRunsOutAfterItsTicksWhileTimeBoxesTick() {
        ResourceLocation id = TimeClock.id("box");
        TimeBox box = new TimeBox(id, new AABB(0, 0, 0, 4, 4, 4), 0, 1, 1);
        // At tick 2 the box runs out two ticks into a three-tick pause, before the pause ends.
        box.setTick(2);
        data.getTimeBoxManager().addTimeBox(box);
        TimeHelper.handlePause(data, host.overworld, host.player, TimeClock.id("stop"), 3);
        // Pushes the server data to the client so that the client copy read next also shows the
        // pause.
        data.sync(host.overworld);
        PauseTimeData client = PauseTimeData.get(Minecraft.m_91087_().f_91073_).orElseThrow();
        try {
            assertTrue(sounds.isPaused());
            assertTrue(client.isTimePaused());
            host.ticks(2);
            assertNull(data.getTimeBoxManager().getTimeBox(id));
            assertTrue(data.isTimePaused());
            assertTrue(sounds.isPaused());

            // The third tick ends the pause, and the sounds and client data follow without an
            // explicit sync.
            host.tick();
            assertFalse(data.isTimePaused());
            assertFalse(sounds.isPaused());
            assertFalse(client.isTimePaused());
        } finally {
            // Undoes everything even when an assertion fails, because the data is shared with the
            // other test.
            data.pauseTime(false);
            data.sync(host.overworld);
            data.getTimeBoxManager().removeTimeBox(id);
            data.removeAbilityTick(TimeClock.id("stop"));
        }
    }
}
