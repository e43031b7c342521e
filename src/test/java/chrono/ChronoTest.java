/*
 * Boots a shared Host once and checks mod start-up from outside. The first test checks that named
 * blocks, items and a sound are in the Forge registries, that two entity ids resolve, what
 * NetworkPlatformImpl.PACKET_ID reads, and that both the server overworld and the client level
 * carry PauseTimeData; it then runs each /chrono subcommand and expects 1 from each. The second
 * test checks that the imported glyph registry stays empty and that pausing time leaves
 * LocalPlayerSprint.stopSprint as it was set.
 */
package chrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.core.data.PauseTimeData;
import chrono.time.core.platform.forge.NetworkPlatformImpl;

import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.tacz.guns.client.gameplay.LocalPlayerSprint;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChronoTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
    }

    @Test
    void modStartWiresRegistriesPacketsCapabilityAndCommands() {
        assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("chrono", "maltruant_key_block")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("chrono", "maltruant_hex_block")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("chrono", "stuned")));
        assertTrue(EntityType.m_20632_("chrono:maltruant").isPresent());
        assertTrue(EntityType.m_20632_("chrono:time_portal").isPresent());
        assertEquals(7, NetworkPlatformImpl.PACKET_ID);
        assertTrue(PauseTimeData.get(host.overworld).isPresent());
        assertTrue(PauseTimeData.get(Minecraft.m_91087_().f_91073_).isPresent());

        // Order matters: the whitelist is added to before it is listed, removed from and cleared.
        // "gray" runs twice, so a second call, made when a handler was already set by the first,
        // must also return 1.
        for (String command : new String[] {"pauseTime false", "whitelist add Dev", "whitelist list", "whitelist remove Dev",
                "whitelist clear", "rewindTime 0.1 1", "gray", "gray", "locate"}) {
            // The command string is passed as the assertion message, so a failure names the
            // subcommand that broke.
            assertEquals(1, host.command("/chrono " + command), command);
            host.tick();
        }
    }

    @Test
    void compatStaysUnwiredWithoutTheOtherMods() {
        assertTrue(GlyphRegistry.getSpellpartMap().isEmpty());
        // stopSprint is set to true while time is paused, and one tick later it must still be
        // true, so nothing in the paused tick resets it.
        host.command("/chrono pauseTime true");
        LocalPlayerSprint.stopSprint = true;
        host.tick();
        assertTrue(LocalPlayerSprint.stopSprint);
        // Unpauses before the test ends, since the Host is static and shared by every test in this
        // class.
        host.command("/chrono pauseTime false");
        host.tick();
    }
}
