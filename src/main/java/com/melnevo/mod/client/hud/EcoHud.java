package com.melnevo.mod.client.hud;

import com.melnevo.mod.client.ClientEcoData;
import com.melnevo.mod.client.ClientMoneyData;
import com.melnevo.mod.eco.Prestige;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Prestige/token summary in the bottom-right corner — one line with the tier
 * name when the player has earned one. Hidden until the player has tokens or
 * lifetime tokens (lifetime tokens &gt; 0 or token balance &gt; 0).
 *
 * <p>Sits 12 px above {@link MoneyHud}'s slot so the two read as a
 * stacked pair when both have content.
 */
public class EcoHud implements IGuiOverlay {

    public static final EcoHud INSTANCE = new EcoHud();

    private static final int COLOR = 0x6FE36B; // matches money green family

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;
        if (!ClientMoneyData.isHudVisible()) return;

        int tokens   = ClientEcoData.getTokens();
        long lifetime = ClientEcoData.getLifetime();
        // Both values must be non-positive to skip the line. A player who has spent every token
        // but has a lifetime total above 0 still sees the line, showing 0.
        if (tokens <= 0 && lifetime <= 0) return; // never recycled anything

        Prestige tier = ClientEcoData.getTier();
        // Two leading spaces keep the title apart from the count. Without a title the suffix is
        // empty and only the count shows.
        String suffix = tier.hasTitle() ? "  (" + tier.title + ")" : "";
        MutableComponent text = Component.m_237110_("gui.melnevo.eco_tokens", tokens)
            .m_7220_(Component.m_237113_(suffix));

        int w = mc.f_91062_.m_92852_(text);
        // Right-aligned with an 8 px margin. The background runs from x - 4 to width - 4, which
        // gives 4 px of padding on each side.
        int x = width - w - 8;
        // height - 30 sits 12 px above MoneyHud's height - 18. The two 14 px backgrounds overlap
        // by 2 px.
        int y = height - 30;

        graphics.m_280509_(x - 4, y - 3, width - 4, y + 11, 0x90000000);
        graphics.m_280614_(mc.f_91062_, text, x, y, COLOR, true);
    }
}
