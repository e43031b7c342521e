// Stand-in for Minecraft's ResourceManager: looks assets up as assets/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Optional<Resource> m_213713_(ResourceLocation location) {
        String name = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ResourceManager.class.getClassLoader();
        }
        // Finds assets only on the classpath, unlike Minecraft, which searches its loaded resource
        // packs.
        URL url = loader.getResource(name);
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
