/*
 * Checks two event handlers. Joining a paused level syncs the pause to the client and drives the
 * desaturate shader's fade in and out. Every level tick, paused or not, runs with TimeContext set
 * to that level, and the context is null outside ticks.
 */
package chrono.time.core.forge.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.client.shader.DesaturateShader;
import chrono.time.client.shader.ShaderHandler;
import chrono.time.core.TimeContext;
import chrono.time.core.data.PauseTimeData;

import com.mojang.blaze3d.shaders.Uniform;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EventHandlerTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
    }

    @Test
    void joiningAPausedLevelSyncsAndFadesTheDesaturateShader() {
        PauseTimeData client = PauseTimeData.get(Minecraft.m_91087_().f_91073_).orElseThrow();
        PauseTimeData.get(host.overworld).orElseThrow().pauseTime(true);
        // Only the join event syncs the pause to the client data; no sync call is made here.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(host.player, host.overworld));
        try {
            assertTrue(client.isTimePaused());
            ShaderHandler handler = client.getShaderHandler();
            DesaturateShader shader = assertInstanceOf(DesaturateShader.class, handler.shader());
            assertTrue(shader.active);
            // Saturation uniform of the shader's first pass, the value the fade writes.
            Uniform saturation = shader.getShader().getPasses().get(0).m_110074_().m_108952_("Saturation");

            // One render step starts the fade, so the value lies between the paused floor 0.2 and
            // full 1.0.
            handler.render(0, client.isTimePaused());
            assertTrue(saturation.getValue() < 1.0f && saturation.getValue() > 0.2f);
            // 600 steps settle at 0.2, and the shader stays active while time is paused.
            for (int i = 0; i < 600; i++) handler.render(0, client.isTimePaused());
            assertEquals(0.2f, saturation.getValue());
            assertTrue(shader.active);

            host.command("/chrono pauseTime false");
            // After unpausing, steps run until the shader turns itself off, capped at 600, and
            // saturation is back at 1.0.
            for (int i = 0; i < 600 && shader.active; i++) handler.render(0, client.isTimePaused());
            assertEquals(1.0f, saturation.getValue());
            assertFalse(shader.active);
        } finally {
            // Runs even on failure so later tests start unpaused and without this shader handler.
            host.command("/chrono pauseTime false");
            client.setShaderHandler(null);
        }
    }

    @Test
    void eachLevelTickRunsInItsTimeContextPausedOrNot() {
        List<ServerLevel> seen = new ArrayList<>();
        // Records TimeContext at the start of each level tick or PausedLevelTickEvent; one
        // unpaused and one paused tick must each give the overworld once.
        MinecraftForge.EVENT_BUS.register(new Object() {
            @SubscribeEvent
            public void onTick(TickEvent event) {
                if (event.phase == TickEvent.Phase.START && (event instanceof TickEvent.LevelTickEvent || event instanceof PausedLevelTickEvent)) seen.add(TimeContext.get());
            }
        });
        host.tick();
        host.command("/chrono pauseTime true");
        host.tick();
        host.command("/chrono pauseTime false");
        assertEquals(List.of(host.overworld, host.overworld), seen);
        assertNull(TimeContext.get());
    }
}
