// Stand-in for Minecraft's SavedData (the host game, not served here): level-wide data that saves itself to NBT.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    // save: writes this data into the tag and returns it.
    public abstract CompoundTag m_7176_(CompoundTag tag);

    // setDirty: the storage saves every data it holds, so nothing is tracked.
    public void m_77762_() {
    }

}
