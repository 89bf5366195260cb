/*
 * Menu for the shop block that carries no item slots of its own, only the player's inventory. It
 * registers the shop entity's ContainerData so the hack-unlocked flag at index 0 can be read, and
 * it exposes the entity itself. Validity is tied to the shop block through a level access built
 * from the entity's level and position.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.block.entity.ShopBlockEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ShopMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final ShopBlockEntity be;

    public ShopMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, getClientBE(inv, buf.m_130135_()));
    }

    public ShopMenu(int id, Inventory inv, ShopBlockEntity be) {
        super(ModMenus.SHOP.get(), id);
        this.be = be;
        this.access = ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_());
        this.data = be.getData();

        // Player slots start at menu index 0 because there are no machine slots.
        addPlayerInventory(inv);

        m_38884_(data);
    }

    private static ShopBlockEntity getClientBE(Inventory inv, BlockPos pos) {
        var blockEntity = inv.f_35978_.m_9236_().m_7702_(pos);
        if (blockEntity instanceof ShopBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Shop block entity not found at " + pos);
    }

    public boolean isHackUnlocked() {
        // Only a value of exactly 1 counts as unlocked; 0 or any other value reads as locked.
        return data.m_6413_(0) == 1;
    }

    public ShopBlockEntity getBlockEntity() {
        return be;
    }

    // No machine slots, so shift-click does nothing.
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.SHOP.get());
    }

    private void addPlayerInventory(Inventory inv) {
        // Placed further right and lower than the default layout to fit the shop screen.
        int x0 = 34, y0 = 154;
        // For example, row 0, col 1 is inventory index 10 at (52, 154), and the hotbar sits at y
        // 212.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, col + row * 9 + 9, x0 + col * 18, y0 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inv, col, x0 + col * 18, y0 + 58));
    }
}
