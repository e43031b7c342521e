// Stand-in for Minecraft's FloatTag (the host game, not served here): one float value (NBT type 5).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private FloatTag(float value) {
        super(value);
    }

    // valueOf
    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte m_7060_() {
        return TAG_FLOAT;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeFloat(m_8103_().floatValue());
    }

    @Override
    public String m_7916_() {
        return m_8103_() + "f";
    }
}
