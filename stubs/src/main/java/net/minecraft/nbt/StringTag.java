// Stand-in for Minecraft's net.minecraft.nbt.StringTag: only what this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        if (value == null) throw new NullPointerException("Null string not allowed");
        return new StringTag(value);
    }

    public String m_7916_() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return 8;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Always uses double quotes, unlike Minecraft, which switches to single quotes when the
        // first quote in the text is a double one.
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
