package com.melnevo.mod.client.hud;

import com.melnevo.mod.client.ClientSuspicionData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Top-right "wanted level" HUD shown while the local player has accumulated
 * suspicion. Stays quiet at zero — it appears as soon as suspicion is above zero.
 *
 * <p>Colour ramps with the level: yellow at low suspicion — orange mid-range
 * — red from 75 or while hunted. Pulses while wanted.
 */
public class SuspicionHud implements IGuiOverlay {

    public static final SuspicionHud INSTANCE = new SuspicionHud();

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;

        int sus = ClientSuspicionData.get();
        // Zero or negative suspicion draws nothing at all.
        if (sus <= 0) return;

        boolean hunted = ClientSuspicionData.isHunted();

        // Tier colour — escalates with the level so the player can see at a glance.
        int color;
        String label;
        // Tiers are checked from high to low, so each branch relies on the ones above it failing.
        // Being hunted forces the top tier at any level.
        if (sus >= 75 || hunted)    { color = 0xFF3030; label = "WANTED"; }
        else if (sus >= 50)         { color = 0xFF8C1A; label = "SUSPECT"; }
        else if (sus >= 30)         { color = 0xFFD21A; label = "WATCHED"; }
        else                        { color = 0xFFE680; label = "SUSPICION"; }

        // Pulse alpha for emphasis once wanted-level reached.
        float pulse = (sus >= 75 || hunted)
            ? 0.6f + 0.4f * (float) Math.abs(Math.sin(System.currentTimeMillis() / 250.0))
            : 1f;
        // Pulse swings between 0.6 and 1.0 with a period of about 785 ms (π × 250). Alpha
        // therefore moves between 0x56 and 0x90.
        int alpha = (int)(0x90 * pulse) << 24;

        MutableComponent text = Component.m_237110_("gui.melnevo.suspicion", label, sus);
        int w = mc.f_91062_.m_92852_(text);
        int x = width - w - 10;
        int y = 6;

        // Background pill — dark red translucent, alpha follows the pulse.
        graphics.m_280509_(x - 5, y - 3, width - 4, y + 11, alpha | 0x200000);

        // Mini progress bar under the text — fill width follows suspicion out of 100.
        int barW = w + 4;
        // Fill is a share of the track width. For example, sus 50 with barW 60 fills 30 px.
        int fill = Math.round(barW * (sus / 100.0f));
        // The opaque black track is drawn first and the fill is drawn over it. Swapping the two
        // calls would hide the fill.
        graphics.m_280509_(x - 3, y + 10, x - 3 + barW, y + 12, 0xFF000000);
        graphics.m_280509_(x - 3, y + 10, x - 3 + fill, y + 12, 0xFF000000 | color);

        // Text goes last so it sits above both the pill and the bar.
        graphics.m_280614_(mc.f_91062_, text, x, y, color, true);
    }
}
