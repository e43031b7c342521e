// Stand-in for Minecraft's IntTag (the host game, not served here): one int value (NBT type 3).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private IntTag(int value) {
        super(value);
    }

    // valueOf
    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_INT;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(m_8103_().intValue());
    }
}
