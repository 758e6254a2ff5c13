// Stand-in for Minecraft/Forge class net.minecraft.nbt.NbtIo, written for this mod (not the real thing).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzipped binary NBT: a type byte, a UTF name and the payload, compounds ended by a 0 byte. */
public class NbtIo {

    /** readCompressed */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return m_128939_(in);
        }
    }

    /** readCompressed(stream) */
    public static CompoundTag m_128939_(InputStream stream) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)))) {
            byte type = in.readByte();
            if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (CompoundTag) readPayload(in, type);
        }
    }

    /** writeCompressed */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        // Missing parent folders are created here before the file is opened, unlike Minecraft's
        // writeCompressed, which opens the file directly and fails when its folder does not exist.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            writePayload(out, tag);
        }
    }

    private static void writePayload(DataOutput out, Tag tag) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (String key : c.m_128431_()) {
                Tag t = c.m_128423_(key);
                out.writeByte(t.m_7060_());
                out.writeUTF(key);
                writePayload(out, t);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.m_7264_());
            out.writeInt(l.size());
            for (Tag t : l) writePayload(out, t);
        } else if (tag instanceof FloatTag f) {
            out.writeFloat(f.m_7057_());
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.m_7916_());
        } else if (tag instanceof ValueTag v) {
            switch (v.id) {
                case Tag.TAG_BYTE -> out.writeByte(v.number().byteValue());
                case Tag.TAG_SHORT -> out.writeShort(v.number().shortValue());
                case Tag.TAG_INT -> out.writeInt(v.number().intValue());
                case Tag.TAG_LONG -> out.writeLong(v.number().longValue());
                case Tag.TAG_DOUBLE -> out.writeDouble(v.number().doubleValue());
                case Tag.TAG_BYTE_ARRAY -> {
                    byte[] a = (byte[]) v.value;
                    out.writeInt(a.length);
                    out.write(a);
                }
                case Tag.TAG_INT_ARRAY -> {
                    int[] a = (int[]) v.value;
                    out.writeInt(a.length);
                    for (int i : a) out.writeInt(i);
                }
                case Tag.TAG_LONG_ARRAY -> {
                    long[] a = (long[]) v.value;
                    out.writeInt(a.length);
                    for (long l : a) out.writeLong(l);
                }
                default -> throw new IOException("Unknown tag type " + v.id);
            }
        }
    }

    private static Tag readPayload(DataInput in, byte type) throws IOException {
        switch (type) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                byte t;
                // Compounds and lists nest to any depth in this stub, unlike Minecraft, which
                // throws on data nested deeper than 512 levels.
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    c.m_128365_(key, readPayload(in, t));
                }
                return c;
            }
            case Tag.TAG_LIST -> {
                byte elementType = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readPayload(in, elementType));
                return l;
            }
            case Tag.TAG_FLOAT -> { return FloatTag.m_128566_(in.readFloat()); }
            case Tag.TAG_STRING -> { return StringTag.m_129297_(in.readUTF()); }
            case Tag.TAG_BYTE -> { return new ValueTag(type, in.readByte()); }
            case Tag.TAG_SHORT -> { return new ValueTag(type, in.readShort()); }
            case Tag.TAG_INT -> { return new ValueTag(type, in.readInt()); }
            case Tag.TAG_LONG -> { return new ValueTag(type, in.readLong()); }
            case Tag.TAG_DOUBLE -> { return new ValueTag(type, in.readDouble()); }
            case Tag.TAG_BYTE_ARRAY -> {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new ValueTag(type, a);
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new ValueTag(type, a);
            }
            case Tag.TAG_LONG_ARRAY -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new ValueTag(type, a);
            }
            default -> throw new IOException("Unknown tag type " + type);
        }
    }
}
