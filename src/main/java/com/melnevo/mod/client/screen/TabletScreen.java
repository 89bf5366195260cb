/*
 * Draws the recycling tablet, a centred panel with three parts: a header showing company standing
 * and balances, a sidebar of seventeen tabs, and a clipped content area whose drawing depends on
 * the active tab. Every frame reads the client-side company, contract, eco and money caches and
 * the research tree, so the values shown are whatever those caches hold. Each render clears
 * hoveredResearch, and drawResearch sets it while laying out cards; the tooltip pass and the next
 * mouse click then read it, so a click acts on the card hovered in the last frame. Refresh,
 * claim-all and research requests go to the server as TabletActionPacket messages. The mouse
 * handler repeats the sidebar, claim-pill and category-strip geometry of the draw code, so layout
 * edits must be made in both places.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.client.ClientCompanyData;
import com.melnevo.mod.client.ClientContractData;
import com.melnevo.mod.client.ClientEcoData;
import com.melnevo.mod.client.ClientMoneyData;
import com.melnevo.mod.client.ui.MelnevoUi;
import com.melnevo.mod.contract.ContractSnapshot;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.TabletActionPacket;
import com.melnevo.mod.progression.CompanyRank;
import com.melnevo.mod.quality.MachineKind;
import com.melnevo.mod.quality.Quality;
import com.melnevo.mod.reputation.ReputationAction;
import com.melnevo.mod.reputation.ReputationLevel;
import com.melnevo.mod.research.ResearchCategory;
import com.melnevo.mod.research.ResearchNode;
import com.melnevo.mod.research.ResearchTree;
import com.melnevo.mod.util.MoneyFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * The recycling tablet screen: seventeen tabs sharing one visual language - see {@link MelnevoUi}.
 */
public class TabletScreen extends Screen {

    /**
     * Fixed panel size in GUI pixels; the content-area helpers below derive from these constants,
     * so changing one moves the header, sidebar and content together.
     */
    private static final int PANEL_W = 340;
    private static final int PANEL_H = 210;
    private static final int SIDEBAR_W = 92;
    private static final int HEADER_H = 34;

    /**
     * Declaration order is the sidebar order, the badge row index, the click index and the Tab-key
     * cycle. The id forms the "tablet.melnevo." translation key. rgb is 24-bit with no alpha, so
     * callers pass it through MelnevoUi.opaque.
     */
    private enum Tab {
        OVERVIEW("overview", 0x54C8D2),
        MACHINES("machines", 0x9AA0A6),
        QUESTS("quests", 0xE8B33C),
        REPUTATION("reputation", 0x66C060),
        ENCYCLOPEDIA("encyclopedia", 0x7FD6C4),
        COLLECTION("collection", 0xC06BD2),
        ECONOMY("economy", 0xE0813C),
        STATISTICS("statistics", 0x5A86E0),
        CONTRACTS("contracts", 0xE8C53C),
        MAP("map", 0x74D26B),
        VEHICLES("vehicles", 0xD2694C),
        STORAGE("storage", 0xB08D5A),
        HOME("home", 0xD68FB4),
        PROFILE("profile", 0xC8CCD2),
        ACHIEVEMENTS("achievements", 0xE8B33C),
        RESEARCH("research", 0x4C9FD6),
        NOTIFICATIONS("notifications", 0xE84C4C);

        final String id;
        final int rgb;

        Tab(String id, int rgb) {
            this.id = id;
            this.rgb = rgb;
        }

        Component title() {
            return Component.m_237115_("tablet.melnevo." + id);
        }
    }

    /**
     * Static, so it outlives any single screen: a new TabletScreen opens on whichever tab was
     * chosen last by click or Tab key in this client session.
     */
    private static Tab lastTab = Tab.OVERVIEW;

    private Tab tab = lastTab;
    private int left;
    private int top;
    /**
     * Vertical scroll offset in pixels, subtracted from the first row's y in the scrolling tabs;
     * it resets to zero on every tab or category change.
     */
    private int scroll;
    /**
     * Fractional sidebar row the highlight is currently drawn at; it eases toward tab.ordinal()
     * each frame to animate tab changes.
     */
    private float tabHighlight;
    private ResearchCategory researchCategory = ResearchCategory.RECYCLING;
    /**
     * Id of the research card under the mouse in the last rendered frame, or empty when none; the
     * empty string is the "nothing hovered" marker that drawTooltips and the click handler test
     * for.
     */
    private String hoveredResearch = "";

    /**
     * Builds a fresh screen and hands it to the client to display; the tab comes from lastTab via
     * the field initialiser.
     */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new TabletScreen());
    }

    public TabletScreen() {
        super(Component.m_237115_("item.melnevo.recycling_tablet"));
    }

    /**
     * Runs on open and on every resize, so the panel is re-centred whenever the window size
     * changes.
     */
    @Override
    protected void m_7856_() {
        // Centres the panel, for example a 480x270 screen gives left = (480 - 340) / 2 = 70 and
        // top = (270 - 210) / 2 = 30.
        left = (f_96543_ - PANEL_W) / 2;
        top = (f_96544_ - PANEL_H) / 2;
        // Snapping the highlight to the current tab here means the sidebar does not animate from
        // row 0 when the screen opens on a remembered tab.
        tabHighlight = tab.ordinal();
        // Asks the server for fresh contract data only when the client cache reports it is stale,
        // so reopening the tablet does not always cost a packet.
        if (ClientContractData.isStale()) {
            ModNetworking.sendToServer(TabletActionPacket.refresh());
        }
    }

    /**
     * Reports that this screen does not pause the game, so the world keeps ticking while the
     * tablet is open.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Content rectangle inside the panel: with the current constants it starts 96 px right of left
     * and 38 px below top, and is 236 px wide by 164 px high.
     */
    private int contentX() {
        return left + SIDEBAR_W + 4;
    }

    private int contentY() {
        return top + HEADER_H + 4;
    }

    private int contentW() {
        return PANEL_W - SIDEBAR_W - 12;
    }

    private int contentH() {
        return PANEL_H - HEADER_H - 12;
    }

    /**
     * Draw order matters: frame and header first, then the sidebar, then the clipped content, then
     * the base screen's widgets, and tooltips last so they sit on top and are not clipped.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // Cleared before drawContent so a card hovered in an earlier frame, or on another tab,
        // cannot leak into this frame's tooltip or the next click.
        hoveredResearch = "";
        MelnevoUi.panel(g, left - 2, top - 2, PANEL_W + 4, PANEL_H + 4, MelnevoUi.BG_DEEP);
        MelnevoUi.panel(g, left, top, PANEL_W, PANEL_H, MelnevoUi.BG_PANEL);
        MelnevoUi.scanlines(g, left + 1, top + 1, PANEL_W - 2, PANEL_H - 2);
        drawHeader(g);
        drawSidebar(g, mouseX, mouseY);
        int cx = contentX();
        int cy = contentY();
        int cw = contentW();
        int ch = contentH();
        MelnevoUi.well(g, cx - 2, cy - 2, cw + 4, ch + 4);
        // Clips all content drawing to the content rectangle so rows pushed up or down by scroll
        // do not paint over the header or sidebar; the call after drawContent ends the clip and
        // must stay paired with it.
        g.m_280588_(cx, cy, cx + cw, cy + ch);
        drawContent(g, cx, cy, cw, ch, mouseX, mouseY);
        g.m_280618_();
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // Drawn after the clip ends so a research tooltip can extend past the content area.
        drawTooltips(g, mouseX, mouseY);
    }

    /**
     * Header strip: owner name and reputation pill on the left, a progress bar toward the next
     * level in the middle, and money and research points right-aligned.
     */
    private void drawHeader(GuiGraphics g) {
        int x = left + 4;
        int y = top + 4;
        int w = PANEL_W - 8;
        ReputationLevel level = ClientCompanyData.getLevel();
        g.m_280024_(x, y, x + w, y + HEADER_H - 6, MelnevoUi.BG_PANEL_LIGHT, MelnevoUi.BG_PANEL);
        MelnevoUi.outline(g, x, y, w, HEADER_H - 6, MelnevoUi.EDGE_LIGHT);

        // Falls back to an empty owner name when there is no client or local player, so the header
        // still draws.
        String owner = f_96541_ != null && f_96541_.f_91074_ != null
                ? f_96541_.f_91074_.m_7755_().getString() : "";
        g.m_280614_(f_96547_, Component.m_237110_("tablet.melnevo.company_of", owner),
                x + 6, y + 4, MelnevoUi.TEXT, false);
        MelnevoUi.pill(g, f_96547_, x + 6, y + 15, level.title(), level.rgb);
        // The bar starts 122 px into the header and stops 8 px before the right-aligned balances;
        // with w = 332 it is 202 px wide.
        int barX = x + 122;
        int barW = w - 130;
        MelnevoUi.progressBar(g, barX, y + 5, barW, 7,
                ClientCompanyData.getLevelProgress(), MelnevoUi.opaque(level.rgb));
        int toNext = ClientCompanyData.getPointsToNext();
        // A positive points-to-next count picks the progress text; zero or less means the top
        // level, where only the current reputation is shown.
        Component repText = toNext > 0
                ? Component.m_237110_("tablet.melnevo.rep_progress",
                ClientCompanyData.getReputation(), toNext)
                : Component.m_237110_("tablet.melnevo.rep_max", ClientCompanyData.getReputation());
        g.m_280614_(f_96547_, repText, barX, y + 15, MelnevoUi.TEXT_DIM, false);
        Component money = Component.m_237113_(MoneyFormat.format(ClientMoneyData.get()));
        Component rp = Component.m_237110_("tablet.melnevo.rp", ClientCompanyData.getResearchPoints());
        int mw = f_96547_.m_92852_(money);
        int rw = f_96547_.m_92852_(rp);
        // Right-aligned by subtracting the measured text width from the right edge, so the balance
        // grows leftward as digits are added.
        g.m_280614_(f_96547_, money, x + w - 6 - mw, y + 4, 0xFFE8B33C, false);
        g.m_280614_(f_96547_, rp, x + w - 6 - rw, y + 15, 0xFF54C8D2, false);
    }

    /**
     * Draws one 11 px row per Tab in declaration order, with an animated highlight behind the
     * active row, a hover tint, a lamp, the clipped title and an optional count badge.
     */
    private void drawSidebar(GuiGraphics g, int mouseX, int mouseY) {
        int x = left + 4;
        int y = top + HEADER_H + 4;
        int w = SIDEBAR_W - 6;
        int rowH = 11;
        // The well's height follows the enum length: 17 tabs × 11 px + 2 = 189 px.
        MelnevoUi.well(g, x - 1, y - 1, w + 2, Tab.values().length * rowH + 2);
        // Moves the highlight 35% of the remaining distance each frame, for example from row 0
        // toward row 3 it goes 1.05, 1.73, 2.17 and so on, so the speed depends on frame rate and
        // the row only converges asymptotically.
        tabHighlight += (tab.ordinal() - tabHighlight) * 0.35f;
        int hy = y + Math.round(tabHighlight * rowH);
        g.m_280509_(x, hy, x + w, hy + rowH, MelnevoUi.withAlpha(MelnevoUi.opaque(tab.rgb), 0.22f));
        g.m_280509_(x, hy, x + 2, hy + rowH, MelnevoUi.opaque(tab.rgb));

        for (Tab t : Tab.values()) {
            int ty = y + t.ordinal() * rowH;
            // Hover uses half-open bounds, so the pixel on a row boundary belongs to the lower row
            // and no pixel lights two rows.
            boolean hover = mouseX >= x && mouseX < x + w && mouseY >= ty && mouseY < ty + rowH;
            boolean active = t == tab;
            if (hover && !active) {
                g.m_280509_(x, ty, x + w, ty + rowH, MelnevoUi.withAlpha(0xFFFFFFFF, 0.06f));
            }
            MelnevoUi.lamp(g, x + 4, ty + 4, t.rgb, active || hover);
            int colour = active ? MelnevoUi.TEXT : (hover ? MelnevoUi.TEXT_DIM : MelnevoUi.TEXT_FAINT);
            g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, t.title().getString(), w - 14),
                    x + 12, ty + 2, colour, false);
            drawTabBadge(g, t, x + w - 4, ty + 2);
        }
    }

    /**
     * Draws a red count badge whose right edge is at right; tabs with no count, or a count of zero
     * or less, draw nothing.
     */
    private void drawTabBadge(GuiGraphics g, Tab t, int right, int y) {
        int count = switch (t) {
            // Both the contracts and quests tabs show the same ready-to-claim count.
            case CONTRACTS, QUESTS -> ClientContractData.readyToClaim();
            // Rebuilds the whole notification list just to count it, so this runs every frame the
            // sidebar is drawn, on any tab.
            case NOTIFICATIONS -> notifications().size();
            default -> 0;
        };
        if (count <= 0) {
            return;
        }
        // Caps the shown number at 99 to keep the badge at most two digits wide; the badge width
        // is then the text width plus 4 px padding.
        String s = String.valueOf(Math.min(99, count));
        int w = f_96547_.m_92895_(s) + 4;
        g.m_280509_(right - w, y - 1, right, y + 9, MelnevoUi.withAlpha(0xFFE05A4C, 0.9f));
        g.m_280056_(f_96547_, s, right - w + 2, y, 0xFFFFFFFF, false);
    }

    /**
     * Dispatches on the active tab; every Tab constant has a case, so adding a tab needs a new
     * case here or its content area stays empty.
     */
    private void drawContent(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY) {
        switch (tab) {
            case OVERVIEW -> drawOverview(g, x, y, w, h);
            case MACHINES -> drawMachines(g, x, y, w, h);
            case REPUTATION -> drawReputation(g, x, y, w, h);
            case CONTRACTS -> drawContracts(g, x, y, w, h, mouseX, mouseY);
            case RESEARCH -> drawResearch(g, x, y, w, h, mouseX, mouseY);
            case ENCYCLOPEDIA -> drawEncyclopedia(g, x, y, w, h);
            case ECONOMY -> drawEconomy(g, x, y, w, h);
            case STATISTICS -> drawStatistics(g, x, y, w, h);
            case ACHIEVEMENTS -> drawAchievements(g, x, y, w, h);
            case NOTIFICATIONS -> drawNotifications(g, x, y, w, h);
            case VEHICLES -> drawVehicles(g, x, y, w, h);
            case STORAGE -> drawStorage(g, x, y, w, h);
            case HOME -> drawHome(g, x, y, w, h);
            case MAP -> drawMap(g, x, y, w, h);
            case PROFILE -> drawProfile(g, x, y, w, h);
            case QUESTS -> drawQuests(g, x, y, w, h);
            case COLLECTION -> drawCollection(g, x, y, w, h);
        }
    }

    /**
     * Writes the title in the active tab's colour and draws a 1 px rule 10 px below it across the
     * full content width.
     */
    private void sectionTitle(GuiGraphics g, int x, int y, Component title) {
        g.m_280614_(f_96547_, title, x, y, MelnevoUi.opaque(tab.rgb), false);
        // The rule uses contentW() rather than a passed width, so it always spans the whole
        // content area.
        g.m_280509_(x, y + 10, x + contentW(), y + 11,
                MelnevoUi.withAlpha(MelnevoUi.opaque(tab.rgb), 0.4f));
    }

    /**
     * Overview has two fixed 62 px cards side by side (standing on the left, throughput counts on
     * the right) and a grade-mix bar chart filling the rest of the height.
     */
    private void drawOverview(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.factory_overview"));
        int cy = y + 16;
        // Two columns with a 6 px gutter: with w = 236 each column is (236 - 6) / 2 = 115 px.
        int colW = (w - 6) / 2;

        MelnevoUi.panel(g, x, cy, colW, 62, MelnevoUi.BG_PANEL_LIGHT);
        g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.standing"),
                x + 5, cy + 4, MelnevoUi.TEXT_DIM, false);
        ReputationLevel level = ClientCompanyData.getLevel();
        g.m_280614_(f_96547_, level.title(), x + 5, cy + 15, MelnevoUi.opaque(level.rgb), false);
        MelnevoUi.progressBar(g, x + 5, cy + 27, colW - 10, 6,
                ClientCompanyData.getLevelProgress(), MelnevoUi.opaque(level.rgb));
        MelnevoUi.statRow(g, f_96547_, x + 5, cy + 37, colW - 10,
                Component.m_237115_("tablet.melnevo.factory_tier"),
                Component.m_237113_(String.valueOf(ClientCompanyData.getFactoryTier())));
        MelnevoUi.statRow(g, f_96547_, x + 5, cy + 48, colW - 10,
                Component.m_237115_("tablet.melnevo.discount"),
                Component.m_237113_(level.discountPercent + "%"));

        int rx = x + colW + 6;
        MelnevoUi.panel(g, rx, cy, colW, 62, MelnevoUi.BG_PANEL_LIGHT);
        g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.throughput"),
                rx + 5, cy + 4, MelnevoUi.TEXT_DIM, false);
        MelnevoUi.statRow(g, f_96547_, rx + 5, cy + 15, colW - 10,
                Component.m_237115_("tablet.melnevo.processed"),
                Component.m_237113_(String.valueOf(ClientCompanyData.totalProcessed())));
        MelnevoUi.statRow(g, f_96547_, rx + 5, cy + 26, colW - 10,
                Component.m_237115_("tablet.melnevo.lifetime_bottles"),
                Component.m_237113_(String.valueOf(ClientEcoData.getLifetime())));
        MelnevoUi.statRow(g, f_96547_, rx + 5, cy + 37, colW - 10,
                Component.m_237115_("tablet.melnevo.eco_tokens"),
                Component.m_237113_(String.valueOf(ClientEcoData.getTokens())));
        MelnevoUi.statRow(g, f_96547_, rx + 5, cy + 48, colW - 10,
                Component.m_237115_("tablet.melnevo.contracts_done"),
                Component.m_237113_(String.valueOf(ClientContractData.completedTotal())));

        cy += 66;
        MelnevoUi.panel(g, x, cy, w, h - (cy - y) - 2, MelnevoUi.BG_PANEL_LIGHT);
        g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.grade_mix"),
                x + 5, cy + 4, MelnevoUi.TEXT_DIM, false);
        // Clamped to at least 1 so a company with nothing processed shows empty bars instead of
        // dividing by zero.
        long total = Math.max(1L, ClientCompanyData.totalProcessed());
        int barX = x + 6;
        // Splits the width evenly among grades; any remainder from integer division is left blank
        // on the right.
        int barW = (w - 12) / Quality.values().length;
        for (Quality q : Quality.values()) {
            // Each bar is that grade's share of all processed items, for example 30 of 120 gives a
            // bar filled to 0.25.
            float frac = ClientCompanyData.getQualityCount(q) / (float) total;
            MelnevoUi.verticalBar(g, barX + 3, cy + 16, barW - 6, 30, frac, MelnevoUi.opaque(q.rgb));
            // Labels each bar with the upper-cased first letter of the grade id.
            String label = q.id.substring(0, 1).toUpperCase(Locale.ROOT);
            g.m_280056_(f_96547_, label, barX + barW / 2 - 2, cy + 48,
                    MelnevoUi.opaque(q.rgb), false);
            barX += barW;
        }
    }

    /**
     * Lists every machine kind as a 26 px card, shown online when its required research is owned
     * and locked otherwise, with its base tick count right-aligned.
     */
    private void drawMachines(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.machine_status"));
        // The first card starts 16 px under the section title and moves up by the scroll offset;
        // cards step 28 px, a 2 px gap.
        int cy = y + 16 - scroll;
        for (MachineKind kind : MachineKind.values()) {
            boolean unlocked = ClientCompanyData.hasResearch(kind.requiredResearch());
            MelnevoUi.panel(g, x, cy, w, 26, MelnevoUi.BG_PANEL_LIGHT);
            MelnevoUi.lamp(g, x + 6, cy + 6, kind.rgb, unlocked);
            g.m_280614_(f_96547_, kind.title(), x + 15, cy + 4,
                    unlocked ? MelnevoUi.TEXT : MelnevoUi.TEXT_FAINT, false);
            Component state = unlocked
                    ? Component.m_237115_("tablet.melnevo.machine_online")
                    : Component.m_237115_("tablet.melnevo.machine_locked");
            g.m_280614_(f_96547_, state, x + 15, cy + 15, unlocked ? MelnevoUi.OK : MelnevoUi.BAD, false);
            Component speed = Component.m_237110_("tablet.melnevo.base_ticks", kind.baseTicks);
            int sw = f_96547_.m_92852_(speed);
            g.m_280614_(f_96547_, speed, x + w - 6 - sw, cy + 15, MelnevoUi.TEXT_DIM, false);
            cy += 28;
        }
    }

    /**
     * Compact view of the contract board: one 24 px card per contract with its description, a
     * progress bar in the difficulty colour and a progress/target count.
     */
    private void drawQuests(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.quest_tracker"));
        List<ContractSnapshot> board = ClientContractData.board();
        if (board.isEmpty()) {
            g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.no_quests"),
                    x + 4, y + 20, MelnevoUi.TEXT_FAINT, false);
            return;
        }
        int cy = y + 16 - scroll;
        for (ContractSnapshot c : board) {
            MelnevoUi.panel(g, x, cy, w, 24, MelnevoUi.BG_PANEL_LIGHT);
            g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, c.describe(), w - 60),
                    x + 5, cy + 3, c.complete() ? MelnevoUi.OK : MelnevoUi.TEXT, false);
            // The difficulty colour may be absent, in which case the cyan default is used.
            MelnevoUi.progressBar(g, x + 5, cy + 14, w - 60, 6, c.fraction(),
                    MelnevoUi.opaque(c.difficulty().color.m_126665_() == null ? 0xFF54C8D2
                            : c.difficulty().color.m_126665_()));
            String frac = c.progress() + "/" + c.target();
            g.m_280056_(f_96547_, frac, x + w - 5 - f_96547_.m_92895_(frac), cy + 13, MelnevoUi.TEXT_DIM, false);
            cy += 26;
        }
    }

    /**
     * Shows every reputation level in order: reached levels are lit, and the current level gets a
     * taller 32 px card with its progress bar and unlock list; after that it lists each reputation
     * action with its count and base points.
     */
    private void drawReputation(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.company_reputation"));
        int cy = y + 16 - scroll;
        ReputationLevel current = ClientCompanyData.getLevel();
        for (ReputationLevel level : ReputationLevel.values()) {
            // A level counts as reached when the current level is at least that level, so all
            // levels up to and including the current one are lit.
            boolean reached = current.atLeast(level);
            boolean isCurrent = current == level;
            int height = isCurrent ? 32 : 20;
            MelnevoUi.panel(g, x, cy, w, height, isCurrent ? MelnevoUi.BG_PANEL_LIGHT : MelnevoUi.BG_PANEL);
            MelnevoUi.lamp(g, x + 6, cy + 5, level.rgb, reached);
            g.m_280614_(f_96547_, level.title(), x + 15, cy + 3,
                    reached ? MelnevoUi.opaque(level.rgb) : MelnevoUi.TEXT_FAINT, false);
            String need = level.threshold + " RP";
            g.m_280056_(f_96547_, need, x + w - 5 - f_96547_.m_92895_(need), cy + 3,
                    reached ? MelnevoUi.TEXT_DIM : MelnevoUi.TEXT_FAINT, false);
            if (isCurrent) {
                MelnevoUi.progressBar(g, x + 15, cy + 14, w - 22, 5,
                        ClientCompanyData.getLevelProgress(), MelnevoUi.opaque(level.rgb));
                g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, String.join(", ", level.unlocks()), w - 22),
                        x + 15, cy + 22, MelnevoUi.TEXT_FAINT, false);
            }
            // Advances by the card height plus a 2 px gap, so rows after the current level shift
            // down by the 12 px difference.
            cy += height + 2;
        }
        cy += 4;
        g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.rep_sources"),
                x, cy, MelnevoUi.TEXT_DIM, false);
        cy += 12;
        for (ReputationAction a : ReputationAction.values()) {
            MelnevoUi.statRow(g, f_96547_, x + 4, cy, w - 8,
                    Component.m_237115_(a.langKey()),
                    Component.m_237113_(ClientCompanyData.getActionCount(a) + "  (+" + a.basePoints + ")"));
            cy += 11;
        }
    }

    /**
     * Shows how many entries were discovered and then lists each discovered id in readable form,
     * one 12 px row each.
     */
    private void drawEncyclopedia(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.bottle_encyclopedia"));
        int found = ClientCompanyData.discoveredCount();
        g.m_280614_(f_96547_, Component.m_237110_("tablet.melnevo.entries_found", found),
                x + 2, y + 16, MelnevoUi.TEXT_DIM, false);
        // The count line stays fixed while the list starts 28 px down and scrolls.
        int cy = y + 28 - scroll;
        // With nothing discovered the list is replaced by a single hint line.
        if (found == 0) {
            g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.encyclopedia_empty"),
                    x + 2, cy, MelnevoUi.TEXT_FAINT, false);
            return;
        }
        for (String id : ClientCompanyData.getDiscovered()) {
            g.m_280509_(x, cy, x + w, cy + 11, MelnevoUi.withAlpha(0xFFFFFFFF, 0.03f));
            g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, prettyId(id), w - 8), x + 4, cy + 2, MelnevoUi.TEXT_DIM, false);
            cy += 12;
        }
    }

    /**
     * Four completion meters, each 24 px apart: encyclopedia, research, grades seen and reputation
     * level.
     */
    private void drawCollection(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.collection"));
        int cy = y + 18;
        // Counts toward a fixed 80 entries and caps at 1, so 40 discoveries read 50% and anything
        // above 80 stays at 100%.
        float encyclopedia = Math.min(1f, ClientCompanyData.discoveredCount() / 80f);
        drawMeter(g, x, cy, w, Component.m_237115_("tablet.melnevo.encyclopedia_pct"),
                encyclopedia, 0xFF54C8D2);
        cy += 24;
        drawMeter(g, x, cy, w, Component.m_237115_("tablet.melnevo.research_pct"),
                ClientCompanyData.researchFraction(), 0xFF4C9FD6);
        cy += 24;
        // Adds one equal share per grade with at least one processed item, so with five grades and
        // three seen it reaches 0.6.
        float grades = 0f;
        for (Quality q : Quality.values()) {
            if (ClientCompanyData.getQualityCount(q) > 0) {
                grades += 1f / Quality.values().length;
            }
        }
        drawMeter(g, x, cy, w, Component.m_237115_("tablet.melnevo.grades_pct"),
                grades, 0xFFC06BD2);
        cy += 24;
        // Uses the level's position in the level list, so the first level reads 0% and the last
        // reads 100%.
        drawMeter(g, x, cy, w, Component.m_237115_("tablet.melnevo.reputation_pct"),
                (float) ClientCompanyData.getLevel().ordinal()
                        / (ReputationLevel.values().length - 1), 0xFF66C060);
    }

    /**
     * Draws one meter: a label on the left, a whole-number percentage on the right and a 7 px bar
     * beneath them.
     */
    private void drawMeter(GuiGraphics g, int x, int y, int w, Component label,
                           float frac, int colour) {
        g.m_280614_(f_96547_, label, x + 2, y, MelnevoUi.TEXT_DIM, false);
        // The percentage is clamped to 0–100% and rounded, for example 0.666 shows "67%"; the bar
        // below is handed the raw fraction.
        String pct = Math.round(Mth.m_14036_(frac, 0f, 1f) * 100) + "%";
        g.m_280056_(f_96547_, pct, x + w - 2 - f_96547_.m_92895_(pct), y, MelnevoUi.TEXT, false);
        MelnevoUi.progressBar(g, x + 2, y + 11, w - 4, 7, frac, colour);
    }

    /**
     * Economy draws a 56 px sparkline of the reputation series with its caption, then four stat
     * rows for balance, eco tokens, research points and the NPC discount from the current level.
     */
    private void drawEconomy(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.economy"));
        MelnevoUi.sparkline(g, x, y + 16, w, 56, ClientCompanyData.reputationSeries(), 0xFFE0813C);
        g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.reputation_curve"),
                x + 4, y + 18, MelnevoUi.TEXT_FAINT, false);
        int cy = y + 78;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.balance"),
                Component.m_237113_(MoneyFormat.format(ClientMoneyData.get())));
        cy += 12;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.eco_tokens"),
                Component.m_237113_(String.valueOf(ClientEcoData.getTokens())));
        cy += 12;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.rp_balance"),
                Component.m_237113_(String.valueOf(ClientCompanyData.getResearchPoints())));
        cy += 12;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.npc_discount"),
                Component.m_237113_(ClientCompanyData.getLevel().discountPercent + "%"));
    }

    /**
     * Plain numeric breakdown: one row per reputation action, one row per quality grade, then
     * research done out of the tree total and contracts completed.
     */
    private void drawStatistics(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.statistics"));
        int cy = y + 16 - scroll;
        for (ReputationAction a : ReputationAction.values()) {
            MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                    Component.m_237115_(a.langKey()),
                    Component.m_237113_(String.valueOf(ClientCompanyData.getActionCount(a))));
            cy += 11;
        }
        cy += 6;
        g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.by_grade"), x + 2, cy, MelnevoUi.TEXT_DIM, false);
        cy += 12;
        for (Quality q : Quality.values()) {
            MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                    Component.m_237115_(q.langKey()),
                    Component.m_237113_(String.valueOf(ClientCompanyData.getQualityCount(q))));
            cy += 11;
        }
        cy += 6;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.research_done"),
                Component.m_237113_(ClientCompanyData.researchDone() + " / " + ResearchTree.count()));
        cy += 11;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.contracts_done"),
                Component.m_237113_(String.valueOf(ClientContractData.completedTotal())));
    }

    /**
     * Full contract board: a claim-all pill in the title row, then one card per contract with
     * issuer, difficulty and seasonal pills, time left, description, progress, reward and optional
     * bonus and chain position.
     */
    private void drawContracts(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.contracts"));
        List<ContractSnapshot> board = ClientContractData.board();
        int ready = ClientContractData.readyToClaim();

        // The pill label includes the ready count, and the click handler measures this same text
        // to rebuild the pill's hit box.
        Component claim = Component.m_237110_("tablet.melnevo.claim_all", ready);
        int cw = f_96547_.m_92852_(claim) + 8;
        // Hover on the pill only changes its colour when something is ready; with nothing ready it
        // is drawn grey regardless.
        boolean hoverClaim = mouseX >= x + w - cw && mouseX <= x + w
                && mouseY >= y && mouseY <= y + 11;
        MelnevoUi.pill(g, f_96547_, x + w - cw, y - 1, claim,
                ready > 0 ? (hoverClaim ? 0xFF9AE894 : 0xFF66C060) : 0xFF5A626D);

        if (board.isEmpty()) {
            g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.no_contracts"),
                    x + 2, y + 20, MelnevoUi.TEXT_FAINT, false);
            return;
        }
        int cy = y + 16 - scroll;
        for (ContractSnapshot c : board) {
            // Cards with a bonus get 8 px more height for the extra bonus line; cards are
            // separated by 3 px.
            int cardH = c.hasBonus() ? 46 : 38;
            MelnevoUi.panel(g, x, cy, w, cardH, MelnevoUi.BG_PANEL_LIGHT);
            MelnevoUi.pill(g, f_96547_, x + 4, cy + 3, c.issuer().title(),
                    colourOf(c.issuer().color.m_126665_(), 0xFF66C060));
            // Pills are laid out left to right, each starting 3 px after the measured width of the
            // one before it.
            int dx = x + 4 + MelnevoUi.pillWidth(f_96547_, c.issuer().title()) + 3;
            MelnevoUi.pill(g, f_96547_, dx, cy + 3, c.difficulty().title(),
                    colourOf(c.difficulty().color.m_126665_(), 0xFFE3E7EC));
            if (c.seasonal()) {
                int sx = dx + MelnevoUi.pillWidth(f_96547_, c.difficulty().title()) + 3;
                MelnevoUi.pill(g, f_96547_, sx, cy + 3,
                        Component.m_237115_("tablet.melnevo.seasonal"), 0xFFC06BD2);
            }
            // A negative value hides the time label, and under 30 minutes it turns red, the same
            // cut-off the notifications list uses for expiring contracts.
            long mins = c.minutesLeft();
            if (mins >= 0) {
                String t = mins + "m";
                g.m_280056_(f_96547_, t, x + w - 5 - f_96547_.m_92895_(t), cy + 5,
                        mins < 30 ? MelnevoUi.BAD : MelnevoUi.TEXT_FAINT, false);
            }
            g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, c.describe(), w - 10),
                    x + 5, cy + 17, c.complete() ? MelnevoUi.OK : MelnevoUi.TEXT, false);
            // The bar stops 70 px short of the right edge to leave room for the right-aligned
            // reward.
            MelnevoUi.progressBar(g, x + 5, cy + 27, w - 70, 6, c.fraction(),
                    c.complete() ? MelnevoUi.OK : 0xFF54C8D2);
            String reward = MoneyFormat.format(c.rewardCents());
            g.m_280056_(f_96547_, reward, x + w - 5 - f_96547_.m_92895_(reward), cy + 26, 0xFFE8B33C, false);
            // The bonus line turns purple once its bonus target is met.
            if (c.hasBonus()) {
                Component bonus = Component.m_237110_("tablet.melnevo.bonus_at",
                        c.bonusTarget(), MoneyFormat.format(c.bonusRewardCents()));
                g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, bonus.getString(), w - 10),
                        x + 5, cy + 35, c.bonusComplete() ? 0xFFC06BD2 : MelnevoUi.TEXT_FAINT, false);
            }
            // The chain step is shown one-based, so step 1 of a 3-long chain reads "2/3", placed
            // in the card's bottom-right corner.
            if (c.inChain()) {
                String chain = (c.chainStep() + 1) + "/" + c.chainLength();
                g.m_280056_(f_96547_, chain, x + w - 5 - f_96547_.m_92895_(chain), cy + cardH - 10,
                        0xFF5A86E0, false);
            }
            cy += cardH + 3;
        }
    }

    /**
     * Turns an optional 24-bit colour into an opaque ARGB value by setting the alpha byte, or
     * returns the fallback when the colour is absent.
     */
    private static int colourOf(Integer rgb, int fallback) {
        return rgb == null ? fallback : 0xFF000000 | rgb;
    }

    /**
     * Shows the player's block position, dimension id and chunk, then a radar disc with rings,
     * cross-hairs and a rotating sweep; it draws only the title when there is no local player.
     */
    private void drawMap(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.world_map"));
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return;
        }
        BlockPos pos = f_96541_.f_91074_.m_20183_();
        int cy = y + 18;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.position"),
                Component.m_237113_(pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()));
        cy += 12;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.dimension"),
                Component.m_237113_(f_96541_.f_91074_.m_9236_().m_46472_().m_135782_().m_135815_()));
        cy += 12;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.chunk"),
                Component.m_237113_((pos.m_123341_() >> 4) + ", " + (pos.m_123343_() >> 4)));
        cy += 16;

        // Radar-styled locator with a rotating sweep line.
        int size = Math.min(w, h - (cy - y) - 6);
        // The radar is square and sized to the smaller of the width and the remaining height; with
        // the current layout that is min(236, 164 - 58 - 6) = 100 px, centred horizontally.
        int cxp = x + (w - size) / 2;
        MelnevoUi.well(g, cxp, cy, size, size);
        int mx = cxp + size / 2;
        int my = cy + size / 2;
        // Rings are spaced size / 6 apart and stop before the outer edge; for size 100 the radii
        // are 16, 32 and 48.
        for (int r = size / 6; r < size / 2; r += size / 6) {
            circle(g, mx, my, r, MelnevoUi.withAlpha(0xFF54C8D2, 0.18f));
        }
        g.m_280509_(mx - 1, cy + 2, mx, cy + size - 2, MelnevoUi.withAlpha(0xFF54C8D2, 0.12f));
        g.m_280509_(cxp + 2, my - 1, cxp + size - 2, my, MelnevoUi.withAlpha(0xFF54C8D2, 0.12f));
        // The sweep fraction from MelnevoUi.sweep with period 3600 is turned into an angle in
        // radians.
        double angle = MelnevoUi.sweep(3600L) * Math.PI * 2;
        // The sweep line ends 3 px inside the disc edge; since screen y grows downward, increasing
        // angles turn it clockwise.
        int ax = mx + (int) (Math.cos(angle) * (size / 2.0 - 3));
        int ay = my + (int) (Math.sin(angle) * (size / 2.0 - 3));
        MelnevoUi.line(g, mx, my, ax, ay, MelnevoUi.withAlpha(0xFF54C8D2, 0.6f));
        g.m_280509_(mx - 1, my - 1, mx + 2, my + 2, 0xFF66C060);
        g.m_280056_(f_96547_, "N", mx - 2, cy + 3, MelnevoUi.TEXT_DIM, false);
    }

    /**
     * Approximates a circle with straight segments, starting at angle zero (the rightmost point)
     * and ending back at it.
     */
    private void circle(GuiGraphics g, int cx, int cy, int r, int colour) {
        // Uses two segments per pixel of radius with a floor of 12, so small rings stay round, for
        // example r = 16 gives 32 segments.
        int steps = Math.max(12, r * 2);
        int px = cx + r;
        int py = cy;
        for (int i = 1; i <= steps; i++) {
            double a = (double) i / steps * Math.PI * 2;
            int nx = cx + (int) (Math.cos(a) * r);
            int ny = cy + (int) (Math.sin(a) * r);
            MelnevoUi.line(g, px, py, nx, ny, colour);
            px = nx;
            py = ny;
        }
    }

    /**
     * Lists the three vehicle research unlocks, then the fleet capacity computed from which of
     * them are owned.
     */
    private void drawVehicles(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.vehicles"));
        int cy = y + 18;
        cy = drawUnlockRow(g, x, cy, w, "handcart", 0xFFE0813C);
        cy = drawUnlockRow(g, x, cy, w, "collection_van", 0xFFE0813C);
        cy = drawUnlockRow(g, x, cy, w, "hauler_truck", 0xFFE0813C);
        cy += 6;
        g.m_280614_(f_96547_, Component.m_237110_("tablet.melnevo.fleet_capacity", fleetCapacity()),
                x + 2, cy, MelnevoUi.TEXT_DIM, false);
    }

    /**
     * Sums a fixed capacity per owned vehicle research: handcart 32, collection van 256, hauler
     * truck 1024, so owning all three gives 1312.
     */
    private int fleetCapacity() {
        int cap = 0;
        if (ClientCompanyData.hasResearch("handcart")) {
            cap += 32;
        }
        if (ClientCompanyData.hasResearch("collection_van")) {
            cap += 256;
        }
        if (ClientCompanyData.hasResearch("hauler_truck")) {
            cap += 1024;
        }
        return cap;
    }

    /**
     * Lists the three storage research unlocks, then how many main inventory slots the player has
     * filled out of 36, as text and as a bar.
     */
    private void drawStorage(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.storage"));
        int cy = y + 18;
        cy = drawUnlockRow(g, x, cy, w, "crate_standardisation", 0xFFB08D5A);
        cy = drawUnlockRow(g, x, cy, w, "warehouse_racking", 0xFFB08D5A);
        cy = drawUnlockRow(g, x, cy, w, "automated_warehouse", 0xFFB08D5A);
        cy += 6;
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return;
        }
        int used = 0;
        // Counts a slot as used when its stack is not empty, whatever the stack size, so one full
        // stack and one single item both count as 1.
        for (ItemStack s : f_96541_.f_91074_.m_150109_().f_35974_) {
            if (!s.m_41619_()) {
                used++;
            }
        }
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.carried"), Component.m_237113_(used + " / 36"));
        cy += 12;
        MelnevoUi.progressBar(g, x + 2, cy, w - 4, 7, used / 36f, 0xFFB08D5A);
    }

    /**
     * Derives the company rank from lifetime bottles on every frame and shows its name, home limit
     * and payout bonus, followed by a hint line.
     */
    private void drawHome(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.home_manager"));
        int cy = y + 18;
        CompanyRank rank = CompanyRank.forLifetime(ClientEcoData.getLifetime());
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.rank"), Component.m_237113_(rank.displayName));
        cy += 12;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.home_limit"),
                Component.m_237113_(rank.homeLimitLabel()));
        cy += 12;
        MelnevoUi.statRow(g, f_96547_, x + 2, cy, w - 4,
                Component.m_237115_("tablet.melnevo.payout_bonus"),
                Component.m_237113_(rank.payoutBonusPercent + "%"));
        cy += 16;
        g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.home_hint"),
                x + 2, cy, MelnevoUi.TEXT_FAINT, false);
    }

    /**
     * Profile card with the player's name, level pill and four stat rows; it draws only the title
     * when there is no local player.
     */
    private void drawProfile(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.profile"));
        if (f_96541_ == null || f_96541_.f_91074_ == null) {
            return;
        }
        int cy = y + 18;
        MelnevoUi.panel(g, x, cy, w, 74, MelnevoUi.BG_PANEL_LIGHT);
        g.m_280614_(f_96547_, f_96541_.f_91074_.m_7755_(), x + 6, cy + 5, MelnevoUi.TEXT, false);
        ReputationLevel level = ClientCompanyData.getLevel();
        MelnevoUi.pill(g, f_96547_, x + 6, cy + 17, level.title(), level.rgb);
        int ry = cy + 32;
        MelnevoUi.statRow(g, f_96547_, x + 6, ry, w - 12,
                Component.m_237115_("tablet.melnevo.reputation_points"),
                Component.m_237113_(String.valueOf(ClientCompanyData.getReputation())));
        ry += 11;
        MelnevoUi.statRow(g, f_96547_, x + 6, ry, w - 12,
                Component.m_237115_("tablet.melnevo.lifetime_bottles"),
                Component.m_237113_(String.valueOf(ClientEcoData.getLifetime())));
        ry += 11;
        MelnevoUi.statRow(g, f_96547_, x + 6, ry, w - 12,
                Component.m_237115_("tablet.melnevo.balance"),
                Component.m_237113_(MoneyFormat.format(ClientMoneyData.get())));
        ry += 11;
        MelnevoUi.statRow(g, f_96547_, x + 6, ry, w - 12,
                Component.m_237115_("tablet.melnevo.research_done"),
                Component.m_237113_(ClientCompanyData.researchDone() + " / " + ResearchTree.count()));
    }

    /**
     * Checks a fixed list of goals against current counters; each drawGoal call returns the y for
     * the next row, and the last call's return is not needed.
     */
    private void drawAchievements(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.achievements"));
        int cy = y + 16 - scroll;
        cy = drawGoal(g, x, cy, w, "first_return",
                ClientCompanyData.getActionCount(ReputationAction.RECYCLE_BOTTLE), 1);
        cy = drawGoal(g, x, cy, w, "hundred_returns",
                ClientCompanyData.getActionCount(ReputationAction.RECYCLE_BOTTLE), 100);
        cy = drawGoal(g, x, cy, w, "ten_contracts", ClientContractData.completedTotal(), 10);
        cy = drawGoal(g, x, cy, w, "fifty_contracts", ClientContractData.completedTotal(), 50);
        cy = drawGoal(g, x, cy, w, "first_machine",
                ClientCompanyData.getActionCount(ReputationAction.BUILD_MACHINE), 1);
        cy = drawGoal(g, x, cy, w, "ten_machines",
                ClientCompanyData.getActionCount(ReputationAction.BUILD_MACHINE), 10);
        cy = drawGoal(g, x, cy, w, "first_research", ClientCompanyData.researchDone(), 1);
        // Half the tree uses integer division, so a tree of 7 nodes needs 3.
        cy = drawGoal(g, x, cy, w, "half_tree", ClientCompanyData.researchDone(),
                ResearchTree.count() / 2);
        cy = drawGoal(g, x, cy, w, "full_tree", ClientCompanyData.researchDone(), ResearchTree.count());
        cy = drawGoal(g, x, cy, w, "legendary_grade",
                ClientCompanyData.getQualityCount(Quality.LEGENDARY), 1);
        cy = drawGoal(g, x, cy, w, "clean_city",
                ClientCompanyData.getActionCount(ReputationAction.CLEAN_ILLEGAL_DUMP), 250);
        drawGoal(g, x, cy, w, "corporation", ClientCompanyData.getReputation(),
                ReputationLevel.ECO_CORPORATION.threshold);
    }

    /**
     * Draws one goal row and returns the y of the next row, 12 px lower.
     */
    private int drawGoal(GuiGraphics g, int x, int y, int w, String id, int have, int need) {
        // A target of zero or less never counts as done, so a goal derived from an empty research
        // tree stays unlit.
        boolean done = need > 0 && have >= need;
        MelnevoUi.lamp(g, x + 2, y + 3, done ? MelnevoUi.OK : 0xFF5A626D, done);
        g.m_280614_(f_96547_, Component.m_237115_("achievement.melnevo." + id),
                x + 11, y, done ? MelnevoUi.TEXT : MelnevoUi.TEXT_FAINT, false);
        // Progress is capped at the target, so 130 returns toward 100 shows "100/100".
        String progress = Math.min(have, need) + "/" + need;
        g.m_280056_(f_96547_, progress, x + w - 2 - f_96547_.m_92895_(progress),
                y, done ? MelnevoUi.OK : MelnevoUi.TEXT_FAINT, false);
        return y + 12;
    }

    /**
     * Draws one research-unlock row with a lamp, the node title and an owned or not-researched
     * label, and returns the y of the next row, 13 px lower.
     */
    private int drawUnlockRow(GuiGraphics g, int x, int y, int w, String researchId, int colour) {
        boolean have = ClientCompanyData.hasResearch(researchId);
        MelnevoUi.lamp(g, x + 2, y + 3, colour, have);
        ResearchNode node = ResearchTree.get(researchId);
        // Falls back to the raw research id as the label when the tree has no node with that id.
        Component name = node == null ? Component.m_237113_(researchId) : node.title();
        g.m_280614_(f_96547_, name, x + 11, y, have ? MelnevoUi.TEXT : MelnevoUi.TEXT_FAINT, false);
        Component state = have ? Component.m_237115_("tablet.melnevo.owned")
                : Component.m_237115_("tablet.melnevo.not_researched");
        g.m_280614_(f_96547_, state, x + w - 2 - f_96547_.m_92852_(state), y,
                have ? MelnevoUi.OK : MelnevoUi.TEXT_FAINT, false);
        return y + 13;
    }

    /**
     * Research tab: a summary line, a fixed strip of category buttons five per row, then a
     * scrolling list of 26 px cards for the selected category; the hovered card id is stored for
     * the tooltip and the click handler.
     */
    private void drawResearch(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.research"));
        Component summary = Component.m_237110_("tablet.melnevo.research_summary",
                ClientCompanyData.researchDone(), ResearchTree.count(),
                ClientCompanyData.getResearchPoints());
        g.m_280614_(f_96547_, summary, x + 2, y + 14, MelnevoUi.TEXT_DIM, false);

        int stripY = y + 26;
        int perRow = 5;
        // With w = 236 each category cell is (236 - 4) / 5 = 46 px wide, drawn 2 px narrower to
        // leave a gap; the click handler uses the same numbers.
        int cellW = (w - 4) / perRow;
        for (ResearchCategory cat : ResearchCategory.values()) {
            int i = cat.ordinal();
            int cxp = x + 2 + (i % perRow) * cellW;
            int cyp = stripY + (i / perRow) * 12;
            boolean sel = cat == researchCategory;
            boolean hover = mouseX >= cxp && mouseX < cxp + cellW - 2
                    && mouseY >= cyp && mouseY < cyp + 11;
            g.m_280509_(cxp, cyp, cxp + cellW - 2, cyp + 11,
                    MelnevoUi.withAlpha(MelnevoUi.opaque(cat.rgb), sel ? 0.35f : (hover ? 0.18f : 0.08f)));
            g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, cat.title().getString(), cellW - 6),
                    cxp + 2, cyp + 2, sel ? MelnevoUi.TEXT : MelnevoUi.TEXT_DIM, false);
        }
        // The list starts below as many 12 px strip rows as the categories need, rounded up, plus
        // 4 px; for example 7 categories need 2 rows, so listY = stripY + 28.
        int listY = stripY + 12 * ((ResearchCategory.values().length + perRow - 1) / perRow) + 4;
        // Only the card list scrolls; the strip and summary above it stay in place.
        int cy = listY - scroll;
        for (ResearchNode node : ResearchTree.inCategory(researchCategory)) {
            boolean owned = ClientCompanyData.hasResearch(node.id());
            boolean available = ClientCompanyData.isAvailable(node);
            int cardH = 26;
            // Hover is tested on the scrolled card position, so the id stored here matches what is
            // on screen this frame.
            boolean hover = mouseX >= x && mouseX < x + w && mouseY >= cy && mouseY < cy + cardH;
            if (hover) {
                hoveredResearch = node.id();
            }
            // Fill shows the card's state: a green tint when owned, a tint of the category colour
            // when available, and the plain panel colour when locked.
            int fill = owned ? MelnevoUi.withAlpha(MelnevoUi.OK, 0.14f)
                    : (available ? MelnevoUi.withAlpha(MelnevoUi.opaque(researchCategory.rgb), 0.14f)
                    : MelnevoUi.BG_PANEL);
            MelnevoUi.panel(g, x, cy, w, cardH, fill);
            // The highlight outline only appears on cards that can actually be researched now, the
            // same condition the click handler checks.
            if (hover && available) {
                MelnevoUi.outline(g, x, cy, w, cardH, MelnevoUi.withAlpha(0xFF54C8D2, 0.8f));
            }
            ItemStack icon = node.icon();
            if (!icon.m_41619_()) {
                g.m_280480_(icon, x + 4, cy + 5);
            }
            g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, node.title().getString(), w - 30),
                    x + 24, cy + 3, owned ? MelnevoUi.OK : (available ? MelnevoUi.TEXT : MelnevoUi.TEXT_FAINT), false);
            // Owned nodes show a researched label in place of the money and research-point cost.
            Component cost = owned ? Component.m_237115_("tablet.melnevo.researched")
                    : Component.m_237110_("tablet.melnevo.cost",
                    MoneyFormat.format(node.costMoney()), node.costResearchPoints());
            g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, cost.getString(), w - 30),
                    x + 24, cy + 14, owned ? MelnevoUi.TEXT_FAINT : MelnevoUi.TEXT_DIM, false);
            cy += cardH + 2;
        }
    }

    /**
     * Builds the notification lines in a fixed order: claimable contracts, contracts expiring
     * within 30 minutes, the count of affordable research, closeness to promotion, and one line
     * per locked machine kind.
     */
    private List<Component> notifications() {
        List<Component> out = new ArrayList<>();
        int ready = ClientContractData.readyToClaim();
        if (ready > 0) {
            out.add(Component.m_237110_("notify.melnevo.contracts_ready", ready));
        }
        for (ContractSnapshot c : ClientContractData.board()) {
            // Only incomplete contracts with a known time below 30 minutes count; a negative time
            // is treated as unknown and skipped.
            if (!c.complete() && c.minutesLeft() >= 0 && c.minutesLeft() < 30) {
                out.add(Component.m_237110_("notify.melnevo.contract_expiring",
                        MelnevoUi.clip(f_96547_, c.describe(), 150), c.minutesLeft()));
            }
        }
        // A node counts as affordable when it is available and both the research-point and money
        // balances cover its cost.
        int affordable = 0;
        for (ResearchNode node : ResearchTree.all()) {
            if (ClientCompanyData.isAvailable(node)
                    && ClientCompanyData.getResearchPoints() >= node.costResearchPoints()
                    && ClientMoneyData.get() >= node.costMoney()) {
                affordable++;
            }
        }
        if (affordable > 0) {
            out.add(Component.m_237110_("notify.melnevo.research_ready", affordable));
        }
        // Promotion is flagged only above 90% progress and only when a next level exists, so the
        // top level never triggers it.
        if (ClientCompanyData.getPointsToNext() > 0
                && ClientCompanyData.getLevelProgress() > 0.9f) {
            out.add(Component.m_237110_("notify.melnevo.close_to_promotion",
                    ClientCompanyData.getPointsToNext()));
        }
        for (MachineKind kind : MachineKind.values()) {
            if (!ClientCompanyData.hasResearch(kind.requiredResearch())) {
                out.add(Component.m_237110_("notify.melnevo.machine_locked", kind.title()));
            }
        }
        return out;
    }

    /**
     * Draws each notification as a 14 px row with a warning lamp and clipped text, or a single
     * green all-clear line when the list is empty.
     */
    private void drawNotifications(GuiGraphics g, int x, int y, int w, int h) {
        sectionTitle(g, x, y, Component.m_237115_("tablet.melnevo.notifications"));
        List<Component> list = notifications();
        if (list.isEmpty()) {
            g.m_280614_(f_96547_, Component.m_237115_("tablet.melnevo.all_clear"),
                    x + 2, y + 20, MelnevoUi.OK, false);
            return;
        }
        int cy = y + 16 - scroll;
        for (Component c : list) {
            MelnevoUi.panel(g, x, cy, w, 14, MelnevoUi.BG_PANEL_LIGHT);
            MelnevoUi.lamp(g, x + 4, cy + 5, MelnevoUi.WARN, true);
            g.m_280056_(f_96547_, MelnevoUi.clip(f_96547_, c.getString(), w - 16),
                    x + 13, cy + 3, MelnevoUi.TEXT_DIM, false);
            cy += 16;
        }
    }

    /**
     * Keeps the text after the last dot, unless the dot is the last character. It then turns
     * underscores into spaces and upper-cases the first letter. For example, "melnevo.glass_bottle"
     * becomes "Glass bottle". An empty id is returned unchanged.
     */
    private static String prettyId(String id) {
        String s = id;
        int dot = s.lastIndexOf('.');
        if (dot >= 0 && dot < s.length() - 1) {
            s = s.substring(dot + 1);
        }
        s = s.replace('_', ' ');
        return s.isEmpty() ? id : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Only the research tab has tooltips, and only when a card was hovered this frame; a hovered
     * id with no node in the tree draws nothing.
     */
    private void drawTooltips(GuiGraphics g, int mouseX, int mouseY) {
        if (tab == Tab.RESEARCH && !hoveredResearch.isEmpty()) {
            ResearchNode node = ResearchTree.get(hoveredResearch);
            if (node == null) {
                return;
            }
            List<Component> lines = new ArrayList<>();
            lines.add(node.title());
            lines.add(node.description());
            // The lines run in this order: title, description, required level, money cost, point
            // cost, each ingredient, each prerequisite, then a status line.
            lines.add(Component.m_237110_("tablet.melnevo.needs_level", node.requiredLevel().title()));
            lines.add(Component.m_237110_("tablet.melnevo.needs_money",
                    MoneyFormat.format(node.costMoney())));
            lines.add(Component.m_237110_("tablet.melnevo.needs_points", node.costResearchPoints()));
            for (ResearchNode.Ingredient ing : node.ingredients()) {
                lines.add(ing.describe());
            }
            for (String pre : node.prerequisites()) {
                ResearchNode p = ResearchTree.get(pre);
                // A prerequisite missing from the tree is shown by its raw id.
                lines.add(Component.m_237110_("tablet.melnevo.needs_research",
                        p == null ? Component.m_237113_(pre) : p.title()));
            }
            // The status line uses the same owned, available and locked checks as the card
            // colours, in that order of priority.
            if (ClientCompanyData.hasResearch(node.id())) {
                lines.add(Component.m_237115_("tablet.melnevo.researched"));
            } else if (ClientCompanyData.isAvailable(node)) {
                lines.add(Component.m_237115_("tablet.melnevo.click_to_research"));
            } else {
                lines.add(Component.m_237115_("tablet.melnevo.locked"));
            }
            g.m_280666_(f_96547_, lines, mouseX, mouseY);
        }
    }

    /**
     * Handles clicks in priority order: sidebar rows, then the claim-all pill on the contracts
     * tab, then category cells and cards on the research tab, and otherwise the base screen; the
     * first hit consumes the click.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int sx = left + 4;
        int sy = top + HEADER_H + 4;
        int sw = SIDEBAR_W - 6;
        if (mouseX >= sx && mouseX < sx + sw) {
            // Maps the click to a row by dividing by the 11 px row height, for example 25 px below
            // the sidebar top gives row 2, the third tab.
            int idx = (int) ((mouseY - sy) / 11);
            // The mouseY >= sy test is needed because the int cast truncates toward zero: a click
            // 5 px above the sidebar gives (int) -0.45 = 0 and would otherwise select the first
            // tab.
            if (idx >= 0 && idx < Tab.values().length && mouseY >= sy) {
                tab = Tab.values()[idx];
                // Storing the tab in the static field makes the next tablet screen open on this
                // tab.
                lastTab = tab;
                scroll = 0;
                playClick();
                return true;
            }
        }

        int cx = contentX();
        int cy = contentY();
        int cw = contentW();

        // The hit box is rebuilt from the same label and measured width as the drawn pill, with
        // vertical bounds from one pixel above the content top to ten below it.
        if (tab == Tab.CONTRACTS) {
            Component claim = Component.m_237110_("tablet.melnevo.claim_all",
                    ClientContractData.readyToClaim());
            int bw = f_96547_.m_92852_(claim) + 8;
            if (mouseX >= cx + cw - bw && mouseX <= cx + cw && mouseY >= cy - 1 && mouseY <= cy + 10) {
                ModNetworking.sendToServer(TabletActionPacket.claimAll());
                playClick();
                return true;
            }
        }

        // Category cells are tested before cards, so a click on the strip never researches a card
        // that has scrolled beneath it.
        if (tab == Tab.RESEARCH) {
            int perRow = 5;
            int cellW = (cw - 4) / perRow;
            int stripY = cy + 26;
            for (ResearchCategory cat : ResearchCategory.values()) {
                int i = cat.ordinal();
                int bx = cx + 2 + (i % perRow) * cellW;
                int by = stripY + (i / perRow) * 12;
                if (mouseX >= bx && mouseX < bx + cellW - 2 && mouseY >= by && mouseY < by + 11) {
                    researchCategory = cat;
                    scroll = 0;
                    playClick();
                    return true;
                }
            }
            // Relies on hoveredResearch from the last render, and sends a research request only
            // when that node is currently available; the server receives only the node id.
            if (!hoveredResearch.isEmpty()) {
                ResearchNode node = ResearchTree.get(hoveredResearch);
                if (node != null && ClientCompanyData.isAvailable(node)) {
                    ModNetworking.sendToServer(TabletActionPacket.research(node.id()));
                    playClick();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Plays the UI click sound locally when the client is present; it is skipped when the client
     * reference is null.
     */
    private void playClick() {
        if (f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    SoundEvents.f_12490_.m_203334_(), 1.6f, 0.35f));
        }
    }

    /**
     * Each scroll step moves 12 px: scrolling up (positive delta) lowers the offset, and it is
     * clamped at zero so the first row cannot be pushed below its home position. The event is
     * always reported as handled.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        scroll = Math.max(0, scroll - (int) (delta * 12));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // 258 is the Tab key: cycles to the next tab
        if (key == 258) {
            // Wraps past the last tab back to the first, so Tab on notifications goes to overview;
            // unlike a sidebar click it plays no sound, and the highlight slides to the new row.
            int next = (tab.ordinal() + 1) % Tab.values().length;
            tab = Tab.values()[next];
            lastTab = tab;
            scroll = 0;
            return true;
        }
        return super.m_7933_(key, scanCode, modifiers);
    }
}
