/*
 * Lists the recipes from ElectronicsRecipes.all() as buttons and keeps the chosen one in selected.
 * The assemble button sends a CraftElectronicsPacket with only that recipe's id to the server. On
 * every tick the screen checks the menu's power state for the player and whether the player's
 * inventory covers the selected recipe, and it enables the button only when both are true. The
 * background pass draws flat-colour panels and slot backdrops. The label pass shows the power
 * state and the selected recipe's materials, each with the count the player holds, in red where
 * short.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.menu.ElectronicsWorkbenchMenu;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.CraftElectronicsPacket;
import com.melnevo.mod.recipe.ElectronicsRecipe;
import com.melnevo.mod.recipe.ElectronicsRecipes;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The electronics workbench screen: a menu of recipes, what the selected one costs
 * (and how much of each material you already carry), and a button to assemble it.
 */
public class ElectronicsWorkbenchScreen extends AbstractContainerScreen<ElectronicsWorkbenchMenu> {

    /**
     * Colours are packed ARGB with alpha 0xFF, so every fill draws opaque: NEON marks headings and
     * met needs, DIM secondary text and the shaded outline edges, RED shortfalls and the unpowered
     * label.
     */
    private static final int BG = 0xFF0A0F0A;
    private static final int PANEL = 0xFF101810;
    private static final int NEON = 0xFF39FF14;
    private static final int DIM = 0xFF1E5A12;
    private static final int RED = 0xFFFF4040;

    /**
     * Refetched each time the setup hook runs, while selected is kept across that refetch and only
     * defaulted when still null.
     */
    private List<ElectronicsRecipe> recipes;
    private ElectronicsRecipe selected;
    /**
     * Held so the tick hook can switch its f_93623_ flag on and off.
     */
    private Button craftButton;

    public ElectronicsWorkbenchScreen(ElectronicsWorkbenchMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 230;
        this.f_97727_ = 222;
        this.f_97731_ = 130;
        this.f_97728_ = 8;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        recipes = ElectronicsRecipes.all();
        // With an empty recipe list selected stays null, so the assemble handler does nothing and
        // the label pass stops after the header lines.
        if (selected == null && !recipes.isEmpty()) selected = recipes.get(0);

        // Buttons stack down the left panel as a 96x16 column on an 18 px step, leaving a 2 px
        // gap; e.g. the third recipe sits at y offset 22 + 2 * 18 = 58.
        int x = f_97735_ + 8, y = f_97736_ + 22, w = 96, h = 16;
        for (ElectronicsRecipe recipe : recipes) {
            // Each label uses the key recipe.melnevo.<id>, and pressing it only changes selected,
            // with nothing sent to the server.
            m_142416_(Button.m_253074_(Component.m_237115_("recipe.melnevo." + recipe.id()),
                            b -> selected = recipe)
                    .m_252987_(x, y, w, h).m_253136_());
            y += 18;
        }

        craftButton = m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.assemble"),
                        b -> {
                            // The null check covers the case where no recipe was ever selected.
                            if (selected != null) ModNetworking.sendToServer(new CraftElectronicsPacket(selected.id()));
                        })
                .m_252987_(f_97735_ + 112, f_97736_ + 104, 110, 18).m_253136_());
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Re-evaluated every tick, so the button follows changes in power and inventory without
        // rebuilding the screen.
        boolean powered = f_97732_.isPowered(f_96541_.f_91074_);
        boolean canCraft = selected != null && selected.canCraft(f_96541_.f_91074_.m_150109_());
        craftButton.f_93623_ = powered && canCraft;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mouseX, int mouseY) {
        // Fills the whole panel first, then the recipe panel (x 4..106) and the result panel (x
        // 110..width-4), both spanning y 18..124.
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, BG);
        // recipe menu panel
        g.m_280509_(f_97735_ + 4, f_97736_ + 18, f_97735_ + 106, f_97736_ + 124, PANEL);
        // (result area sits right of the menu)
        g.m_280509_(f_97735_ + 110, f_97736_ + 18, f_97735_ + f_97726_ - 4, f_97736_ + 124, PANEL);
        outline(g, f_97735_, f_97736_, f_97726_, f_97727_);

        // slots
        for (Slot slot : f_97732_.f_38839_) {
            // Each backdrop is an 18 px square shifted one pixel up and left, giving a 1 px border
            // around the 16 px slot area.
            int x = f_97735_ + slot.f_40220_ - 1, y = f_97736_ + slot.f_40221_ - 1;
            g.m_280509_(x, y, x + 18, y + 18, 0xFF222822);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, Component.m_237115_("block.melnevo.electronics_workbench"), 8, 7, NEON, false);

        // Positions in this pass carry no f_97735_/f_97736_ offset, unlike the background pass, so
        // they are relative to the panel.
        boolean powered = f_97732_.isPowered(f_96541_.f_91074_);
        g.m_280614_(this.f_96547_, Component.m_237115_(powered ? "gui.melnevo.powered" : "gui.melnevo.unpowered"),
                112, 7, powered ? NEON : RED, false);

        g.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, 0xFF2E7D17, false);

        if (selected == null) return;
        int x = 114, y = 22;
        ItemStack out = selected.resultStack();
        g.m_280614_(this.f_96547_, out.m_41786_(), x, y, NEON, false);
        g.m_280480_(out, x + 92, y - 4);
        y += 14;
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.melnevo.materials"), x, y, DIM, false);
        y += 11;
        Inventory inv = f_96541_.f_91074_.m_150109_();
        for (ElectronicsRecipe.Ingredient ing : selected.ingredients()) {
            // The held count is recomputed every frame; e.g. needing 4 while holding 3 prints "4x
            // <name> (3)" in RED.
            int have = ElectronicsRecipe.countOf(inv, ing.item());
            boolean ok = have >= ing.count();
            String line = ing.count() + "x " + new ItemStack(ing.item()).m_41786_().getString()
                    + " (" + have + ")";
            g.m_280056_(this.f_96547_, line, x, y, ok ? NEON : RED, false);
            y += 10;
        }
    }

    /**
     * Draws a 1 px frame with the top and left edges in NEON and the right and bottom edges in
     * DIM.
     */
    private void outline(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + 1, NEON);
        g.m_280509_(x, y, x + 1, y + h, NEON);
        g.m_280509_(x + w - 1, y, x + w, y + h, DIM);
        g.m_280509_(x, y + h - 1, x + w, y + h, DIM);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Order sets layering: backdrop first, then the panel and widgets through super, then
        // hover tooltips last so nothing draws over them.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, pt);
        m_280072_(g, mouseX, mouseY);
    }
}
