// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: only what this mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named tags; getters return 0 / "" / empty values when a key is missing or has another type. */
public class CompoundTag implements Tag {
    /**
     * Insertion order is kept, so write and toString list keys in the order they were put, unlike
     * Minecraft's hash map, whose order is not fixed.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    private Number num(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value : null;
    }

    private Object arr(String key) {
        return tags.get(key) instanceof ArrayTag a ? a.array : null;
    }

    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public void m_128344_(String key, byte v) {
        tags.put(key, NumericTag.of((byte) 1, v));
    }

    public void m_128376_(String key, short v) {
        tags.put(key, NumericTag.of((byte) 2, v));
    }

    public void m_128405_(String key, int v) {
        tags.put(key, NumericTag.of((byte) 3, v));
    }

    public void m_128356_(String key, long v) {
        tags.put(key, NumericTag.of((byte) 4, v));
    }

    public void m_128350_(String key, float v) {
        tags.put(key, NumericTag.of((byte) 5, v));
    }

    public void m_128379_(String key, boolean v) {
        m_128344_(key, (byte) (v ? 1 : 0));
    }

    public void m_128359_(String key, String v) {
        tags.put(key, StringTag.m_129297_(v));
    }

    public void m_128385_(String key, int[] v) {
        tags.put(key, new ArrayTag(v));
    }

    public void m_128388_(String key, long[] v) {
        tags.put(key, new ArrayTag(v));
    }

    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public byte m_128445_(String key) {
        Number n = num(key);
        return n == null ? 0 : n.byteValue();
    }

    public short m_128448_(String key) {
        Number n = num(key);
        return n == null ? 0 : n.shortValue();
    }

    public int m_128451_(String key) {
        Number n = num(key);
        return n == null ? 0 : n.intValue();
    }

    public long m_128454_(String key) {
        Number n = num(key);
        return n == null ? 0L : n.longValue();
    }

    public float m_128457_(String key) {
        Number n = num(key);
        return n == null ? 0F : n.floatValue();
    }

    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    public int[] m_128465_(String key) {
        return arr(key) instanceof int[] a ? a : new int[0];
    }

    public long[] m_128467_(String key) {
        return arr(key) instanceof long[] a ? a : new long[0];
    }

    public boolean m_128403_(String key) {
        return arr(key) instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key if its elements have the given type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type)) return l;
        return new ListTag();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Type 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        int id = t.m_7060_();
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        for (Map.Entry<String, Tag> e : tags.entrySet()) c.tags.put(e.getKey(), e.getValue().m_6426_());
        return c;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Nothing here counts bytes or nesting depth, unlike Minecraft's reader, which charges an
     * accounter and rejects nesting deeper than 512.
     */
    static CompoundTag readPayload(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        byte type;
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            c.tags.put(key, Tag.read(type, in));
        }
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.m_129297_(k).toString()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
