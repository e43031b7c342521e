/*
 * Checks the pauseTime and whitelist subcommands. After each command it reads the overworld's
 * PauseTimeData and the client level's PauseTimeData, so every change is seen on both sides. It
 * also checks that Forge attack and interact events get cancelled only while the time manipulator
 * is someone other than the acting player. The server() and client() helpers throw if the
 * capability is absent.
 */
package chrono.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.core.data.PauseTimeData;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PauseTimeCommandTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
    }

    static PauseTimeData server() {
        return PauseTimeData.get(host.overworld).orElseThrow();
    }

    static PauseTimeData client() {
        return PauseTimeData.get(Minecraft.m_91087_().f_91073_).orElseThrow();
    }

    @Test
    void pauseTimePausesTheLevelAndSyncsTheClient() {
        // Pausing records the issuing player as the time manipulator and reaches the client at
        // once.
        assertEquals(1, host.command("/chrono pauseTime true"));
        assertTrue(server().isTimePaused());
        assertTrue(server().isTimeManipulator(host.player));
        assertTrue(client().isTimePaused());

        assertEquals(1, host.command("/chrono pauseTime false"));
        assertFalse(server().isTimePaused());
        assertFalse(client().isTimePaused());
    }

    @Test
    void pauseTimeFromTheServerGetsMinusOne() {
        // This dispatch path returns -1 and leaves time running.
        assertEquals(-1, host.server.m_129892_().m_230957_(host.server.m_129893_(), "chrono pauseTime true"));
        assertFalse(server().isTimePaused());
    }

    @Test
    void aFrozenPlayerCannotAttackOrInteract() {
        Creeper creeper = EntityType.f_20558_.m_20615_(host.overworld);
        host.command("/chrono pauseTime true");
        // EVENT_BUS.post returns true when the event was cancelled. The manipulator's own attack
        // is not cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(host.player, creeper)));

        // With the creeper set as manipulator, the player counts as frozen: both the attack and
        // the interact are cancelled, and the interact result is FAIL.
        server().setTimeManipulator(creeper);
        try {
            assertTrue(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(host.player, creeper)));
            PlayerInteractEvent.EntityInteract interact = new PlayerInteractEvent.EntityInteract(host.player, InteractionHand.MAIN_HAND, creeper);
            assertTrue(MinecraftForge.EVENT_BUS.post(interact));
            assertEquals(InteractionResult.FAIL, interact.getCancellationResult());
        } finally {
            // In finally, so time is unpaused even when an assertion fails and the shared Host
            // does not stay paused.
            host.command("/chrono pauseTime false");
        }
        // Once unpaused, the attack goes through again.
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(host.player, creeper)));
    }

    @Test
    void whitelistAddListRemoveAndClear() {
        // The name Dev resolves to host.player, and the list output shows "Name: Player UUID: "
        // followed by the player's UUID.
        assertEquals(1, host.command("/chrono whitelist add Dev"));
        assertTrue(server().isInWhiteList(host.player));
        assertTrue(client().isInWhiteList(host.player));
        host.newMessages();
        assertEquals(1, host.command("/chrono whitelist list"));
        assertTrue(host.newMessages().get(0).contains("Name: Player UUID: " + host.player.m_20148_()));

        // @s removes the same player, and the client copy follows.
        assertEquals(1, host.command("/chrono whitelist remove @s"));
        assertFalse(server().isInWhiteList(host.player));
        assertFalse(client().isInWhiteList(host.player));

        host.command("/chrono whitelist add @s");
        assertEquals(1, host.command("/chrono whitelist clear"));
        assertTrue(server().getWhitelist().isEmpty());
        assertTrue(client().getWhitelist().isEmpty());
        host.command("/chrono whitelist list");
        // An empty list replies "Whitelist is empty.".
        assertEquals("Whitelist is empty.", host.newMessages().get(0));
    }

    @Test
    void whitelistAddOfNobodyFails() {
        // A name that matches no player returns 0 and adds nothing.
        assertEquals(0, host.command("/chrono whitelist add Nobody"));
        assertTrue(server().getWhitelist().isEmpty());
    }
}
