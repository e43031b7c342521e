// Stand-in for Minecraft's ListTag (the host game, not served here): a list of tags that all share one type (NBT type 9).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();
    // Type of the elements; TAG_END while the list is empty and untyped.
    private byte elementType = TAG_END;

    public ListTag() {
    }

    // Used by the binary reader: an empty list keeps the element type it was written with.
    ListTag(byte elementType) {
        this.elementType = elementType;
    }

    private void checkType(Tag tag) {
        if (tag.m_7060_() == TAG_END) {
            throw new UnsupportedOperationException("Can't add an end tag to a list");
        }
        if (elementType == TAG_END || items.isEmpty()) {
            elementType = tag.m_7060_();
        } else if (elementType != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + elementType);
        }
    }

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        // A one-element list may take a tag of any type here, unlike Minecraft, where replacing an
        // element with a tag of another type throws.
        if (items.size() == 1 && index == 0) elementType = TAG_END;
        checkType(tag);
        return items.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        items.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = items.remove(index);
        if (items.isEmpty()) elementType = TAG_END;
        return old;
    }

    // getElementType
    public int m_7264_() {
        return elementType;
    }

    // getCompound: the compound at the index, or a new empty one.
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    // getInt
    public int m_128763_(int index) {
        // Any numeric tag is converted here, unlike Minecraft, which reads only an int tag and
        // gives 0 for other types.
        if (index >= 0 && index < items.size() && items.get(index) instanceof NumericTag n) return n.m_8103_().intValue();
        return 0;
    }

    // getDouble
    public double m_128772_(int index) {
        // Converts any numeric tag, where Minecraft gives 0.0 unless the element is a double tag.
        if (index >= 0 && index < items.size() && items.get(index) instanceof NumericTag n) return n.m_8103_().doubleValue();
        return 0.0;
    }

    // getFloat
    public float m_128775_(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof NumericTag n) return n.m_8103_().floatValue();
        return 0.0F;
    }

    // getString
    public String m_128778_(int index) {
        if (index >= 0 && index < items.size()) {
            Tag t = items.get(index);
            return t instanceof StringTag ? t.m_7916_() : t.toString();
        }
        return "";
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(items.isEmpty() ? TAG_END : elementType);
        out.writeInt(items.size());
        for (Tag t : items) t.m_6434_(out);
    }

    @Override
    public Tag m_6426_() {
        ListTag copy = new ListTag(elementType);
        for (Tag t : items) copy.items.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) sb.append(i == 0 ? "" : ",").append(items.get(i));
        return sb.append(']').toString();
    }
}
