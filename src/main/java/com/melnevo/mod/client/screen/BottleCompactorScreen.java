/*
 * Renders the bottle compactor's container screen from a texture and overlays a blue progress bar
 * whose width follows the menu's progress values. m_7286_ draws the texture and bar, m_280003_
 * draws the title and inventory labels, and m_88315_ wraps the superclass render between m_280273_
 * and m_280072_.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.menu.BottleCompactorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class BottleCompactorScreen extends AbstractContainerScreen<BottleCompactorMenu> {

    private static final ResourceLocation BG =
            new ResourceLocation("melnevo", "textures/gui/bottle_compactor.png");

    public BottleCompactorScreen(BottleCompactorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_  = 176;
        this.f_97727_ = 166;
        // Inventory label sits 94 pixels above the bottom edge: 166 - 94 = 72.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280218_(BG, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        int p = f_97732_.getProgress();
        if (p > 0) {
            // The bar grows to at most 22 pixels: progress 50 of 200 gives (int)(22 * 0.25) = 5.
            // Float division keeps the fraction until the final truncation, and the p > 0 check
            // skips drawing when there is no progress.
            int w = (int)(22.0F * ((float) p / f_97732_.getMaxProgress()));
            g.m_280509_(f_97735_ + 98, f_97736_ + 28, f_97735_ + 98 + w, f_97736_ + 35, 0xFF4FA3DC);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }
}
