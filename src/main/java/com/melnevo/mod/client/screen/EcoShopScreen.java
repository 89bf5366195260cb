/*
 * Lists each EcoShopEntries item as a row with icon, name, cost and Buy button, and shows the
 * player's eco token balance. m_7856_ and m_7286_ each walk EcoShopEntries.items() with the same
 * 22-pixel step from 20 pixels below the panel top, so buttons line up with drawn rows only while
 * that list keeps its order and size between the two. A Buy click sends just the item's registry
 * key in an EcoPurchasePacket.
 */
package com.melnevo.mod.client.screen;

import com.melnevo.mod.client.ClientEcoData;
import com.melnevo.mod.menu.EcoShopMenu;
import com.melnevo.mod.network.ModNetworking;
import com.melnevo.mod.network.packet.EcoPurchasePacket;
import com.melnevo.mod.shop.EcoShopEntries;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class EcoShopScreen extends AbstractContainerScreen<EcoShopMenu> {

    /**
     * Vertical step between rows, shared by button placement and row drawing.
     */
    private static final int ROW_H = 22;

    public EcoShopScreen(EcoShopMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // A 200-pixel-wide panel leaves room for icon, name, cost and button on one row; the
        // inventory label goes at 222 - 94 = 128.
        this.f_97726_  = 200;
        this.f_97727_ = 222;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        List<Item> items = EcoShopEntries.items();
        int startY = f_97736_ + 20;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // Row i's button sits at startY + 22i, e.g. i = 2 at panel top + 64, the same y
            // m_7286_ uses for that row's text.
            int y = startY + i * ROW_H;
            // The lambda captures this iteration's item, so each button buys its own row's entry.
            Button buy = Button.m_253074_(Component.m_237115_("gui.melnevo.buy"),
                            b -> buy(item))
                    .m_252987_(f_97735_ + f_97726_ - 52, y, 44, 18)
                    .m_253136_();
            m_142416_(buy);
        }
    }

    private void buy(Item item) {
        // Sends only the registry key; this method checks neither cost nor balance.
        ModNetworking.sendToServer(new EcoPurchasePacket(ForgeRegistries.ITEMS.getKey(item)));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;

        // Bordered panel
        g.m_280509_(x - 2, y - 2, x + f_97726_ + 2, y + f_97727_ + 2, 0xFF2C5F3A);
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFFE8F3E8);

        List<Item> items = EcoShopEntries.items();
        int startY = y + 20;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            int ry = startY + i * ROW_H;
            // Items with no cost entry show 0.
            int cost = EcoShopEntries.getCost(item) == null ? 0 : EcoShopEntries.getCost(item);
            // Item icon.
            g.m_280480_(new ItemStack(item), x + 8, ry - 1);
            // Name.
            g.m_280614_(f_96547_, item.m_41466_(), x + 30, ry, 0xFF1E3A24, false);
            // Cost, flush before the Buy button.
            String costStr = cost + "✪";
            // Right-aligns the cost 4 pixels left of the button at panel width - 52 = 148: a
            // 20-pixel-wide string starts at x + 124 and ends at x + 144.
            g.m_280056_(f_96547_, costStr, x + f_97726_ - 52 - f_96547_.m_92895_(costStr) - 4, ry + 4, 0xFF1E7A3A, false);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, 8, 6, 0xFF1E3A24, false);
        MutableComponent bal = Component.m_237110_("gui.melnevo.eco_tokens", ClientEcoData.getTokens());
        // Right-aligns the balance 8 pixels in from the panel's right edge by subtracting its
        // rendered width.
        g.m_280614_(f_96547_, bal, f_97726_ - f_96547_.m_92852_(bal) - 8, 6, 0xFF1E7A3A, false);
        // The title and balance sit at a fixed y of 6, while this label follows f_97731_ set in
        // the constructor.
        g.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0xFF404040, false);
    }
}
