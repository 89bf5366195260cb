// Stand-in for Minecraft's net.minecraft.nbt.ArrayTag: only what this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

final class ArrayTag implements Tag {
    final Object array;

    ArrayTag(Object array) {
        this.array = array;
    }

    @Override
    public byte m_7060_() {
        return array instanceof byte[] ? (byte) 7 : array instanceof int[] ? (byte) 11 : (byte) 12;
    }

    @Override
    public Tag m_6426_() {
        if (array instanceof byte[] b) return new ArrayTag(b.clone());
        if (array instanceof int[] i) return new ArrayTag(i.clone());
        return new ArrayTag(((long[]) array).clone());
    }

    @Override
    public void write(DataOutput out) throws IOException {
        if (array instanceof byte[] b) {
            out.writeInt(b.length);
            out.write(b);
        } else if (array instanceof int[] a) {
            out.writeInt(a.length);
            for (int v : a) out.writeInt(v);
        } else {
            long[] a = (long[]) array;
            out.writeInt(a.length);
            for (long v : a) out.writeLong(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArrayTag t && Arrays.deepEquals(new Object[] {array}, new Object[] {t.array});
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[] {array});
    }

    @Override
    public String toString() {
        // Elements print bare, as [B;1,2], while Minecraft's SNBT adds a suffix to each byte and
        // long, as [B;1B,2B] and [L;1L,2L].
        if (array instanceof byte[] b) return "[B;" + Arrays.toString(b).replaceAll("[\\[\\] ]", "") + "]";
        if (array instanceof int[] i) return "[I;" + Arrays.toString(i).replaceAll("[\\[\\] ]", "") + "]";
        return "[L;" + Arrays.toString((long[]) array).replaceAll("[\\[\\] ]", "") + "]";
    }
}
