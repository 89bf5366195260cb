/*
 * Draws the container screen for RVMMenu from the vanilla generic_54 chest texture, trimmed to the
 * rows that a 168-pixel height leaves room for. The constructor sets the size fields, and m_7286_
 * derives the row count from them. m_280003_ adds the two labels plus a fixed grey hint line, and
 * m_88315_ wraps the base render between two extra passes.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.menu.RVMMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RVMScreen extends AbstractContainerScreen<RVMMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");

    public RVMScreen(RVMMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // 168 fixes the layout: the label offset on the next line becomes 168 - 94 = 74, and
        // m_7286_ computes (168 - 114) / 18 = 3 rows.
        this.f_97727_ = 168;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The container rows are drawn from the texture's top, then the player inventory part below them.
        int rows = (this.f_97727_ - 114) / 18;
        // With 3 rows the first slice is 3 * 18 + 17 = 71 pixels tall. The second slice starts 71
        // pixels down and copies 96 pixels starting at texture row 126.
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, rows * 18 + 17);
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_ + rows * 18 + 17, 0, 126, f_97726_, 96);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, this.f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, this.f_169604_, f_97730_, f_97731_, 0x404040, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("Place bottles in top 9 slots"),
                8, 60, 0x808080, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The calls draw in order, so m_280273_'s output lies under the base render and
        // m_280072_'s output lies on top of it.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
