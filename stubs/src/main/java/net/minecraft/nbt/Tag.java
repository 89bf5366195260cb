// Stand-in for Minecraft's net.minecraft.nbt.Tag: only what this mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int f_178196_ = 3;
    int f_178203_ = 10;

    byte m_7060_();

    Tag m_6426_();

    /** Stand-in: writes the payload (not the type byte). */
    void write(DataOutput out) throws IOException;

    /** Stand-in: reads a payload of the given type. */
    static Tag read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return NumericTag.of(type, in.readByte());
            case 2: return NumericTag.of(type, in.readShort());
            case 3: return NumericTag.of(type, in.readInt());
            case 4: return NumericTag.of(type, in.readLong());
            case 5: return NumericTag.of(type, in.readFloat());
            case 6: return NumericTag.of(type, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: return ListTag.readPayload(in);
            case 10: return CompoundTag.readPayload(in);
            case 7: {
                // The length read is allocated directly, with no accounter charging it first as
                // Minecraft's reader does.
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new ArrayTag(a);
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new ArrayTag(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new ArrayTag(a);
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
