/*
 * Client screen for the trash can menu, drawn entirely with flat fills: a grey panel with light
 * top-left and dark bottom-right edges, plus an inverted 18-pixel frame behind each slot of the
 * menu. The constructor fixes the panel size and one label's y position. m_280003_ draws f_96539_
 * and f_169604_ at positions held in base-class fields.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.menu.TrashCanMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Flat grey GUI with a sunken frame drawn behind every menu slot. */
public class TrashCanScreen extends AbstractContainerScreen<TrashCanMenu> {
    private static final int PANEL = 0xFFC6C6C6;
    private static final int SLOT_BG = 0xFF8B8B8B;
    private static final int DARK = 0xFF373737;

    public TrashCanScreen(TrashCanMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // This is 166 − 94 = 72, the y at which m_280003_ draws f_169604_.
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL);
        // border
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + 1, 0xFFFFFFFF);
        g.m_280509_(f_97735_, f_97736_, f_97735_ + 1, f_97736_ + f_97727_, 0xFFFFFFFF);
        g.m_280509_(f_97735_ + f_97726_ - 1, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, DARK);
        g.m_280509_(f_97735_, f_97736_ + f_97727_ - 1, f_97735_ + f_97726_, f_97736_ + f_97727_, DARK);

        // Dark top-left and white bottom-right edges, the reverse of the panel border, make each
        // slot look sunken. The −1 offset centres the 18-pixel frame on a 16-pixel slot.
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
        g.m_280614_(f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // m_280273_ draws first and m_280072_ last, so the latter is painted over everything super
        // draws.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
