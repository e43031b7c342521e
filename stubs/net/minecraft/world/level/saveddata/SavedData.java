// Stand-in for Minecraft's SavedData (the host game, not served here): level-wide data that saves itself to NBT and tracks changes.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    // save: writes this data into the tag and returns it.
    public abstract CompoundTag m_7176_(CompoundTag tag);

    // setDirty
    public void m_77762_() {
        dirty = true;
    }

}
