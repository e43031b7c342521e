// Stand-in for Minecraft's DimensionDataStorage (the host game, not served here): a level's SavedData objects by name, saved to NBT in memory.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    // What save() wrote, by name: stands in for the files on disk.
    private final Map<String, CompoundTag> saved = new HashMap<>();

    // computeIfAbsent: the data kept under the name; else loaded from what was saved under it; else made with create.
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> saved.containsKey(n) ? load.apply(saved.get(n).m_6426_()) : create.get());
    }

    // Plumbing: writes every kept data object to its tag.
    public void save() {
        cache.forEach((name, data) -> saved.put(name, data.m_7176_(new CompoundTag())));
    }

    // Plumbing: forgets the kept objects, so the next computeIfAbsent loads them from what was saved.
    public void reload() {
        cache.clear();
    }
}
