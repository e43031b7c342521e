// Stand-in for TACZ's InputExtraCheck (the mod is not served here): whether the client is in a world to take input.
package com.tacz.guns.util;

import net.minecraft.client.Minecraft;

public class InputExtraCheck {
    // In game means a client level and a local player exist (no screens or window focus here).
    public static boolean isInGame() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null && mc.f_91074_ != null;
    }
}
