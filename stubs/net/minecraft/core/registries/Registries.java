// Stand-in for Minecraft's Registries (the host game, not served here): keys naming the registries the stand-ins use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class Registries {
    // DIMENSION: the keys of levels (overworld, the_nether, the_end).
    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.m_135788_(new ResourceLocation("dimension"));

    private Registries() {
    }
}
