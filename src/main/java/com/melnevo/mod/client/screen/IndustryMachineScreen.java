/*
 * Draws a machine panel from MelnevoUi primitives, tinted with the colour of the menu's station,
 * and reads all live state from the menu: blocked reason, progress fraction, speed percent and
 * boost. A blocked reason of 0 means running, and it drives the progress bar, the sweep marker,
 * the lamp colour and the status line. faultText maps reasons 0 to 5 to messages and returns null
 * for any other value, which hides the line. After the normal render, hover boxes over the speed
 * gauge and the work bar add their own tooltips.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.client.ui.MelnevoUi;
import com.melnevo.mod.industry.IndustryRecipe;
import com.melnevo.mod.menu.IndustryMachineMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Display for the basic automation machine -- shows its station's name, a speed bar,
 * a boost bar when boosted, a status lamp and the first fault if it has one. A slim
 * work bar sweeps while the machine is actually running.
 */
public class IndustryMachineScreen extends AbstractContainerScreen<IndustryMachineMenu> {

    public IndustryMachineScreen(IndustryMachineMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 4;
        this.f_97730_ = 8;
        // Puts the inventory label 94 px above the bottom edge, at 72 for this 166 px panel, just
        // above the grid that starts at 83.
        this.f_97731_ = this.f_97727_ - 94;
    }

    private int accent() {
        // Forces full alpha on the station colour so every accent-tinted element draws opaque.
        return MelnevoUi.opaque(f_97732_.getStation().rgb);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        int accent = accent();

        MelnevoUi.panel(g, x, y, f_97726_, f_97727_, MelnevoUi.BG_DEEP);
        MelnevoUi.header(g, f_96547_, x + 4, y + 3, f_97726_ - 8, f_96539_, accent);
        // Scanlines cover y 18..78, the machine area above the inventory grid.
        MelnevoUi.scanlines(g, x + 4, y + 18, f_97726_ - 8, 60);

        // machine slot wells
        MelnevoUi.well(g, x + 43, y + 32, 18, 18);
        MelnevoUi.well(g, x + 115, y + 32, 18, 18);
        MelnevoUi.well(g, x + 133, y + 32, 18, 18);

        drawFlow(g, x, y, accent);
        drawStatus(g, x, y, accent);

        // 3x9 main inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Rows start at y 83 on an 18 px step, so the grid ends at 137 and the hotbar at
                // 141 sits 4 px lower.
                MelnevoUi.well(g, x + 7 + col * 18, y + 83 + row * 18, 18, 18);
            }
        }
        // hotbar
        for (int col = 0; col < 9; col++) {
            MelnevoUi.well(g, x + 7 + col * 18, y + 141, 18, 18);
        }
    }

    private void drawFlow(GuiGraphics g, int x, int y, int accent) {
        boolean running = f_97732_.getBlockedReason() == 0;

        int barX = x + 66, barY = y + 36, barW = 46;
        // A blocked machine shows an empty bar whatever progress the menu reports.
        MelnevoUi.progressBar(g, barX, barY, barW, 8, running ? f_97732_.progressFraction() : 0.0f, accent);
        if (running) {
            // The marker can travel barW - 6 = 40 px; e.g. a sweep value of 0.5 puts it at barX +
            // 22.
            int cx = barX + 2 + Math.round((barW - 6) * MelnevoUi.sweep(1200L));
            g.m_280509_(cx, barY + 10, cx + 3, barY + 11, MelnevoUi.withAlpha(accent, 0.9f));
        }
    }

    private void drawStatus(GuiGraphics g, int x, int y, int accent) {
        int reason = f_97732_.getBlockedReason();
        boolean running = reason == 0;

        // Running lights OK, reason 1 (the idle message) a neutral grey, and every other reason
        // BAD.
        int lamp = running ? MelnevoUi.OK
                : (reason == 1 ? 0xFF5A626D : MelnevoUi.BAD);
        MelnevoUi.lamp(g, x + 9, y + 22, lamp, running);

        int speed = f_97732_.getSpeedPercent();
        g.m_280614_(f_96547_, Component.m_237110_("gui.melnevo.speed", speed), x + 8, y + 30, MelnevoUi.TEXT_DIM, false);
        // The gauge fills linearly and is capped at 400 percent; e.g. 100 fills a quarter and 600
        // still fills it fully.
        MelnevoUi.verticalBar(g, x + 9, y + 40, 5, 28, Math.min(1.0f, speed / 400.0f), accent);

        int boost = f_97732_.getBoost();
        // The boost gauge on the right edge appears only for a positive boost and uses the same
        // 400 scale.
        if (boost > 0) {
            MelnevoUi.verticalBar(g, x + 162, y + 40, 5, 28, Math.min(1.0f, boost / 400.0f), 0xFF54C8D2);
        }

        Component fault = faultText(reason);
        if (fault != null) {
            // Clipped to 20 px less than the panel width; the running message uses OK and fault
            // messages use WARN.
            String text = MelnevoUi.clip(f_96547_, fault.getString(), f_97726_ - 20);
            g.m_280056_(f_96547_, text, x + 8, y + 70, running ? MelnevoUi.OK : MelnevoUi.WARN, false);
        }
    }

    private Component faultText(int reason) {
        return switch (reason) {
            case 0 -> Component.m_237115_("gui.melnevo.industry_running");
            case 1 -> Component.m_237115_("gui.melnevo.industry_idle");
            case 2 -> Component.m_237115_("gui.melnevo.industry_no_recipe");
            case 3 -> Component.m_237115_("gui.melnevo.industry_needs_more");
            case 4 -> Component.m_237115_("gui.melnevo.industry_output_full");
            case 5 -> Component.m_237115_("gui.melnevo.industry_disabled");
            // Unknown codes return null, which suppresses the status line entirely.
            default -> null;
        };
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Only the inventory label is drawn here, because header already draws the title in the
        // background pass.
        g.m_280614_(f_96547_, this.f_169604_, this.f_97730_, this.f_97731_,
                MelnevoUi.TEXT_DIM, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, pt);
        // Placed after super so these tooltips sit above the panel and widgets.
        renderExtraTooltips(g, mouseX, mouseY);
        m_280072_(g, mouseX, mouseY);
    }

    private void renderExtraTooltips(GuiGraphics g, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;

        // speed bar -> current speed and boost
        if (mouseX >= x + 8 && mouseX <= x + 15 && mouseY >= y + 20 && mouseY <= y + 70) {
            // The hover box x 8..15, y 20..70 covers the lamp column and the speed gauge at x 9, y
            // 40..68.
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237115_("tooltip.melnevo.machine_speed"));
            lines.add(Component.m_237110_("tooltip.melnevo.machine_speed_value", f_97732_.getSpeedPercent()));
            if (f_97732_.getBoost() > 0) {
                lines.add(Component.m_237110_("gui.melnevo.industry_boost", f_97732_.getBoost()));
            }
            g.m_280666_(f_96547_, lines, mouseX, mouseY);
            // Returning early means only one tooltip is built per frame.
            return;
        }

        // work bar -> the station's recipes
        if (mouseX >= x + 62 && mouseX <= x + 114 && mouseY >= y + 30 && mouseY <= y + 56) {
            // Lists the title, then one line per station recipe with input count and name and
            // output count and name.
            List<Component> lines = new ArrayList<>();
            lines.add(this.f_96539_);
            for (IndustryRecipe recipe : f_97732_.getStation().recipes()) {
                // Item names are translated from each item's description key, so they follow the
                // client language.
                lines.add(Component.m_237110_("tooltip.melnevo.industry_recipe",
                        recipe.inputCount(),
                        Component.m_237115_(recipe.input().get().m_5456_().m_5524_()),
                        recipe.outputCount(),
                        Component.m_237115_(recipe.output().get().m_5456_().m_5524_())));
            }
            g.m_280666_(f_96547_, lines, mouseX, mouseY);
        }
    }
}
