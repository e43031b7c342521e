// Stand-in for Minecraft's LongTag (the host game, not served here): one long value (NBT type 4).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    // valueOf
    public static LongTag m_128882_(long value) {
        return new LongTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_LONG;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeLong(value);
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
        return value + "L";
    }
}
