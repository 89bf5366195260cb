/*
 * Shows the deposit machine's container screen: a textured background with a cyan progress bar,
 * the player's balance from ClientMoneyData, and a process button. The button passes the menu's
 * container id and button id 0 to f_91072_ and then closes the screen; nothing here decides what
 * id 0 does.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.client.ClientMoneyData;
import com.melnevo.mod.menu.DepositMachineMenu;
import com.melnevo.mod.util.MoneyFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class DepositMachineScreen extends AbstractContainerScreen<DepositMachineMenu> {

    private static final ResourceLocation BG =
            new ResourceLocation("melnevo", "textures/gui/deposit.png");

    public DepositMachineScreen(DepositMachineMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_  = 176;
        this.f_97727_ = 166;
        // Inventory label sits 94 pixels above the bottom edge: 166 - 94 = 72.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        // The button's position below is read from f_97735_ and f_97736_ after the superclass has
        // run.
        super.m_7856_();
        m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.process"), btn -> {
            // After sending, the screen closes the normal way, so the server hears the menu close.
            f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
            m_7379_();
        }).m_252987_(this.f_97735_ + 110, this.f_97736_ + 30, 50, 18).m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280218_(BG, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        // Progress bar
        int p = f_97732_.getProgress();
        if (p > 0) {
            // The bar spans at most 24 pixels: 30 of 120 progress gives (int)(24 * 0.25) = 6.
            int w = (int)(24.0F * ((float) p / f_97732_.getMaxProgress()));
            g.m_280509_(f_97735_ + 104, f_97736_ + 38, f_97735_ + 104 + w, f_97736_ + 42, 0xFF35D8E0);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        // The balance is read from ClientMoneyData each time the labels are drawn, at
        // panel-relative (8, 18) just under the title.
        g.m_280614_(f_96547_,
                Component.m_237110_("gui.melnevo.balance", MoneyFormat.format(ClientMoneyData.get())),
                8, 18, 0x208020, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }
}
