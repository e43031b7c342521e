// Stand-in for Minecraft's DoubleTag (the host game, not served here): one double value (NBT type 6).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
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
        out.writeDouble(value);
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public Number m_8103_() {
        return value;
    }

    @Override
    public String m_7916_() {
        return value + "d";
    }
}
