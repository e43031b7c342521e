/*
 * Persists, for each server level, six nullable fragment positions and six generation flags. get
 * loads the stored data under NAME or makes an empty one. setSlot changes a slot and calls
 * m_77762_, while the flags are public fields written directly. Saving writes only filled slots,
 * each as a compound of X, Y and Z ints. Loading leaves absent slots null, so an empty slot
 * survives a round trip.
 */
package chrono.world;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Where the Maltruant fragments lie in a level: slots 0 to 4 hold the five pieces, slot 5 the
 * altar. The flags tell which pieces were already scheduled or generated.
 */
public class KeySavedData extends SavedData {
    private static final String NAME = "chrono_key_positions";
    /**
     * Indexed 0 to 5; any other index throws ArrayIndexOutOfBoundsException in getSlot or setSlot.
     */
    private final BlockPos[] slots = new BlockPos[6];
    public boolean partiGen;
    public boolean partiiGen;
    public boolean keyGen;
    public boolean gearGen;
    public boolean hexGen;
    public boolean altarGen;

    public static KeySavedData get(ServerLevel level) {
        // NAME is the key the data is stored and found under.
        return level.m_8895_().m_164861_(KeySavedData::load, KeySavedData::new, NAME);
    }

    public BlockPos getSlot(int slot) {
        return slots[slot];
    }

    /**
     * A null position empties the slot.
     */
    public void setSlot(int slot, BlockPos pos) {
        slots[slot] = pos;
        m_77762_();
    }

    private static KeySavedData load(CompoundTag tag) {
        KeySavedData data = new KeySavedData();
        for (int i = 0; i < data.slots.length; i++) {
            if (tag.m_128441_("Slot" + i)) {
                CompoundTag pos = tag.m_128469_("Slot" + i);
                // Example: a Slot2 tag holding X 10, Y 64, Z -3 restores the Key slot to that
                // BlockPos.
                data.slots[i] = new BlockPos(pos.m_128451_("X"), pos.m_128451_("Y"), pos.m_128451_("Z"));
            }
        }
        data.partiGen = tag.m_128471_("PartIGen");
        data.partiiGen = tag.m_128471_("PartIIGen");
        data.keyGen = tag.m_128471_("KeyGen");
        data.gearGen = tag.m_128471_("GearGen");
        data.hexGen = tag.m_128471_("HexGen");
        data.altarGen = tag.m_128471_("AltarGen");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Skipping null slots is what makes a slot read back as empty.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                CompoundTag pos = new CompoundTag();
                pos.m_128405_("X", slots[i].m_123341_());
                pos.m_128405_("Y", slots[i].m_123342_());
                pos.m_128405_("Z", slots[i].m_123343_());
                tag.m_128365_("Slot" + i, pos);
            }
        }
        tag.m_128379_("PartIGen", partiGen);
        tag.m_128379_("PartIIGen", partiiGen);
        tag.m_128379_("KeyGen", keyGen);
        tag.m_128379_("GearGen", gearGen);
        tag.m_128379_("HexGen", hexGen);
        tag.m_128379_("AltarGen", altarGen);
        return tag;
    }
}
