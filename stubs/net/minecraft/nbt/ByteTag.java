// Stand-in for Minecraft's ByteTag (the host game, not served here): one byte value (NBT type 1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(value);
    }

    // valueOf
    public static ByteTag m_128266_(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_BYTE;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(m_8103_().byteValue());
    }

    @Override
    public String m_7916_() {
        return m_8103_() + "b";
    }
}
