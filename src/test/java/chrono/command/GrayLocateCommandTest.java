/*
 * Checks the gray and locate subcommands against a shared Host. Gray must install a shader handler
 * on the client level's PauseTimeData when a player runs it, and must return -1 through the other
 * dispatch path. Locate must report each KeySavedData slot of the overworld as a label with
 * coordinates, or as "not placed".
 */
package chrono.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.core.data.PauseTimeData;
import chrono.world.KeySavedData;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GrayLocateCommandTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
    }

    @Test
    void graySetsUpTheDesaturateShaderOnTheCallersClient() {
        PauseTimeData client = PauseTimeData.get(Minecraft.m_91087_().f_91073_).orElseThrow();
        // Clears the handler first, so the non-null check after the command proves that the
        // command set it.
        client.setShaderHandler(null);
        assertEquals(1, host.command("/chrono gray"));
        assertNotNull(client.getShaderHandler());
        // Clears it again so the handler does not carry into other tests on the shared client.
        client.setShaderHandler(null);
    }

    @Test
    void grayFromTheServerGetsMinusOne() {
        // This dispatch path gets -1, where the player's run of the same command gets 1.
        assertEquals(-1, host.server.m_129892_().m_230957_(host.server.m_129893_(), "chrono gray"));
    }

    @Test
    void locateTellsEachSlotAndSaysWhenOneIsEmpty() {
        KeySavedData data = KeySavedData.get(host.overworld);
        // Slot 0 gets (12, -30, -400) and slot 1 gets null, so a single run covers both output
        // forms: "Part I: 12, -30, -400" and "Part II: not placed".
        data.setSlot(0, new BlockPos(12, -30, -400));
        data.setSlot(1, null);
        // Drains earlier chat, so the next call to newMessages returns only what locate says.
        host.newMessages();
        assertEquals(1, host.command("/chrono locate"));
        String told = String.join("\n", host.newMessages());
        assertTrue(told.contains("Part I: 12, -30, -400"), told);
        assertTrue(told.contains("Part II: not placed"), told);
        // Only slot 0 is set back to null; slot 1 is left null as well.
        data.setSlot(0, null);
    }
}
