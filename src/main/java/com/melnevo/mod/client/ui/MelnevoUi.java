/*
 * Shared ARGB palette and static drawing helpers for the mod's screens: colour arithmetic,
 * bevelled panels and sunken wells, bars, lamps, scanlines, pills, sparklines and text clipping.
 * The animated helpers take their phase from the wall clock through now(), so they change between
 * frames without any stored state. Composite widgets build on well, mix, withAlpha and line. All
 * of them take absolute screen coordinates, with width and height in pixels.
 */
package com.melnevo.mod.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Wspólne kolory i prymitywy rysowania interfejsu.
 */
public final class MelnevoUi {
    // Tła i krawędzie paneli.
    public static final int BG_DEEP = 0xFF12141A;
    public static final int BG_PANEL = 0xFF1B1F27;
    public static final int BG_PANEL_LIGHT = 0xFF242A34;
    public static final int BG_SLOT = 0xFF0E1014;
    public static final int EDGE_LIGHT = 0xFF3A424F;
    public static final int EDGE_DARK = 0xFF090B0E;

    // Tekst i akcent.
    public static final int TEXT = 0xFFE3E7EC;
    public static final int TEXT_DIM = 0xFF8A93A0;
    public static final int TEXT_FAINT = 0xFF5A626D;
    public static final int ACCENT = 0xFF54C8D2;

    // Kolory stanów.
    public static final int OK = 0xFF66C060;
    public static final int WARN = 0xFFE8B33C;
    public static final int BAD = 0xFFE05A4C;

    private MelnevoUi() {
    }

    // ------------------------------------------------------------------ time --

    /** Bieżący czas w milisekundach — źródło czasu animacji. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Pulsowanie 0..1..0 o okresie periodMs. */
    public static float pulse(long periodMs) {
        // A period of zero would make the modulo throw, so non-positive periods yield a constant
        // 0.
        if (periodMs <= 0) {
            return 0f;
        }
        // t is the phase in [0,1). For example, period 1000 at a time ending in 750 ms gives t =
        // 0.75, and the triangle maps that to (1 − 0.75) × 2 = 0.5.
        float t = (float) (now() % periodMs) / periodMs;
        return t < 0.5f ? t * 2f : (1f - t) * 2f;
    }

    /** Narastanie 0..1 o okresie periodMs. */
    public static float sweep(long periodMs) {
        if (periodMs <= 0) {
            return 0f;
        }
        // Sawtooth that rises from 0 toward 1 and wraps each period; period 1400 at 700 ms into
        // the cycle gives 0.5.
        return (float) (now() % periodMs) / periodMs;
    }

    // ---------------------------------------------------------------- color --

    public static int withAlpha(int argb, float alpha) {
        // Alpha is rounded and clamped to 0..255, and the input's alpha byte is discarded. For
        // example, withAlpha(0xFFFFFFFF, 0.18f) gives 46, that is 0x2EFFFFFF.
        int a = Mth.m_14045_(Math.round(alpha * 255f), 0, 255);
        return a << 24 | (argb & 0xFFFFFF);
    }

    /** Wymusza pełną nieprzezroczystość koloru. */
    public static int opaque(int argb) {
        return 0xFF000000 | (argb & 0xFFFFFF);
    }

    /**
     * Per-channel linear blend with t clamped to [0,1]. Input alpha is ignored and the result is
     * always opaque. For example, a channel of 128 mixed toward black at 0.35 gives round(128 −
     * 44.8) = 83.
     */
    public static int mix(int a, int b, float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        int ar = a >> 16 & 0xFF, ag = a >> 8 & 0xFF, ab = a & 0xFF;
        int br = b >> 16 & 0xFF, bg = b >> 8 & 0xFF, bb = b & 0xFF;
        int r = Math.round(ar + (br - ar) * t);
        int g = Math.round(ag + (bg - ag) * t);
        int bl = Math.round(ab + (bb - ab) * t);
        return 0xFF000000 | r << 16 | g << 8 | bl;
    }

    // ------------------------------------------------------------- surfaces --

    /** Ramka o grubości jednego piksela. */
    public static void outline(GuiGraphics g, int x, int y, int w, int h, int colour) {
        // Four one-pixel strips (top, bottom, left, right) lie inside the w×h box, so each corner
        // pixel is painted twice.
        g.m_280509_(x, y, x + w, y + 1, colour);
        g.m_280509_(x, y + h - 1, x + w, y + h, colour);
        g.m_280509_(x, y, x + 1, y + h, colour);
        g.m_280509_(x + w - 1, y, x + w, y + h, colour);
    }

    /** Wypukły panel: jasna krawędź u góry i z lewej, ciemna u dołu i z prawej. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        panel(g, x, y, w, h, BG_PANEL);
    }

    /**
     * The fill goes first. The dark right and bottom strips are drawn last, so they win the
     * top-right and bottom-left corner pixels.
     */
    public static void panel(GuiGraphics g, int x, int y, int w, int h, int fill) {
        g.m_280509_(x, y, x + w, y + h, fill);
        g.m_280509_(x, y, x + w, y + 1, EDGE_LIGHT);
        g.m_280509_(x, y, x + 1, y + h, EDGE_LIGHT);
        g.m_280509_(x + w - 1, y, x + w, y + h, EDGE_DARK);
        g.m_280509_(x, y + h - 1, x + w, y + h, EDGE_DARK);
    }

    /** Wklęsły obszar: ciemna krawędź u góry i z lewej, jasna u dołu i z prawej. */
    public static void well(GuiGraphics g, int x, int y, int w, int h) {
        // Same layout as panel but with swapped edge colours and BG_SLOT fill, so the area looks
        // sunken.
        g.m_280509_(x, y, x + w, y + h, BG_SLOT);
        g.m_280509_(x, y, x + w, y + 1, EDGE_DARK);
        g.m_280509_(x, y, x + 1, y + h, EDGE_DARK);
        g.m_280509_(x + w - 1, y, x + w, y + h, EDGE_LIGHT);
        g.m_280509_(x, y + h - 1, x + w, y + h, EDGE_LIGHT);
    }

    /** Belka tytułowa z paskiem w kolorze akcentu pod spodem. */
    public static void header(GuiGraphics g, Font font, int x, int y, int w, Component title, int accent) {
        // The bar is 14 px tall with a one-pixel accent line under it at 85% alpha, so the header
        // takes 15 px in total. The title sits 6 px in and 4 px down.
        g.m_280024_(x, y, x + w, y + 14, BG_PANEL_LIGHT, BG_PANEL);
        g.m_280509_(x, y + 14, x + w, y + 15, withAlpha(accent, 0.85f));
        g.m_280614_(font, title, x + 6, y + 4, TEXT, false);
    }

    // -------------------------------------------------------------- widgety --

    /** Poziomy pasek postępu z przesuwającym się połyskiem. */
    public static void progressBar(GuiGraphics g, int x, int y, int w, int h, float fraction, int colour) {
        well(g, x, y, w, h);
        // The fill area is the well minus its one-pixel border. For example, w = 52 at fraction
        // 0.5 gives inner 50 and filled 25. A small fraction can round to 0, and then only the
        // well is drawn.
        int inner = Math.max(0, w - 2);
        int filled = Math.round(inner * Mth.m_14036_(fraction, 0f, 1f));
        if (filled <= 0) {
            return;
        }
        g.m_280024_(x + 1, y + 1, x + 1 + filled, y + h - 1, colour, mix(colour, 0xFF000000, 0.35f));
        // połysk tylko przy częściowym wypełnieniu
        if (fraction > 0f && fraction < 1f) {
            // The sheen crosses the inner width every 1400 ms. Its 6 px strip ends at sheenX and
            // is clipped to the filled part, so nothing is drawn while the strip lies beyond the
            // fill.
            int sheenX = x + 1 + Math.round(inner * sweep(1400));
            int left = Math.max(x + 1, sheenX - 6);
            int right = Math.min(x + 1 + filled, sheenX);
            if (right > left) {
                g.m_280509_(left, y + 1, right, y + h - 1, withAlpha(0xFFFFFFFF, 0.18f));
            }
        }
    }

    /** Pionowy pasek rosnący od dołu. */
    public static void verticalBar(GuiGraphics g, int x, int y, int w, int h, float fraction, int colour) {
        well(g, x, y, w, h);
        int inner = Math.max(0, h - 2);
        int filled = Math.round(inner * Mth.m_14036_(fraction, 0f, 1f));
        if (filled <= 0) {
            return;
        }
        // The fill is anchored at the inner bottom edge y+h−1 and grows filled pixels upward.
        g.m_280024_(x + 1, y + h - 1 - filled, x + w - 1, y + h - 1,
                colour, mix(colour, 0xFF000000, 0.4f));
    }

    /** Kontrolka 4×4: aktywna pulsuje i ma poświatę, nieaktywna jest przyciemniona. */
    public static void lamp(GuiGraphics g, int x, int y, int colour, boolean active) {
        // An active lamp brightens toward white by up to 45% over an 1100 ms pulse. An inactive
        // lamp sits 65% of the way toward black.
        int c = active ? mix(colour, 0xFFFFFFFF, pulse(1100) * 0.45f) : mix(colour, 0xFF000000, 0.65f);
        g.m_280509_(x, y, x + 4, y + 4, c);
        if (active) {
            // poświata
            g.m_280509_(x - 1, y + 1, x, y + 3, withAlpha(c, 0.35f));
            g.m_280509_(x + 4, y + 1, x + 5, y + 3, withAlpha(c, 0.35f));
            g.m_280509_(x + 1, y - 1, x + 3, y, withAlpha(c, 0.35f));
            g.m_280509_(x + 1, y + 4, x + 3, y + 5, withAlpha(c, 0.35f));
        }
    }

    /** Linie w stylu CRT z przesuwającym się pasem skanującym. */
    public static void scanlines(GuiGraphics g, int x, int y, int w, int h) {
        for (int i = y; i < y + h; i += 3) {
            g.m_280509_(x, i, x + w, i + 1, withAlpha(0xFF000000, 0.10f));
        }
        // The band's top row stays between y and y+h−2, which keeps the one-pixel line inside the
        // box.
        int band = y + Math.round((h - 2) * sweep(5200));
        g.m_280509_(x, band, x + w, band + 1, withAlpha(ACCENT, 0.10f));
    }

    /** Etykieta z kolorowym tłem, obwódką i tekstem. */
    public static void pill(GuiGraphics g, Font font, int x, int y, Component text, int colour) {
        // Width is the text width plus 4 px on each side, the same formula as pillWidth, so layout
        // computed with pillWidth matches what is drawn. Height is fixed at 11 px.
        int w = font.m_92852_(text) + 8;
        g.m_280509_(x + 1, y, x + w - 1, y + 11, withAlpha(colour, 0.22f));
        g.m_280509_(x, y + 1, x + 1, y + 10, withAlpha(colour, 0.22f));
        g.m_280509_(x + w - 1, y + 1, x + w, y + 10, withAlpha(colour, 0.22f));
        outline(g, x, y, w, 11, withAlpha(colour, 0.55f));
        g.m_280614_(font, text, x + 4, y + 2, opaque(colour), false);
    }

    public static int pillWidth(Font font, Component text) {
        return font.m_92852_(text) + 8;
    }

    /**
     * Wykres liniowy wartości 0..1. Przy mniej niż dwóch wartościach
     * rysowane jest samo tło.
     */
    public static void sparkline(GuiGraphics g, int x, int y, int w, int h, float[] values, int colour) {
        well(g, x, y, w, h);
        if (values == null || values.length < 2) {
            return;
        }
        // Points are spaced evenly from the left inner edge to the right, and values are clamped
        // to [0,1], with 1 on the top inner row. For example, w = 42 with 5 values gives steps of
        // 10 px.
        int innerW = w - 2;
        int innerH = h - 2;
        for (int i = 0; i < values.length - 1; i++) {
            int x0 = x + 1 + Math.round(innerW * (i / (float) (values.length - 1)));
            int x1 = x + 1 + Math.round(innerW * ((i + 1) / (float) (values.length - 1)));
            int y0 = y + 1 + innerH - Math.round(innerH * Mth.m_14036_(values[i], 0f, 1f));
            int y1 = y + 1 + innerH - Math.round(innerH * Mth.m_14036_(values[i + 1], 0f, 1f));
            line(g, x0, y0, x1, y1, colour);
            // słabe wypełnienie pod linią
            g.m_280509_(x0, y0, x0 + 1, y + h - 1, withAlpha(colour, 0.10f));
        }
    }

    /** Bresenham, piksel po pikselu; guard ogranicza liczbę kroków. */
    public static void line(GuiGraphics g, int x0, int y0, int x1, int y1, int colour) {
        // Integer Bresenham keeps dy negative, so err starts at dx + dy. Twice the error decides
        // whether x, y or both step, and the endpoint itself is painted.
        int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        int guard = 0;
        // The guard stops after 4096 pixels, so a longer segment is drawn only in part.
        while (guard++ < 4096) {
            g.m_280509_(x0, y0, x0 + 1, y0 + 1, colour);
            if (x0 == x1 && y0 == y1) {
                return;
            }
            int e2 = err * 2;
            if (e2 >= dy) {
                err += dy;
                x0 += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y0 += sy;
            }
        }
    }

    /** Wiersz z etykietą po lewej i wartością wyrównaną do prawej. */
    public static void statRow(GuiGraphics g, Font font, int x, int y, int w, Component label, Component value) {
        // The value ends at x+w. A value wider than w starts left of x and can overlap the label.
        g.m_280614_(font, label, x, y, TEXT_DIM, false);
        int vw = font.m_92852_(value);
        g.m_280614_(font, value, x + w - vw, y, TEXT, false);
    }

    /** Przycina tekst do szerokości maxWidth, dodając „...". */
    public static String clip(Font font, String text, int maxWidth) {
        if (font.m_92895_(text) <= maxWidth) {
            return text;
        }
        String out = text;
        // One trailing character is cut per pass until the text plus the ellipsis fits. The loop
        // stops at one character, so the result can still exceed maxWidth.
        while (out.length() > 1 && font.m_92895_(out + "...") > maxWidth) {
            out = out.substring(0, out.length() - 1);
        }
        return out + "...";
    }

    /** Font bieżącego klienta. */
    public static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }
}
