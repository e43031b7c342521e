// Stand-in for Forge's ForgeRegistry (the mod loader, not served here): a registry kept as an ordered id -> value map.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.key = ResourceKey.m_135788_(name);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + id + " in registry " + getRegistryName());
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + getRegistryName());
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        // A missing id gives null here for every registry, whereas Forge's defaulted registries,
        // such as blocks and items, give their default entry.
        return byId.get(id);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableList(new java.util.ArrayList<>(byId.values()));
    }
}
