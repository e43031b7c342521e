package chrono.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * The fragment slots as lists: read from a level's KeySavedData on the server, and kept as the
 * last synced copy on the client.
 */
public class KeyWorldManager {
    private static List<BlockPos> clientSlots = new ArrayList<>();

    /**
     * Slots 0 to 5 in order. Empty slots stay in the list as null.
     */
    public static List<BlockPos> getSlotsAsList(ServerLevel level) {
        KeySavedData data = KeySavedData.get(level);
        List<BlockPos> slots = new ArrayList<>();
        for (int i = 0; i <= 5; i++) slots.add(data.getSlot(i));
        return slots;
    }

    public static void setClientSlots(List<BlockPos> slots) {
        clientSlots = slots;
    }

    public static List<BlockPos> getClientSlots() {
        return clientSlots;
    }
}
