// Stand-in for Minecraft's ShortTag (the host game, not served here): one short value (NBT type 2).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private ShortTag(short value) {
        super(value);
    }

    // valueOf
    public static ShortTag m_129258_(short value) {
        return new ShortTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_SHORT;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeShort(m_8103_().shortValue());
    }

    @Override
    public String m_7916_() {
        return m_8103_() + "s";
    }
}
