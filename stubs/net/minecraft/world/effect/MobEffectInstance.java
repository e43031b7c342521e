// Stand-in for Minecraft's MobEffectInstance (the host game, not served here): an effect id with duration and amplifier, saved to NBT.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class MobEffectInstance {
    private final ResourceLocation effect;
    private int duration;
    private final int amplifier;

    private MobEffectInstance(ResourceLocation effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    // save: "Id", "Duration", "Amplifier".
    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128359_("Id", effect.toString());
        tag.m_128405_("Duration", duration);
        tag.m_128405_("Amplifier", amplifier);
        return tag;
    }

    // load: the effect saved in the tag, or null without a valid id.
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.m_128461_("Id"));
        if (id == null) return null;
        return new MobEffectInstance(id, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"));
    }

    // Plumbing for LivingEntity's tick: counts the duration down; false once it has run out.
    public boolean countDown() {
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
