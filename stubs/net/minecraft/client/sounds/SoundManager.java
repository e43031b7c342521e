// Stand-in for Minecraft's SoundManager (no audio output here): remembers whether sounds are paused.
package net.minecraft.client.sounds;

public class SoundManager {
    private boolean paused;

    public void m_120391_() {
        paused = true;
    }

    public void m_120407_() {
        paused = false;
    }

    // Plumbing: whether pause was called last (rather than resume).
    public boolean isPaused() {
        return paused;
    }
}
