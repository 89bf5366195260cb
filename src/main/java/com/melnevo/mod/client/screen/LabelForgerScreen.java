/*
 * Draws a textured panel with a red progress strip and one forge button that reports button index
 * 0 for this container through f_91072_, so the menu side has to act on index 0.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.menu.LabelForgerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class LabelForgerScreen extends AbstractContainerScreen<LabelForgerMenu> {

    private static final ResourceLocation BG = new ResourceLocation("melnevo", "textures/gui/label_forger.png");

    public LabelForgerScreen(LabelForgerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // Puts the inventory label 94 px above the bottom edge, at 72.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.forge"),
                        b -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0))
                .m_252987_(f_97735_ + 60, f_97736_ + 58, 56, 18).m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mouseX, int mouseY) {
        g.m_280218_(BG, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        int p = f_97732_.getProgress();
        if (p > 0) {
            // Scales progress onto a 24 px strip; e.g. 30 of 60 gives 12 px, and nothing is drawn
            // while progress is 0.
            int w = (int) (24f * ((float) p / f_97732_.getMaxProgress()));
            g.m_280509_(f_97735_ + 116, f_97736_ + 39, f_97735_ + 116 + w, f_97736_ + 43, 0xFFE04545);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Draws the title and the inventory label in dark grey at the configured label positions.
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }
}
