// Stand-in for Minecraft's DoubleTag (the host game, not served here): one double value (NBT type 6).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super(value);
    }

    // valueOf
    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_DOUBLE;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeDouble(m_8103_().doubleValue());
    }

    @Override
    public String m_7916_() {
        return m_8103_() + "d";
    }
}
