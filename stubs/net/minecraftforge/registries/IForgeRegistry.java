// Stand-in for Forge's IForgeRegistry (the mod loader, not served here): a registry of game objects by id.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    // Plumbing for the registry event and the vanilla stand-ins: adds an entry; an id is taken once.
    void register(ResourceLocation key, V value);

    // Null when nothing is registered under key.
    V getValue(ResourceLocation key);

    // Null when value is not registered.
    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
