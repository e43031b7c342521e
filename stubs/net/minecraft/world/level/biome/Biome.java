// Stand-in for Minecraft's Biome (the host game, not served here): only the type and its precipitation kinds, as a mixin's parameter.
package net.minecraft.world.level.biome;

public class Biome {
    public enum Precipitation {
        NONE,
        RAIN,
        SNOW
    }
}
