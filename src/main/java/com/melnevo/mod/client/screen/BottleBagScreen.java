/*
 * Draws a bottle bag container screen whose height grows with the menu's row count, painted
 * entirely with rectangles rather than a texture. The constructor derives the panel height and
 * label position from getRows(), m_7286_ paints a bevelled grey panel and an inset frame behind
 * each slot in the menu's slot list, and m_280003_ draws the two labels.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.menu.BottleBagMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class BottleBagScreen extends AbstractContainerScreen<BottleBagMenu> {
    private static final int PANEL = 0xFFC6C6C6;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int DARK = 0xFF373737;

    public BottleBagScreen(BottleBagMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        int rows = menu.getRows();
        // Height is a fixed 114 pixels plus 18 per row: three rows give 18 + 54 + 13 + 58 + 18 + 7
        // = 168.
        this.f_97727_ = 18 + rows * 18 + 13 + 58 + 18 + 7;
        // Keeps the inventory label 94 pixels above the bottom edge, so it moves down as rows are
        // added: 168 - 94 = 74 for three rows.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Bevelled grey panel.
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL);
        // White top and left edges with dark right and bottom edges give the raised bevel; they
        // overwrite the panel fill, so they must be drawn after it.
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + 1, 0xFFFFFFFF);
        g.m_280509_(f_97735_, f_97736_, f_97735_ + 1, f_97736_ + f_97727_, 0xFFFFFFFF);
        g.m_280509_(f_97735_ + f_97726_ - 1, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, DARK);
        g.m_280509_(f_97735_, f_97736_ + f_97727_ - 1, f_97735_ + f_97726_, f_97736_ + f_97727_, DARK);

        // Frames follow each slot's own position, so whatever layout the menu builds gets matching
        // frames; dark top/left and white bottom/right edges make slots look sunken, the reverse
        // of the panel bevel.
        for (Slot s : f_97732_.f_38839_) {
            int x = f_97735_ + s.f_40220_ - 1;
            int y = f_97736_ + s.f_40221_ - 1;
            g.m_280509_(x, y, x + 18, y + 18, SLOT_BG);
            g.m_280509_(x, y, x + 18, y + 1, DARK);
            g.m_280509_(x, y, x + 1, y + 18, DARK);
            g.m_280509_(x + 17, y, x + 18, y + 18, 0xFFFFFFFF);
            g.m_280509_(x, y + 17, x + 18, y + 18, 0xFFFFFFFF);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }
}
