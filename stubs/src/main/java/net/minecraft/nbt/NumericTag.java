// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: only what this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** One numeric tag; the type id keeps the original width. */
public class NumericTag implements Tag {
    /**
     * One class covers every integer and float width, picked by type, where Minecraft has a
     * separate class for each width.
     */
    final byte type;
    final Number value;

    NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    static NumericTag of(byte type, Number value) {
        return type == 6 ? DoubleTag.m_128500_(value.doubleValue()) : new NumericTag(type, value);
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (type) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.type == type && n.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + type;
    }

    @Override
    public String toString() {
        return switch (type) {
            case 1 -> value + "b";
            case 2 -> value + "s";
            case 4 -> value + "L";
            case 5 -> value + "f";
            case 6 -> value + "d";
            default -> String.valueOf(value);
        };
    }
}
