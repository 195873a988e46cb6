// Stand-in for Minecraft: writes and reads a root compound as bytes.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class NbtIo {
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        tag.m_6434_(out);
    }

    public static CompoundTag m_128928_(DataInput in) throws IOException {
        if (in.readByte() != 10) throw new IOException("root tag must be a compound");
        in.readUTF();
        return CompoundTag.read(in);
    }

    public static void m_128955_(CompoundTag tag, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file.toPath()))) { m_128941_(tag, out); }
    }

    /**
     * A missing file throws here; the game's read returns null for it.
     */
    public static CompoundTag m_128953_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) { return m_128928_(in); }
    }
}
