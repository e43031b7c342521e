// Stand-in for Minecraft's ResourceKey (the host game, not served here): a location tagged with the registry it belongs to.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    // create
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    // createRegistryKey: the key naming a registry itself (held in the root registry "minecraft:root").
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName) {
        return new ResourceKey<>(new ResourceLocation("minecraft", "root"), registryName);
    }

    // location
    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> other && registryName.equals(other.registryName) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return 31 * registryName.hashCode() + location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
