/*
 * Draws the Bottle Infused Oven's container screen without a texture: a translucent dark panel
 * centred in the window, with 18-pixel frames for four input slots, the 27 player inventory slots
 * and the nine hotbar slots. m_88315_ calls m_280273_ before the superclass render and m_280072_
 * after it.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.menu.BottleInfusedOvenMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Custom-themed screen for the Bottle Infused Oven. */
public class BottleInfusedOvenScreen extends AbstractContainerScreen<BottleInfusedOvenMenu> {

    public BottleInfusedOvenScreen(BottleInfusedOvenMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_  = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Centres the 176 by 166 panel: with f_96544_ = 300, y = (300 - 166) / 2 = 67.
        int x = (this.f_96543_  - this.f_97726_)  / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xC0202020);

        final int SLOT_BORDER = 0xFF404040;

        // Input slots (4, top row)
        for (int i = 0; i < 4; i++) {
            // Input slots are 23 pixels apart, so slot 3 frames at x + 56 + 69 - 1 = x + 124.
            int slotX = x + 56 + i * 23 - 1;
            int slotY = y + 35 - 1;
            graphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, SLOT_BORDER);
        }


        // Player inventory (3 rows)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) {
                int slotX = x + 8 + col * 18 - 1;
                int slotY = y + 84 + row * 18 - 1;
                graphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, SLOT_BORDER);
            }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            int slotX = x + 8 + col * 18 - 1;
            // The third inventory row ends at 84 + 36 + 18 = 138, so the hotbar at 142 leaves a
            // 4-pixel gap.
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
