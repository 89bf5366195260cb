package com.melnevo.mod.client.hud;

import com.melnevo.mod.client.ClientMoneyData;
import com.melnevo.mod.util.MoneyFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Floating bottom-right HUD showing the player's current balance.
 *
 * Hidden while any GUI screen is open or the GUI is hidden. When the balance
 * just changed, briefly tints the text red (loss) or white (gain) for visual
 * feedback.
 *
 * The hudVisible flag gates whether anything is drawn.
 */
public class MoneyHud implements IGuiOverlay {

    public static final MoneyHud INSTANCE = new MoneyHud();

    private static final int BASE    = 0x55FF7A;   // money green at rest
    private static final int FLASH_MS = 600;

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;
        if (!ClientMoneyData.isHudVisible()) return;

        String balance = MoneyFormat.format(ClientMoneyData.get());
        MutableComponent text = Component.m_237110_("gui.melnevo.balance", balance);

        int w = mc.f_91062_.m_92852_(text);
        int x = width - w - 8;
        int y = height - 18;

        // Pop flash: colour shifts toward red/white for FLASH_MS after the last change.
        long now = System.currentTimeMillis();
        // Age is negative if lastChange is ahead of the wall clock. The age >= 0 check then keeps
        // the rest colour.
        long age = now - ClientMoneyData.lastChange();
        int color = BASE;
        float flash = 0f;
        if (age >= 0 && age < FLASH_MS) {
            // Flash falls linearly from 1 at the change to 0 at FLASH_MS. For example, age 150 ms
            // gives 0.75.
            flash = 1f - (age / (float) FLASH_MS);
            int target = ClientMoneyData.lastGain() ? 0xFFFFFF : 0xFF5555;
            color = blend(BASE, target, flash);
        }

        // Background pill — alpha pulses upward with the flash for emphasis.
        int bg = (0x90 + (int)(0x40 * flash)) << 24;
        // Background alpha is 0x90 at rest and rises to 0xD0 at full flash. The RGB bits stay
        // zero, so the pill is always black.
        graphics.m_280509_(x - 4, y - 3, width - 4, y + 11, bg);

        graphics.m_280614_(mc.f_91062_, text, x, y, color, true);
    }

    /**
     * Linear per-channel mix from a to b, with t expected in 0..1. Any alpha bits are dropped.
     * Example: red 0x55 toward 0xFF at t = 0.5 gives 0xAA.
     */
    private static int blend(int a, int b, float t) {
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = Math.round(ar + (br - ar) * t);
        int g = Math.round(ag + (bg - ag) * t);
        int bl = Math.round(ab + (bb - ab) * t);
        return (r << 16) | (g << 8) | bl;
    }
}
