/*
 * Sends a CameraShakePacket with the arguments 3 and 0.5F to the host player. It checks that
 * CameraShakeClientHelper reports a non-zero x offset inside ±0.5 on both axes for three ticks in
 * a row, and then an offset of exactly zero.
 */
package chrono.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.network.ChronoNetwork;
import chrono.network.packet.CameraShakePacket;

import host.Host;

import net.minecraft.world.phys.Vec2;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CameraShakeClientHelperTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
    }

    @Test
    void shakePacketMovesTheCameraWithinItsStrengthUntilItsTicksRunOut() {
        ChronoNetwork.sendToPlayer(new CameraShakePacket(3, 0.5F), host.player);
        for (int i = 0; i < 3; i++) {
            Vec2 offset = CameraShakeClientHelper.getClientShakeOffset();
            // The x offset must be non-zero on each of the three reads, and both components must
            // stay within 0.5.
            assertTrue(offset.f_82470_ != 0.0F && Math.abs(offset.f_82470_) <= 0.5F && Math.abs(offset.f_82471_) <= 0.5F);
            host.tick();
        }
        Vec2 after = CameraShakeClientHelper.getClientShakeOffset();
        // Read after the third tick, so the shake lasts exactly as many ticks as the packet's
        // first argument.
        assertEquals(0.0F, after.f_82470_);
        assertEquals(0.0F, after.f_82471_);
    }
}
