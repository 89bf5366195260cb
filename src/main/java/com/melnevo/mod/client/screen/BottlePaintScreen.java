/*
 * Provides a client-side pixel editor for a held canvas bottle: open() finds the hand holding a
 * BottleCanvasItem, the constructor loads its decoded paint or a blank grid, and clicks or drags
 * write palette indices into the cells array. Nothing reaches the item until save() sends the
 * encoded grid; Clear and Cancel only affect the local copy. The canvas and palette positions all
 * derive from the left/top offsets set in m_7856_, which cellAt, the click handler and m_88315_
 * share, so moving one part means changing its offset everywhere.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.item.BottleCanvasItem;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.PaintBottlePacket;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

/**
 * Pixel editor for the bottle canvas. A 16×16 grid of dye colour indices (0–15) is painted with a brush
 * selected from a palette of the 16 dye colours.
 *
 * <p>Opened via {@link #open()} when the player holds a canvas bottle. Saving sends a
 * {@link PaintBottlePacket} with the encoded pattern for the hand holding the canvas.
 */
public class BottlePaintScreen extends Screen {

    private static final int GRID = 16;
    private static final int CELL = 13;          // cell edge in pixels
    /**
     * 208 pixels square (16 × 13).
     */
    private static final int CANVAS = GRID * CELL;
    private static final int SWATCH = 16;        // palette swatch edge
    /**
     * Panel is 232 wide: the 208-pixel canvas plus a 12-pixel margin on each side.
     */
    private static final int PANEL_W = CANVAS + 24;
    private static final int PANEL_H = 304;

    private final InteractionHand hand;
    private final int[][] cells;                 // [y][x] DyeColor index, 0 = white
    /**
     * Left-clicks paint with whatever index this holds; it starts at red's dye id.
     */
    private int selected = DyeColor.RED.m_41060_();
    private int left;
    private int top;

    /** Open the paint screen for the canvas bottle the player is holding (no-op if they aren't holding one). */
    public static void open() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Hands are checked in enum order, so when both hands hold a canvas the main hand's is
        // edited.
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack stack = mc.f_91074_.m_21120_(h);
            if (stack.m_41720_() instanceof BottleCanvasItem) {
                mc.m_91152_(new BottlePaintScreen(h, stack));
                return;
            }
        }
    }

    private BottlePaintScreen(InteractionHand hand, ItemStack stack) {
        super(Component.m_237115_("screen.melnevo.bottle_paint"));
        this.hand = hand;
        // A canvas without paint starts as an all-zero grid, i.e. all white.
        this.cells = BottleCanvasItem.hasPaint(stack)
                ? BottleCanvasItem.decodePaint(BottleCanvasItem.getPaint(stack))
                : new int[GRID][GRID];
    }

    @Override
    protected void m_7856_() {
        // These offsets must be set before any drawing or hit-testing; the button row sits 26
        // pixels above the panel's bottom edge.
        left = (f_96543_ - PANEL_W) / 2;
        top = (f_96544_ - PANEL_H) / 2;

        int row = top + PANEL_H - 26;
        m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.paint_save"), b -> save())
                .m_252987_(left + 12, row, 80, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.paint_clear"), b -> clear())
                .m_252987_(left + 100, row, 60, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.paint_cancel"), b -> m_7379_())
                .m_252987_(left + PANEL_W - 72, row, 60, 20).m_253136_());
    }

    private void clear() {
        // Resets the local grid in place; the item keeps its paint unless Save is pressed
        // afterwards.
        for (int y = 0; y < GRID; y++) Arrays.fill(cells[y], 0);
    }

    private void save() {
        // Uses the hand captured when the screen opened rather than checking again, then closes
        // the screen.
        ModNetworking.sendToServer(new PaintBottlePacket(hand, BottleCanvasItem.encodePaint(cells)));
        m_7379_();
    }

    private int[] cellAt(double mouseX, double mouseY) {
        // Floor rather than a plain cast keeps points left of or above the canvas negative: 5
        // pixels left gives floor(-5 / 13) = -1, which is rejected, where a cast would give 0 and
        // paint column 0.
        int x = (int) Math.floor((mouseX - (left + 12)) / CELL);
        int y = (int) Math.floor((mouseY - (top + 26)) / CELL);
        if (x < 0 || y < 0 || x >= GRID || y >= GRID) return null;
        // Returned as {x, y}; callers index cells as [y][x].
        return new int[] {x, y};
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Buttons get the click first, so clicks on the Save/Clear/Cancel row never paint.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        // Palette swatch selection.
        int palTop = top + 26 + CANVAS + 6;
        if (mouseY >= palTop && mouseY < palTop + SWATCH) {
            // Swatches are 17 pixels apart (16 plus a 1-pixel gap), so a click 40 pixels right of
            // the palette's start selects floor(40 / 17) = 2; a click on a gap selects the swatch
            // to its left.
            int index = (int) Math.floor((mouseX - (left + 12)) / (SWATCH + 1.0));
            if (index >= 0 && index < GRID) {
                selected = index;
                return true;
            }
        }
        return paintAt(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Painting is tried before the superclass, so dragging over the canvas paints the cells
        // under the cursor; drags off the canvas fall through.
        return paintAt(mouseX, mouseY, button) || super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    private boolean paintAt(double mouseX, double mouseY, int button) {
        int[] cell = cellAt(mouseX, mouseY);
        // Only buttons 0 and 1 paint; any other button, or a point off the canvas, returns false
        // so the event can be handled elsewhere.
        if (cell == null || (button != 0 && button != 1)) return false;
        cells[cell[1]][cell[0]] = (button == 0) ? selected : DyeColor.WHITE.m_41060_(); // right-click erases to white
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // Panel.
        g.m_280509_(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, 0xFF1B1B22);
        g.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xFF2C2C36);
        g.m_280614_(f_96547_, f_96539_, left + 12, top + 10, 0xFFE8E8F0, false);

        // Canvas grid.
        int cx = left + 12;
        int cy = top + 26;
        g.m_280509_(cx - 1, cy - 1, cx + CANVAS + 1, cy + CANVAS + 1, 0xFF101014);
        for (int y = 0; y < GRID; y++) {
            for (int x = 0; x < GRID; x++) {
                int px = cx + x * CELL;
                int py = cy + y * CELL;
                // OR-ing in 0xFF000000 forces full alpha whatever the dye colour's top byte holds.
                g.m_280509_(px, py, px + CELL, py + CELL, 0xFF000000 | swatch(cells[y][x]));
                // Subtle grid lines so individual cells are distinguishable.
                g.m_280509_(px + CELL - 1, py, px + CELL, py + CELL, 0x22000000);
                g.m_280509_(px, py + CELL - 1, px + CELL, py + CELL, 0x22000000);
            }
        }

        // Palette row with selection indicator.
        int palTop = cy + CANVAS + 6;
        for (int i = 0; i < GRID; i++) {
            int px = left + 12 + i * (SWATCH + 1);
            g.m_280509_(px, palTop, px + SWATCH, palTop + SWATCH, 0xFF000000 | swatch(i));
            // The outline is one pixel larger on each side so it surrounds the selected swatch
            // rather than covering it.
            if (i == selected) g.m_280637_(px - 1, palTop - 1, SWATCH + 2, SWATCH + 2, 0xFFFFFFFF);
        }

        int[] hovered = cellAt(mouseX, mouseY);
        if (hovered != null) {
            // Outlines the cell under the mouse, using the same cellAt mapping that clicks use, so
            // the highlight marks the cell a click would paint.
            g.m_280637_(cx + hovered[0] * CELL, cy + hovered[1] * CELL, CELL, CELL, 0xFFFFFFFF);
        }

        g.m_280614_(f_96547_, Component.m_237115_("gui.melnevo.paint_hint").m_130940_(ChatFormatting.DARK_GRAY),
                left + 12, palTop + SWATCH + 5, 0xFF8A8A9A, false);

        // Drawn last so the buttons appear on top of the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Pixel colour for palette/grid swatches, taken from the dye colour. */
    public static int swatch(int index) {
        // Shared by grid and palette, so a painted cell shows exactly the colour of the swatch it
        // was picked from.
        return DyeColor.m_41053_(index).m_41071_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
