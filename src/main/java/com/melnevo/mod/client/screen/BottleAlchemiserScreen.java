/*
 * Draws the Bottle Alchemiser's container screen without a texture: a translucent dark panel
 * centred in the window, with 18-pixel slot frames for five machine slots, the 27 player inventory
 * slots and the nine hotbar slots. m_88315_ calls m_280273_ before the superclass render and
 * m_280072_ after it.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.menu.BottleAlchemiserMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Custom-themed screen for the Bottle Alchemiser. */
public class BottleAlchemiserScreen extends AbstractContainerScreen<BottleAlchemiserMenu> {

    /**
     * Fixes the panel at 176 by 166; m_7286_ centres the panel and fills it using these two
     * values.
     */
    public BottleAlchemiserScreen(BottleAlchemiserMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Centres the panel in the window: with f_96543_ = 400, x = (400 - 176) / 2 = 112.
        int x = (this.f_96543_  - this.f_97726_)  / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Background
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xC0202020);

        final int SLOT_BORDER = 0xFF404040;

        // Machine slots (5, top row)
        for (int i = 0; i < 5; i++) {
            // Each frame starts one pixel up and left of its slot position and spans 18 pixels;
            // machine slots are 22 apart, so slot 2 frames at x + 44 + 44 - 1 = x + 87.
            int slotX = x + 44 + i * 22 - 1;
            int slotY = y + 35 - 1;
            graphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, SLOT_BORDER);
        }

        // Player inventory (3 rows)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) {
                // Standard 18-pixel pitch: row 1, column 3 frames at x + 8 + 54 - 1 = x + 61 and y
                // + 84 + 18 - 1 = y + 101.
                int slotX = x + 8 + col * 18 - 1;
                int slotY = y + 84 + row * 18 - 1;
                graphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, SLOT_BORDER);
            }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            int slotX = x + 8 + col * 18 - 1;
            int slotY = y + 142 - 1;
            graphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, SLOT_BORDER);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

}
