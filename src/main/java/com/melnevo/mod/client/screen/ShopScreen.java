/*
 * Client screen for the shop menu. A category column on the left picks which item list fills an 8
 * by 4 grid, and a click in the grid selects an item. The quantity, buy, hack and exchange buttons
 * then send packets to the server built from that selection and quantity. The fields category,
 * selected and qty are the shared state: category buttons reset the other two, grid clicks set
 * selected, and the quantity buttons move qty. Each tick the hack button's visibility and enabled
 * state are recomputed from the menu's isHackUnlocked flag. Prices in the detail panel come from
 * ShopEntries and the balance from ClientMoneyData.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.client.ClientMoneyData;
import com.melnevo.mod.menu.ShopMenu;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.ExchangePacket;
import com.melnevo.mod.network.packet.HackShopPacket;
import com.melnevo.mod.network.packet.PurchasePacket;
import com.melnevo.mod.shop.ShopCategory;
import com.melnevo.mod.shop.ShopEntries;
import com.melnevo.mod.util.MoneyFormat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Wide shop grid: categories on the left, an 8x4 item grid, and a detail / purchase panel. */
public class ShopScreen extends AbstractContainerScreen<ShopMenu> {
    /**
     * ARGB fill colours. outline uses LIGHT for the top and left edges and DARK for the right and
     * bottom edges, giving a raised look.
     */
    private static final int PANEL = 0xFFC6C6C6;
    private static final int DARK = 0xFF373737;
    private static final int LIGHT = 0xFFFFFFFF;

    /**
     * The grid holds 8 × 4 = 32 cells of 18 pixels each, so it spans 144 by 72 pixels. Items past
     * the 32nd in a category are neither drawn nor clickable.
     */
    private static final int GRID_COLS = 8;
    private static final int GRID_ROWS = 4;
    private static final int CELL = 18;

    /**
     * A null selected makes doBuy and doHack do nothing. The buttons keep qty within 1..256.
     */
    private ShopCategory category = ShopCategory.DRINKS;
    private Item selected = null;
    private int qty = 1;

    /**
     * These are absolute screen coordinates of the grid's top-left corner. They are set in
     * m_7856_, so they are only valid after it runs and are recomputed each time it does.
     */
    private int gridX;
    private int gridY;

    /**
     * Kept as fields so m_181908_ can toggle the hack button each tick and m_6375_ can hit-test it
     * before the grid.
     */
    private Button buyButton;
    private Button hackButton;

    public ShopScreen(ShopMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 230;
        this.f_97727_ = 236;
        // m_280003_ draws f_169604_ at this y value, 144.
        this.f_97731_ = 144;
        this.f_97728_ = 8;
    }

    @Override
    protected void m_7856_() {
        // Called on every m_7856_, before any ShopEntries.getItems or getPrice lookup made by this
        // screen.
        super.m_7856_();
        ShopEntries.build();

        // The grid sits 72 right and 36 down from the panel origin. For example, an f_97735_ of
        // 100 gives a gridX of 172.
        gridX = f_97735_ + 72;
        gridY = f_97736_ + 36;

        // Category buttons along the left column.
        int cy = f_97736_ + 34;
        for (ShopCategory c : ShopCategory.values()) {
            // Each lambda captures its own c. Switching category clears the selection and resets
            // qty to 1, so an item picked in another category can't be bought by accident.
            m_142416_(Button.m_253074_(Component.m_237115_(c.translationKey), b -> {
                category = c;
                selected = null;
                qty = 1;
            }).m_252987_(f_97735_ + 8, cy, 58, 18).m_253136_());
            cy += 20;
        }

        // Quantity buttons.
        m_142416_(Button.m_253074_(Component.m_237113_("-"), b -> qty = Math.max(1, qty - 1))
                .m_252987_(f_97735_ + 72, f_97736_ + 116, 16, 16).m_253136_());
        // The + and x10 buttons clamp at 256 with Math.min, and − clamps at 1. For example, a qty
        // of 250 followed by x10 gives 256, not 260.
        m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> qty = Math.min(256, qty + 1))
                .m_252987_(f_97735_ + 120, f_97736_ + 116, 16, 16).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("x10"), b -> qty = Math.min(256, qty + 10))
                .m_252987_(f_97735_ + 140, f_97736_ + 116, 22, 16).m_253136_());

        buyButton = m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.buy"), b -> doBuy())
                .m_252987_(f_97735_ + 166, f_97736_ + 116, 48, 16).m_253136_());

        hackButton = m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.hack_grab"), b -> doHack())
                .m_252987_(f_97735_ + 72, f_97736_ + 100, 90, 14).m_253136_());
        // The hack button starts hidden; m_181908_ decides each tick whether it shows.
        hackButton.f_93624_ = false;

        // Exchange row.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.exchange_to_money"),
                b -> ModNetworking.sendToServer(new ExchangePacket(true, qty)))
                .m_252987_(f_97735_ + 72, f_97736_ + 134, 70, 16).m_253136_());
        // Both exchange buttons reuse the shared qty. The flag is true for the to-money button and
        // false for the to-emerald one.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.melnevo.exchange_to_emerald"),
                b -> ModNetworking.sendToServer(new ExchangePacket(false, qty)))
                .m_252987_(f_97735_ + 144, f_97736_ + 134, 70, 16).m_253136_());
    }

    /**
     * Turns the selected Item into its registry id for the packet. With no selection, or an item
     * that has no key, nothing is sent.
     */
    private void doBuy() {
        if (selected == null) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(selected);
        if (id != null) ModNetworking.sendToServer(new PurchasePacket(id, qty));
    }

    /**
     * Uses the same guards as doBuy, but the packet carries only the item id and no quantity.
     */
    private void doHack() {
        if (selected == null) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(selected);
        if (id != null) ModNetworking.sendToServer(new HackShopPacket(id));
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        boolean unlocked = f_97732_.isHackUnlocked();
        // The button is hidden in EXCHANGE even when unlocked. Outside EXCHANGE it can be visible
        // yet disabled until an item is selected.
        hackButton.f_93624_ = unlocked && category != ShopCategory.EXCHANGE;
        hackButton.f_93623_ = unlocked && selected != null;
    }

    private List<Item> currentItems() {
        // EXCHANGE yields an empty list, so the grid draws no items and every grid click falls
        // through to super.
        return category == ShopCategory.EXCHANGE ? List.of() : ShopEntries.getItems(category);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Coordinates here are absolute: the panel spans f_97726_ by f_97727_ from (f_97735_,
        // f_97736_). The dark strip runs from 6 to 20 down.
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL);
        outline(g, f_97735_, f_97736_, f_97726_, f_97727_);

        // Balance line area.
        g.m_280509_(f_97735_ + 6, f_97736_ + 6, f_97735_ + f_97726_ - 6, f_97736_ + 20, 0xFF202020);

        // Item grid backdrop.
        g.m_280509_(gridX - 2, gridY - 2, gridX + GRID_COLS * CELL + 2, gridY + GRID_ROWS * CELL + 2, 0xFFA0A0A0);

        // Menu slot frames.
        for (Slot s : f_97732_.f_38839_) {
            // Each frame starts one pixel up and left of the slot and is 18 wide, leaving a
            // 1-pixel border around a 16-pixel item.
            int x = f_97735_ + s.f_40220_ - 1;
            int y = f_97736_ + s.f_40221_ - 1;
            g.m_280509_(x, y, x + 18, y + 18, 0xFF8B8B8B);
            outline(g, x, y, 18, 18);
        }

        // Item grid cells.
        List<Item> items = currentItems();
        for (int idx = 0; idx < GRID_COLS * GRID_ROWS; idx++) {
            // Cells are laid out row-major. For example, idx 10 gives col 2 and row 1, so it is
            // drawn at gridX + 36, gridY + 18.
            int col = idx % GRID_COLS;
            int row = idx / GRID_COLS;
            int x = gridX + col * CELL;
            int y = gridY + row * CELL;
            if (idx < items.size()) {
                Item item = items.get(idx);
                // Item identity decides the highlight, drawn as a translucent fill beneath the
                // icon.
                if (item == selected) g.m_280509_(x, y, x + CELL, y + CELL, 0x804FA3FF);
                g.m_280480_(new ItemStack(item), x + 1, y + 1);
            }
        }

    }

    /**
     * The given w and h include the 1-pixel edges, so the right and bottom lines sit at x + w − 1
     * and y + h − 1.
     */
    private void outline(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + 1, LIGHT);
        g.m_280509_(x, y, x + 1, y + h, LIGHT);
        g.m_280509_(x + w - 1, y, x + w, y + h, DARK);
        g.m_280509_(x, y + h - 1, x + w, y + h, DARK);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // These coordinates are panel-relative: the balance at (10, 10) lands inside the strip
        // filled from offset 6 in m_7286_.
        g.m_280614_(f_96547_, Component.m_237110_("gui.melnevo.balance", MoneyFormat.format(ClientMoneyData.get())), 10, 10, 0x55FF7A, false);
        g.m_280614_(f_96547_, this.f_169604_, 34, this.f_97731_, 0x404040, false);

        // Detail panel text.
        int infoY = 100;
        if (selected != null) {
            // Without a price only the name is shown. With a unit of 25 and a qty of 4, the line
            // reads MoneyFormat.format(25) + " x4 = " + MoneyFormat.format(100).
            Integer unit = ShopEntries.getPrice(selected);
            String name = new ItemStack(selected).m_41786_().getString();
            g.m_280056_(f_96547_, name, 72, infoY, 0x202020, false);
            if (unit != null) {
                String line = MoneyFormat.format(unit) + " x" + qty + " = " + MoneyFormat.format(unit * qty);
                g.m_280056_(f_96547_, line, 72, infoY + 10, 0x206020, false);
            }
        } else if (category == ShopCategory.EXCHANGE) {
            g.m_280614_(f_96547_, Component.m_237115_("category.melnevo.exchange"), 72, infoY, 0x202020, false);
        }
        // The quantity is drawn between the − button at 72..88 and the + button at 120..136.
        g.m_280056_(f_96547_, String.valueOf(qty), 96, 120, 0x202020, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only intercept clicks on an item inside the grid; everything else goes to AbstractContainerScreen.
        List<Item> items = currentItems();
        // The hack button lies over the grid's last row; where it shows, it takes its own press.
        if (hackButton.m_5953_(mouseX, mouseY)) return super.m_6375_(mouseX, mouseY, button);
        if (mouseX >= gridX && mouseX < gridX + GRID_COLS * CELL && mouseY >= gridY && mouseY < gridY + GRID_ROWS * CELL) {
            // The test is half-open and the division truncates. For example, a mouseX of gridX +
            // 40.5 gives col 2, and an idx at or past items.size() is treated as an ordinary
            // click.
            int col = (int) ((mouseX - gridX) / CELL);
            int row = (int) ((mouseY - gridY) / CELL);
            int idx = row * GRID_COLS + col;
            if (idx >= 0 && idx < items.size()) {
                // Selecting an item keeps the current qty.
                selected = items.get(idx);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // m_280273_ draws before super and m_280072_ after, so the latter paints over the screen's
        // contents.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
