// Stand-in for Minecraft's PostPass (no GL here): one pass of a post chain, holding its program.
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect;

    public PostPass(EffectInstance effect) {
        this.effect = effect;
    }

    public EffectInstance m_110074_() {
        return effect;
    }
}
