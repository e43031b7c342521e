// Stand-in for Blaze3D's audio Channel (no audio output here): pause is an empty shell.
package com.mojang.blaze3d.audio;

public class Channel {
    public void m_83677_() {
    }
}
