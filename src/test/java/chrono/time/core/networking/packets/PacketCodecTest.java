/*
 * Round-trips the mod's packets through FriendlyByteBuf. Each test encodes a packet, decodes it
 * with the buffer constructor and applies the result with handle(null), then checks the client
 * level's PauseTimeData or the client sound manager. Tests that change the shared client data
 * restore it in finally.
 */
package chrono.time.core.networking.packets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.core.data.PauseTimeData;
import chrono.time.core.data.forge.PauseTimeDataImpl;
import chrono.time.core.networking.ModPackets;
import chrono.time.core.networking.forge.SyncTimeDataS2CPacket;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PacketCodecTest {
    static Host host;
    static PauseTimeData client;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
        client = PauseTimeData.get(Minecraft.m_91087_().f_91073_).orElseThrow();
    }

    @Test
    void syncTimeDataCarriesTheWholeTag() {
        // A new instance built here, so the client can only match it by way of the packet.
        PauseTimeDataImpl data = new PauseTimeDataImpl(host.overworld);
        data.pauseTime(true);
        data.setTimeManipulator(host.player);
        data.addToWhitelist(host.player);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        new SyncTimeDataS2CPacket(data).encode(buf);
        // A marker written after the packet: reading 42 back shows the decoder took exactly the
        // packet's bytes.
        buf.writeInt(42);
        SyncTimeDataS2CPacket decoded = new SyncTimeDataS2CPacket(buf);
        assertEquals(42, buf.readInt());

        decoded.handle(null);
        try {
            // Compares whole tags, so the pause, the manipulator and the whitelist must all have
            // arrived.
            assertEquals(data.writeToTag(), client.writeToTag());
        } finally {
            // Resets the client to the tag of a newly made PauseTimeData.
            client.readFromTag(new PauseTimeData(null).writeToTag());
        }
    }

    @Test
    void shaderSetupGivesABarePathTheMinecraftNamespace() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        new ShaderSetupS2CPacket(ModPackets.SHADER_SETUP, "shaders/post/desaturate.json").encode(buf);
        new ShaderSetupS2CPacket(buf).handle(null);
        try {
            assertEquals("minecraft:shaders/post/desaturate.json", client.getShaderHandler().shader().getShaderLocation().toString());
        } finally {
            client.setShaderHandler(null);
        }
    }

    @Test
    void soundManagerAndModeChangeCarryTheirFlag() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        new SoundManagerS2CPacket(ModPackets.SOUND_MANAGER, true).encode(buf);
        // Both packets share one buffer and are read back in write order, true first.
        new SoundManagerS2CPacket(ModPackets.SOUND_MANAGER, false).encode(buf);
        new SoundManagerS2CPacket(buf).handle(null);
        assertTrue(Minecraft.m_91087_().m_91106_().isPaused());
        new SoundManagerS2CPacket(buf).handle(null);
        assertFalse(Minecraft.m_91087_().m_91106_().isPaused());

        // The buffer is empty again here, and re-encoding the decoded packet into a second buffer
        // shows the flag survived a full round trip.
        new ModeChangeC2SPacket(ModPackets.MODE_CHANGE, true).encode(buf);
        FriendlyByteBuf out = new FriendlyByteBuf();
        new ModeChangeC2SPacket(buf).encode(out);
        assertTrue(out.readBoolean());
    }
}
