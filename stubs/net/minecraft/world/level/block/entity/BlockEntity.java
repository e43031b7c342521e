// Stand-in for Minecraft's BlockEntity (the host game, not served here): the extra data a block keeps, saved to and loaded from NBT.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;

public class BlockEntity {
    private CompoundTag data = new CompoundTag();

    // saveWithFullMetadata
    public CompoundTag m_187480_() {
        return data.m_6426_();
    }

    // load
    public void m_142466_(CompoundTag tag) {
        this.data = tag.m_6426_();
    }

    // setChanged: no chunk to mark for saving here.
    public void m_6596_() {
    }
}
