/*
 * Draws a quality machine panel from MelnevoUi primitives, tinted and titled by the menu's
 * MachineKind, with one output well or, for sorter kinds, four. A blocked reason of 0 means
 * running, and it drives the work bar, the sweep marker, the lamp and the status line. The input
 * and result Quality values appear as coloured pills under the bar. acceptedGrades builds the list
 * of grades the kind accepts and feeds both the wrong-grade status message and the work-bar
 * tooltip. Extra tooltips for the speed gauge and the work bar are drawn after the normal render.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.client.ui.MelnevoUi;
import com.melnevo.mod.menu.QualityMachineMenu;
import com.melnevo.mod.quality.MachineKind;
import com.melnevo.mod.quality.Quality;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Display for the quality machines. It shows what the machine is doing, how
 * fast it works, the first thing blocking it, and the quality flow:
 * input grade -> output grade, with a live work bar while it is running.
 */
public class QualityMachineScreen extends AbstractContainerScreen<QualityMachineMenu> {

    public QualityMachineScreen(QualityMachineMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 4;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    private int accent() {
        // Forces full alpha on the kind's colour so every accent-tinted element draws opaque.
        return MelnevoUi.opaque(f_97732_.getKind().rgb);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        int accent = accent();

        MelnevoUi.panel(g, x, y, f_97726_, f_97727_, MelnevoUi.BG_DEEP);
        // The header title comes from the kind rather than the screen title, so one screen class
        // serves every kind.
        MelnevoUi.header(g, f_96547_, x + 4, y + 3, f_97726_ - 8, f_97732_.getKind().title(), accent);
        MelnevoUi.scanlines(g, x + 4, y + 18, f_97726_ - 8, 60);

        // input-side wells
        MelnevoUi.well(g, x + 43, y + 23, 18, 18);
        MelnevoUi.well(g, x + 43, y + 51, 18, 18);
        // Sorters get a 2x2 block of outputs at x 115/133 and y 23/41; the other kinds get a
        // single well at 124, 32.
        if (f_97732_.getKind().isSorter()) {
            // the sorter has four outputs
            MelnevoUi.well(g, x + 115, y + 23, 18, 18);
            MelnevoUi.well(g, x + 133, y + 23, 18, 18);
            MelnevoUi.well(g, x + 115, y + 41, 18, 18);
            MelnevoUi.well(g, x + 133, y + 41, 18, 18);
        } else {
            MelnevoUi.well(g, x + 124, y + 32, 18, 18); // output
        }

        // the quality-flow stage
        drawFlow(g, x, y, accent);
        drawStatus(g, x, y, accent);

        // 3x9 main inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                MelnevoUi.well(g, x + 7 + col * 18, y + 83 + row * 18, 18, 18);
            }
        }
        // hotbar
        for (int col = 0; col < 9; col++) {
            MelnevoUi.well(g, x + 7 + col * 18, y + 141, 18, 18);
        }
    }

    private void drawFlow(GuiGraphics g, int x, int y, int accent) {
        // The work bar: swells with real progress.
        float progress = f_97732_.progressFraction();
        // Uses the same running test as drawStatus; progress is always read but drawn only while
        // running.
        boolean running = f_97732_.getBlockedReason() == 0;

        int barX = x + 66, barY = y + 30, barW = 52;
        MelnevoUi.progressBar(g, barX, barY, barW, 6, running ? progress : 0.0f, accent);
        if (running) {
            // The marker can travel barW - 6 = 46 px; e.g. a sweep value of 0.5 gives barX + 2 +
            // 23.
            int cx = barX + 2 + Math.round((barW - 6) * MelnevoUi.sweep(1200L));
            g.m_280509_(cx, barY + 8, cx + 3, barY + 9, MelnevoUi.withAlpha(accent, 0.9f));
            // A fainter 1x3 stroke crosses the marker's middle, forming a small plus shape.
            g.m_280509_(cx + 1, barY + 7, cx + 2, barY + 10, MelnevoUi.withAlpha(accent, 0.5f));
        }

        // Input grade -> (machine) -> output grade
        Quality in = f_97732_.getInputQuality();
        Quality out = f_97732_.getResultQuality();
        Component inTag = Component.m_237115_(in.langKey());
        Component outTag = Component.m_237115_(out.langKey());

        // The input pill is aligned to the bar's left edge and the output pill to its right edge
        // by subtracting its width; e.g. a 30 px pill starts at barX + 22.
        MelnevoUi.pill(g, f_96547_, barX, barY + 14, inTag, in.rgb);
        int outX = barX + barW - MelnevoUi.pillWidth(f_96547_, outTag);
        MelnevoUi.pill(g, f_96547_, outX, barY + 14, outTag, out.rgb);
    }

    private void drawStatus(GuiGraphics g, int x, int y, int accent) {
        int reason = f_97732_.getBlockedReason();
        boolean running = reason == 0;

        // status lamp and speed readout
        int lampColour = running ? MelnevoUi.OK
                : (reason == 1 ? 0xFF5A626D : MelnevoUi.BAD);
        // Running lights OK, reason 1 a neutral grey, and every other reason BAD.
        MelnevoUi.lamp(g, x + 9, y + 22, lampColour, running);

        int speed = f_97732_.getSpeedPercent();
        Component speedText = Component.m_237110_("gui.melnevo.speed", speed);
        g.m_280614_(f_96547_, speedText, x + 8, y + 30, MelnevoUi.TEXT_DIM, false);
        // Capped at 400 percent; e.g. 200 fills half of the 28 px gauge.
        MelnevoUi.verticalBar(g, x + 9, y + 40, 5, 28, Math.min(1.0f, speed / 400.0f), accent);

        Component fault = faultText(reason);
        if (fault != null) {
            String text = MelnevoUi.clip(f_96547_, fault.getString(), f_97726_ - 20);
            g.m_280056_(f_96547_, text, x + 8, y + 70, running ? MelnevoUi.OK : MelnevoUi.WARN, false);
        }
    }

    private Component faultText(int reason) {
        return switch (reason) {
            case 0 -> Component.m_237115_("gui.melnevo.status_running");
            case 1 -> Component.m_237115_("gui.melnevo.status_idle");
            // The wrong-grade message takes the accepted-grade list as its argument, so players
            // can see which inputs fit.
            case 2 ->
                    Component.m_237110_("gui.melnevo.status_wrong_grade", acceptedGrades());
            case 3 ->
                    Component.m_237115_("gui.melnevo.status_no_consumable");
            case 4 ->
                    Component.m_237115_("gui.melnevo.status_output_full");
            case 5 ->
                    Component.m_237115_("gui.melnevo.status_no_research");
            // Unknown codes return null, which hides the status line.
            default -> null;
        };
    }

    /** Comma-separated list of the grades this machine accepts. */
    private Component acceptedGrades() {
        // Walks Quality values in declaration order and adds ", " before each accepted grade
        // except the first; e.g. two accepted grades give "A, B", and none gives an empty
        // component.
        MachineKind kind = f_97732_.getKind();
        Component out = Component.m_237119_();
        boolean first = true;
        for (Quality q : Quality.values()) {
            if (!kind.accepts(q)) continue;
            if (!first) out = out.m_6881_().m_7220_(Component.m_237113_(", "));
            out = out.m_6881_().m_7220_(Component.m_237115_(q.langKey()));
            first = false;
        }
        return out;
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Only the inventory label is drawn here, because header already draws the kind's title.
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_,
                MelnevoUi.TEXT_DIM, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, pt);
        renderExtraTooltips(g, mouseX, mouseY);
        m_280072_(g, mouseX, mouseY);
    }

    /** Tooltips owed to the procedurally drawn gauges (they are not vanilla slots). */
    private void renderExtraTooltips(GuiGraphics g, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;

        // speed bar
        if (mouseX >= x + 8 && mouseX <= x + 15 && mouseY >= y + 20 && mouseY <= y + 70) {
            // The speed box x 8..15, y 20..70 matches the other machine screen, plus a hint line.
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237115_("tooltip.melnevo.machine_speed"));
            lines.add(Component.m_237110_("tooltip.melnevo.machine_speed_value", f_97732_.getSpeedPercent()));
            lines.add(Component.m_237115_("tooltip.melnevo.machine_speed_hint"));
            g.m_280666_(f_96547_, lines, mouseX, mouseY);
            return;
        }

        // work bar
        if (mouseX >= x + 66 && mouseX <= x + 118 && mouseY >= y + 28 && mouseY <= y + 58) {
            // The work-bar box x 66..118, y 28..58 covers both the bar and the grade pills beneath
            // it.
            List<Component> lines = new ArrayList<>();
            lines.add(f_97732_.getKind().title());
            lines.add(Component.m_237110_("tooltip.melnevo.machine_accepts", acceptedGrades()));
            lines.add(Component.m_237110_("tooltip.melnevo.machine_produces",
                    Component.m_237115_(f_97732_.getResultQuality().langKey())));
            String consumable = f_97732_.getKind().consumableId();
            // An empty consumable id leaves the line out; a non-empty id is shown literally, not
            // translated.
            if (!consumable.isEmpty()) {
                lines.add(Component.m_237110_("tooltip.melnevo.machine_consumable",
                        Component.m_237113_(consumable)));
            }
            g.m_280666_(f_96547_, lines, mouseX, mouseY);
        }
    }
}
