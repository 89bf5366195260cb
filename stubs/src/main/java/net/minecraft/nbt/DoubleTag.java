// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag: only what this mod calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super((byte) 6, value);
    }

    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }
}
