package com.melnevo.mod.dev.ui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Drawing helpers that give the dev console a softer, "radius" look even
 * though vanilla's GuiGraphics only fills hard rectangles.
 *
 * <p>Vanilla has no rounded-rect primitive, so the corners are produced by
 * stacking 1-2 px fills. It is cheap, has zero texture dependencies, and
 * reads as rounded corners at GUI scale.</p>
 */
public final class DevDraw {

    private DevDraw() {}

    /** Filled rounded rectangle; falls back to a plain fill when too small. */
    public static void roundRect(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // Below 6 px on either side, the 2 px insets and corner steps would overlap, so draw a
        // plain rectangle instead.
        if (x2 - x1 < 6 || y2 - y1 < 6) {
            g.m_280509_(x1, y1, x2, y2, color);
            return;
        }
        // The bands leave each outer 2x2 corner empty; the 1 px steps below fill only its inner
        // pixel, which cuts the corner.
        g.m_280509_(x1 + 2, y1, x2 - 2, y2, color);   // middle band
        g.m_280509_(x1, y1 + 2, x1 + 2, y2 - 2, color); // left band
        g.m_280509_(x2 - 2, y1 + 2, x2, y2 - 2, color); // right band
        // Soften the four corners with a 1px step so the curve reads clearly.
        g.m_280509_(x1 + 1, y1 + 1, x1 + 2, y1 + 2, color);
        g.m_280509_(x2 - 2, y1 + 1, x2 - 1, y1 + 2, color);
        g.m_280509_(x1 + 1, y2 - 2, x1 + 2, y2 - 1, color);
        g.m_280509_(x2 - 2, y2 - 2, x2 - 1, y2 - 1, color);
    }

    /** Rounded-rectangle outline (1px ring). */
    public static void roundOutline(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // Edges stop 2 px short of each corner, and a single diagonal pixel joins them. Unlike
        // roundRect, this has no fallback for small sizes.
        g.m_280509_(x1 + 2, y1, x2 - 2, y1 + 1, color); // top
        g.m_280509_(x1 + 2, y2 - 1, x2 - 2, y2, color); // bottom
        g.m_280509_(x1, y1 + 2, x1 + 1, y2 - 2, color); // left
        g.m_280509_(x2 - 1, y1 + 2, x2, y2 - 2, color); // right
        // corner caps
        g.m_280509_(x1 + 1, y1 + 1, x1 + 2, y1 + 2, color);
        g.m_280509_(x2 - 2, y1 + 1, x2 - 1, y1 + 2, color);
        g.m_280509_(x1 + 1, y2 - 2, x1 + 2, y2 - 1, color);
        g.m_280509_(x2 - 2, y2 - 2, x2 - 1, y2 - 1, color);
    }

    /** Filled + outlined rounded rect — the standard panel look. */
    public static void panel(GuiGraphics g, int x1, int y1, int x2, int y2, int fill, int border) {
        // Fill first so the border is drawn on top of it.
        roundRect(g, x1, y1, x2, y2, fill);
        roundOutline(g, x1, y1, x2, y2, border);
    }

    /** Soft drop shadow under a panel. */
    public static void shadow(GuiGraphics g, int x1, int y1, int x2, int y2, float alpha) {
        for (int i = 1; i <= 4; i++) {
            // Ring alpha starts at 28 * alpha and drops by 5 for each step outward. At alpha 1 the
            // rings get 23, 18, 13 and 8. At alpha 0.5 they get 9 and 4, then the loop stops.
            // Shifting only the alpha into the top byte gives black.
            int a = (int) (28 * alpha) - i * 5;
            if (a <= 0) break;
            roundOutline(g, x1 - i, y1 - i, x2 + i, y2 + i, (a << 24));
        }
    }

    /** Vertical gradient from {@code top} to {@code bottom}. */
    public static void gradientV(GuiGraphics g, int x1, int y1, int x2, int y2, int top, int bottom) {
        g.m_280024_(x1, y1, x2, y2, top, bottom);
    }

    /** Rounded button whose colours blend with the hover amount. */
    public static void button(GuiGraphics g, int x1, int y1, int x2, int y2,
                              String label, float hover, boolean active, boolean danger) {
        int base = danger ? 0xFF4A2028 : 0xFF232838;
        int hot = danger ? 0xFF75303C : 0xFF2E3550;
        // An active button ignores hover and uses a fixed colour, plus the underline drawn below.
        int bg = active ? 0xFF3B4570 : DevTheme.lerpColor(base, hot, hover);
        roundRect(g, x1, y1, x2, y2, bg);
        roundOutline(g, x1, y1, x2, y2, DevTheme.lerpColor(0xFF24502A, 0xFF39733F, hover));
        if (active) g.m_280509_(x1 + 3, y2 - 2, x2 - 3, y2 - 1, 0xFF50D65B);
        Font f = Minecraft.m_91087_().f_91062_;
        int tc = active ? 0xFF50D65B : DevTheme.lerpColor(0xFF8BB58C, 0xFFE9F4E8, hover);
        // Centred on the rect midpoint; raising it by 4 px roughly centres the text line
        // vertically.
        g.m_280137_(f, label, (x1 + x2) / 2, (y1 + y2) / 2 - 4, tc);
    }

    /** A flat input/scroll background. */
    public static void inset(GuiGraphics g, int x1, int y1, int x2, int y2) {
        roundRect(g, x1, y1, x2, y2, 0xFF07100A);
        roundOutline(g, x1, y1, x2, y2, 0xFF19351D);
    }

    /** Slim scrollbar with a handle proportional to content size. */
    public static void scrollbar(GuiGraphics g, int x, int y, int h,
                                 int total, int visible, int offset) {
        // Draw nothing when all content fits. This also keeps total above zero before the
        // divisions below.
        if (total <= visible) return;
        g.m_280509_(x, y, x + 3, y + h, 0xFF19351D);
        // The handle keeps its ratio to the track but is never under 12 px. Example: h 100,
        // visible 50, total 200 gives 25 px.
        int th = Math.max(12, h * visible / total);
        int max = Math.max(1, total - visible);
        // The offset is clamped to max, and max is at least 1. Example: h 100, th 25, total 200,
        // visible 50, offset 75 gives max 150 and ty = y + 75*75/150 = y + 37 (integer division).
        int ty = y + (h - th) * Math.min(offset, max) / max;
        g.m_280509_(x, ty, x + 3, ty + th, 0xFF2D8B38);
    }

    /** Small rounded pill with text. */
    public static void badge(GuiGraphics g, int x, int y, String text, int fg, int bg) {
        Font f = Minecraft.m_91087_().f_91062_;
        // 3 px padding on each side of the text; the pill height is fixed at 10.
        int w = f.m_92895_(text) + 6;
        roundRect(g, x, y, x + w, y + 10, bg);
        g.m_280056_(f, text, x + 3, y + 1, fg, false);
    }

    /** Draw a tooltip-like text box if {@link DevSettings#tooltips} is on. */
    public static void tooltip(GuiGraphics g, int mx, int my, List<Component> lines) {
        if (!DevSettings.get().tooltips || lines.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        g.m_280666_(mc.f_91062_, lines, mx, my);
    }

    /** Returns true if (mx,my) lies inside the half-open rect. */
    public static boolean in(double mx, double my, int x1, int y1, int x2, int y2) {
        // Right and bottom edges are excluded, so adjacent rects sharing an edge never both match
        // the same point.
        return mx >= x1 && mx < x2 && my >= y1 && my < y2;
    }

    /** Truncate {@code s} with "..." so it fits inside {@code maxWidth} pixels. */
    public static String trim(String s, int maxWidth) {
        Font f = Minecraft.m_91087_().f_91062_;
        // Text that already fits comes back unchanged. Otherwise one character is dropped at a
        // time until s + "..." fits. The loop stops at one character, so very narrow widths can
        // still overflow.
        if (f.m_92895_(s) <= maxWidth) return s;
        while (s.length() > 1 && f.m_92895_(s + "...") > maxWidth) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "...";
    }
}
