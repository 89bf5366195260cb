// Stand-in for Minecraft's net.minecraft.network.chat.Style: only what this mod calls.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** Plain formatting data; nothing renders it. */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;

    private Style(TextColor color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public Style m_131148_(TextColor c) {
        return new Style(c, bold, italic);
    }

    public Style m_131136_(Boolean b) {
        return new Style(color, b, italic);
    }

    private Style m_131155_(Boolean i) {
        return new Style(color, bold, i);
    }

    /** Applies one formatting code: a colour or a style flag. */
    public Style m_131157_(ChatFormatting f) {
        if (f.m_126661_()) return m_131148_(TextColor.m_131270_(f));
        if (f == ChatFormatting.BOLD) return m_131136_(true);
        if (f == ChatFormatting.ITALIC) return m_131155_(true);
        if (f == ChatFormatting.RESET) return f_131099_;
        return this;
    }

    /** Fills unset values of this style from the given one. */
    public Style m_131146_(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }
}
