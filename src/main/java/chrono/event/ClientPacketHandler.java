/*
 * Applies client-side effects for incoming data: it switches the sound system between two calls,
 * installs a desaturate shader into the level's PauseTimeData, and loads PauseTimeData state from
 * an NBT tag. The two methods that use PauseTimeData first check that a client level exists, so a
 * call made before a world is loaded does nothing.
 */
package chrono.event;

import chrono.time.client.shader.DesaturateShader;
import chrono.time.client.shader.ShaderHandler;
import chrono.time.core.data.PauseTimeData;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class ClientPacketHandler {

    /**
     * A true shouldPause calls m_120391_ on the result of m_91106_, and false calls m_120407_.
     */
    public static void handleSoundPause(boolean shouldPause) {
        if (shouldPause) {
            Minecraft.m_91087_().m_91106_().m_120391_();
        } else {
            Minecraft.m_91087_().m_91106_().m_120407_();
        }
    }

    /**
     * Builds and stores a new shader only if PauseTimeData has no ShaderHandler yet. Otherwise the
     * existing handler stays and nothing is built. A load IOException is printed and swallowed.
     */
    public static void handleShaderSetup(String shaderLocation) {
        Minecraft client = Minecraft.m_91087_();
        Level level = client.f_91073_;
        if (level != null) {
            PauseTimeData.get(level).ifPresent(data -> {
                // The early return keeps one shader per PauseTimeData. GameRendererMixin clears
                // the handler once its shader goes inactive, which lets a later call build a new
                // one.
                if (data.getShaderHandler() != null) return;
                try {
                    DesaturateShader shader = new DesaturateShader(shaderLocation, client, 1.0f, 0.2f, 2.0f);
                    // The shader's m_110025_ gets the two values read from the window.
                    // GameRendererMixin passes the new width and height to the same call on every
                    // resize.
                    shader.getShader().m_110025_(client.m_91268_().m_85443_(), client.m_91268_().m_85444_());
                    // GameRendererMixin removes any handler whose shader is not active, so leaving
                    // this false would discard the new handler on the next frame.
                    shader.active = true;

                    data.setShaderHandler(new ShaderHandler(shader));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * The tag is applied to the current level's PauseTimeData. Without a level or data, the tag is
     * dropped.
     */
    public static void handleSyncTime(CompoundTag tag) {
        if (Minecraft.m_91087_().f_91073_ != null) {
            PauseTimeData.get(Minecraft.m_91087_().f_91073_).ifPresent(cap ->
                    cap.readFromTag(tag));
        }
    }

}
