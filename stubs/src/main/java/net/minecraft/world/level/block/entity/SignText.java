// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignText: only what this mod calls.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

/** Four lines of sign text and a colour. */
public class SignText {
    /** Encoded as one string: the colour name, then the four lines, separated by newlines. */
    public static final Codec<SignText> f_276558_ = Codec.STRING.xmap(SignText::parse, SignText::encode);

    private final Component[] lines;
    private final DyeColor color;

    public SignText() {
        this(new Component[] {Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()},
                DyeColor.BLACK);
    }

    private SignText(Component[] lines, DyeColor color) {
        this.lines = lines;
        this.color = color;
    }

    public SignText m_276901_(DyeColor color) {
        return new SignText(lines, color);
    }

    public SignText m_276913_(int line, Component text) {
        Component[] copy = lines.clone();
        copy[line] = text;
        return new SignText(copy, color);
    }



    private String encode() {
        StringBuilder sb = new StringBuilder(color.name());
        // Only the plain text of each line is kept, so styling is lost when saving. Minecraft's
        // codec stores each line as a full component, and the glowing-text flag, which this stub
        // lacks.
        for (Component c : lines) sb.append('\n').append(c.getString());
        return sb.toString();
    }

    private static SignText parse(String s) {
        String[] parts = s.split("\n", -1);
        Component[] lines = new Component[4];
        for (int i = 0; i < 4; i++) lines[i] = Component.m_237113_(i + 1 < parts.length ? parts[i + 1] : "");
        return new SignText(lines, DyeColor.valueOf(parts[0]));
    }
}
