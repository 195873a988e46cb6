// Stand-in for Minecraft: the common type of the NBT tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte m_7060_();
    Tag m_6426_();
    void m_6434_(DataOutput out) throws IOException;

    static Tag read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 5: return new FloatTag(in.readFloat());
            case 6: return new DoubleTag(in.readDouble());
            case 8: return new StringTag(in.readUTF());
            case 9: return ListTag.read(in);
            case 10: return CompoundTag.read(in);
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            // Short, long, byte-array and long-array tags (types 2, 4, 7, 12) are unknown here and
            // throw; the game reads them.
            default: throw new IOException("unknown tag type " + type);
        }
    }

    record ByteTag(byte v) implements Tag {
        public byte m_7060_() { return 1; }
        public Tag m_6426_() { return this; }
        public void m_6434_(DataOutput out) throws IOException { out.writeByte(v); }
    }

    record IntTag(int v) implements Tag {
        public byte m_7060_() { return 3; }
        public Tag m_6426_() { return this; }
        public void m_6434_(DataOutput out) throws IOException { out.writeInt(v); }
    }

    record FloatTag(float v) implements Tag {
        public byte m_7060_() { return 5; }
        public Tag m_6426_() { return this; }
        public void m_6434_(DataOutput out) throws IOException { out.writeFloat(v); }
    }

    record DoubleTag(double v) implements Tag {
        public byte m_7060_() { return 6; }
        public Tag m_6426_() { return this; }
        public void m_6434_(DataOutput out) throws IOException { out.writeDouble(v); }
    }

    record StringTag(String v) implements Tag {
        public byte m_7060_() { return 8; }
        public Tag m_6426_() { return this; }
        public void m_6434_(DataOutput out) throws IOException { out.writeUTF(v); }
    }
}
