package chrono.time;

import net.minecraft.resources.ResourceLocation;

public class TimeClock {
    /**
     * A bare path goes under the chrono namespace. A string that already names its namespace keeps
     * it, so "minecraft:shaders/post/desaturate.json" stays in minecraft.
     */
    public static ResourceLocation id(String path) {
        return path.indexOf(':') >= 0 ? new ResourceLocation(path) : new ResourceLocation("chrono", path);
    }
}
