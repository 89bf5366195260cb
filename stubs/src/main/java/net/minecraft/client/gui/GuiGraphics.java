// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: only what this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Draws nothing; keeps every text it is asked to draw (in order) so a run can read it. */
public class GuiGraphics {
    /** Stand-in: every string drawn, including tooltip lines. */
    public final List<String> drawnText = new ArrayList<>();
    /** Stand-in: every item stack drawn as an icon. */
    public final List<ItemStack> drawnItems = new ArrayList<>();

    /** Stand-in: every filled rectangle, as {x1, y1, x2, y2, argb}. */
    public final List<int[]> drawnFills = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawnFills.add(new int[] {x1, y1, x2, y2, color});
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    public void m_280618_() {
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        drawnItems.add(stack);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnText.add(text);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (Component line : lines) {
            drawnText.add(line.getString());
        }
    }
}
