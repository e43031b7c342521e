// Stand-in for Minecraft's NumericTag (the host game, not served here): the common base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;

    protected NumericTag(Number value) {
        this.value = value;
    }

    // getAsNumber
    public Number m_8103_() {
        return value;
    }

    // copy: number tags are immutable, so the tag itself.
    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return m_7916_();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.m_7060_() == m_7060_() && n.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
