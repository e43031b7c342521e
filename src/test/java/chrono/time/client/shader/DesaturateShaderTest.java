/*
 * Builds a DesaturateShader on the real client with the arguments 1.0f, 0.2f and 1.0f, and calls
 * setUniform step by step to follow the Saturation uniform. Going in, the value moves from 1.0 to
 * 0.96 and then 0.922, which fits a 5% step toward 0.2: 1.0 − 0.05 × 0.8 = 0.96, then 0.96 − 0.05
 * × 0.76 = 0.922. Going out, it moves from 0.2 to 0.24. After enough calls the value lands exactly
 * on its end point, and active becomes false only once saturation is back at 1.0 with the render
 * flag false.
 */
package chrono.time.client.shader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.shaders.Uniform;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostPass;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DesaturateShaderTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
    }

    @Test
    void easesInStepsAndSwitchesOffOnlyOnceBackWithRenderOff() throws Exception {
        DesaturateShader shader = new DesaturateShader("minecraft:shaders/post/desaturate.json", Minecraft.m_91087_(), 1.0f, 0.2f, 1.0f);
        shader.active = true;
        PostPass pass = shader.getShader().getPasses().get(0);
        Uniform saturation = pass.m_110074_().m_108952_("Saturation");

        shader.setUniform(pass, 0, true);
        assertEquals(0.96f, saturation.getValue(), 1e-6);
        // effectTimer reads 9.0 after the first call.
        assertEquals(9.0f, pass.m_110074_().m_108952_("effectTimer").getValue());
        shader.setUniform(pass, 0, true);
        assertEquals(0.922f, saturation.getValue(), 1e-6);

        for (int i = 0; i < 400; i++) shader.setUniform(pass, 0, true);
        // Exact equality shows that the value settles on 0.2 rather than creeping toward it
        // forever, and the shader stays active.
        assertEquals(0.2f, saturation.getValue());
        assertTrue(shader.active);

        shader.setUniform(pass, 0, false);
        assertEquals(0.24f, saturation.getValue(), 1e-6);
        assertTrue(shader.active);
        for (int i = 0; i < 400; i++) shader.setUniform(pass, 0, false);
        assertEquals(1.0f, saturation.getValue());
        // Back at 1.0 with the render flag false, active switches off.
        assertFalse(shader.active);
    }
}
