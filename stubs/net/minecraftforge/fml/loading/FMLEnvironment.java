// Stand-in for Forge's FMLEnvironment (the mod loader, not served here): the physical side; the host runs as the client (single player).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
