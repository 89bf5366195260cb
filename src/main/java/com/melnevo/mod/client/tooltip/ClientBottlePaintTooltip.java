/*
 * Draws a 16×16 pixel-art preview of a bottle's paint inside a tooltip. The constructor decodes
 * the paint into palette indices once. Each draw then paints a dark frame and one 4×4 pixel square
 * per cell, coloured through BottlePaintScreen.swatch.
 */
package com.melnevo.mod.client.tooltip;

import com.melnevo.mod.client.screen.BottlePaintScreen;
import com.melnevo.mod.item.BottleCanvasItem;
import com.melnevo.mod.item.BottlePaintTooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

/**
 * Mini-podgląd siatki pixel-art 16×16 w podpowiedzi butelki.
 */
public class ClientBottlePaintTooltip implements ClientTooltipComponent {

    /**
     * GRID × CELL gives SIZE = 64 pixels per side, and PAD = 2 leaves room around the grid for the
     * one-pixel frame.
     */
    private static final int GRID = 16;
    private static final int CELL = 4;
    private static final int SIZE = GRID * CELL;
    private static final int PAD = 2;

    /** [y][x] indeks palety. */
    private final int[][] cells;

    /**
     * The draw loop reads cells[0..15][0..15], so decodePaint must return an array of at least
     * 16×16.
     */
    public ClientBottlePaintTooltip(BottlePaintTooltip tooltip) {
        this.cells = BottleCanvasItem.decodePaint(tooltip.paint());
    }

    @Override
    public int m_142103_() {
        // Both size methods report 68: the 64-pixel grid plus PAD on each side.
        return SIZE + PAD * 2;
    }

    @Override
    public int m_142069_(Font font) {
        return SIZE + PAD * 2;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics g) {
        // For example, x = 100 gives ox = 102. The frame then spans 101 to 167 and the cells span
        // 102 to 166.
        int ox = x + PAD;
        int oy = y + PAD;
        // Ramka
        g.m_280509_(ox - 1, oy - 1, ox + SIZE + 1, oy + SIZE + 1, 0xFF101014);

        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                int px = ox + gx * CELL;
                int py = oy + gy * CELL;
                // ORing 0xFF000000 makes each cell opaque whatever alpha bits swatch returns. For
                // example, cell gx = 3, gy = 1 covers ox+12..ox+16 and oy+4..oy+8.
                g.m_280509_(px, py, px + CELL, py + CELL,
                        0xFF000000 | BottlePaintScreen.swatch(cells[gy][gx]));
            }
        }
    }
}
