// Stand-in for Minecraft's FriendlyByteBuf (the host game, not served here): a growable byte buffer, read back in write order.
package net.minecraft.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps no Netty buffer here, unlike Minecraft, whose FriendlyByteBuf is built around a given
 * ByteBuf; the bytes live in one array that doubles when full.
 */
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {
    }

    private void put(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }

    private int take() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++] & 0xFF;
    }

    public FriendlyByteBuf writeByte(int v) {
        put(v);
        return this;
    }

    public byte readByte() {
        return (byte) take();
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        put(v ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return take() != 0;
    }

    public FriendlyByteBuf writeInt(int v) {
        put(v >>> 24);
        put(v >>> 16);
        put(v >>> 8);
        put(v);
        return this;
    }

    public int readInt() {
        return (take() << 24) | (take() << 16) | (take() << 8) | take();
    }

    public FriendlyByteBuf writeLong(long v) {
        writeInt((int) (v >>> 32));
        writeInt((int) v);
        return this;
    }

    public long readLong() {
        long hi = readInt();
        return (hi << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeFloat(float v) {
        return writeInt(Float.floatToIntBits(v));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double v) {
        return writeLong(Double.doubleToLongBits(v));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    // writeVarInt: 7 bits per byte, low bits first, high bit set while more follow.
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            put((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        put(v);
        return this;
    }

    // readVarInt
    public int m_130242_() {
        int result = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            int b = take();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
    }

    // writeUUID: two longs
    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    // readUUID
    public UUID m_130259_() {
        long hi = readLong();
        return new UUID(hi, readLong());
    }

    // writeUtf: varint byte length, then UTF-8 bytes
    public FriendlyByteBuf m_130070_(String s) {
        if (s.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        for (byte b : bytes) put(b);
        return this;
    }

    // readUtf
    public String m_130277_() {
        int len = m_130242_();
        // Failures throw IllegalArgumentException here rather than Minecraft's DecoderException,
        // and the decoded text is not checked against the 32767-character limit as Minecraft
        // checks it.
        if (len < 0 || len > MAX_STRING_LENGTH * 3) throw new IllegalArgumentException("Bad string length " + len);
        if (len > (writerIndex - readerIndex)) throw new IndexOutOfBoundsException("String of " + len + " bytes exceeds the " + (writerIndex - readerIndex) + " readable");
        String s = new String(data, readerIndex, len, StandardCharsets.UTF_8);
        readerIndex += len;
        return s;
    }

    // writeBlockPos: one long, x in the top 26 bits, then z in 26 bits, then y in the low 12 bits.
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        long packed = ((long) (pos.m_123341_() & 0x3FFFFFF) << 38)
                | ((long) (pos.m_123343_() & 0x3FFFFFF) << 12)
                | (pos.m_123342_() & 0xFFF);
        return writeLong(packed);
    }

    // readBlockPos: the coordinates are sign-extended back from their bit fields.
    public BlockPos m_130135_() {
        long packed = readLong();
        int x = (int) (packed >> 38);
        int z = (int) (packed << 26 >> 38);
        int y = (int) (packed << 52 >> 52);
        return new BlockPos(x, y, z);
    }

    // writeResourceLocation
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    // readResourceLocation
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    // writeNbt: the binary NBT form; null is written as a single end byte.
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            put(0);
            return this;
        }
        try {
            NbtIo.m_128941_(tag, new DataOutputStream(new OutputStream() {
                @Override
                public void write(int b) {
                    put(b);
                }
            }));
        } catch (IOException e) {
            throw new RuntimeException("Failed to write NBT", e);
        }
        return this;
    }

    // readNbt: null when an end byte stands in place of the compound.
    public CompoundTag m_130260_() {
        // Reads with no size limit here, unlike Minecraft, which caps NBT read from the network at
        // 2 MiB.
        if ((writerIndex - readerIndex) > 0 && data[readerIndex] == 0) {
            readerIndex++;
            return null;
        }
        try {
            return NbtIo.m_128928_(new DataInputStream(new InputStream() {
                @Override
                public int read() {
                    return readerIndex < writerIndex ? take() : -1;
                }
            }));
        } catch (IOException e) {
            throw new RuntimeException("Failed to read NBT", e);
        }
    }
}
