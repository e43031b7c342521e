// Stand-in for Minecraft's client main class (the host game, not served here): the singleton with its level, player, sound manager, window and resources.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    // Set by the host when the client joins a level / logs a player in.
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;

    private final Thread clientThread;
    private final SoundManager soundManager = new SoundManager();
    private final Window window;
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final RenderTarget mainRenderTarget;
    private Entity cameraEntity;

    // Plumbing: the host makes the client; the newest one becomes the singleton.
    public Minecraft(int windowWidth, int windowHeight) {
        this.clientThread = Thread.currentThread();
        this.window = new Window(windowWidth, windowHeight);
        this.mainRenderTarget = new RenderTarget();
        instance = this;
    }

    // Plumbing: a client with an 854x480 window.
    public Minecraft() {
        this(854, 480);
    }

    // Plumbing: same as new Minecraft().
    public static Minecraft init() {
        return new Minecraft();
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    // True when called on the thread that made the client.
    public boolean m_18695_() {
        return Thread.currentThread() == clientThread;
    }

    public Entity m_91288_() {
        return cameraEntity;
    }

    public void m_91118_(Entity entity) {
        this.cameraEntity = entity;
    }
}
