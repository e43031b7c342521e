// Stand-in for Forge's ModList (the mod loader, not served here): which mods are loaded; the host reports the others.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    private ModList() {
        loaded.add("minecraft");
        loaded.add("forge");
        loaded.add("chrono");
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    // Plumbing: the host marks other mods (e.g. "citadel", "tacz") as loaded.
    public void setLoaded(String... modIds) {
        loaded.addAll(Set.of(modIds));
    }
}
