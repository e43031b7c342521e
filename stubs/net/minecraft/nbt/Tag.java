// Stand-in for Minecraft's NBT Tag (the host game, not served here): one value of the NBT tree with its type id and binary form.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    // getId: the type id written before the payload.
    byte m_7060_();

    // write: the payload in the binary NBT form (big-endian, no type id, no name).
    void m_6434_(DataOutput out) throws IOException;

    // copy: a deep copy.
    Tag m_6426_();

    // getAsString
    String m_7916_();
}
