/*
 * Opens a screen for an eco shop block that contributes no item slots: the menu holds only the
 * player's 36 inventory slots, placed lower than in the other menus. It stays open while the
 * player remains near a block of that type. The buffer constructor finds the block entity at a
 * position read from the buffer and throws if it is not an eco shop.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.block.entity.EcoShopBlockEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.BlockEntity;

public class EcoShopMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;
    @SuppressWarnings("unused")
    private final EcoShopBlockEntity be;

    // Client-side constructor
    public EcoShopMenu(int id, Inventory inv, net.minecraft.network.FriendlyByteBuf buf) {
        this(id, inv, getClientBE(inv, buf.m_130135_()));
    }

    // Server-side with block entity
    public EcoShopMenu(int id, Inventory inv, EcoShopBlockEntity be) {
        super(ModMenus.ECO_SHOP.get(), id);
        this.be = be;
        this.access = ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_());

        // No shop item slots; only the player inventory
        addPlayerInventory(inv);
    }

    private static EcoShopBlockEntity getClientBE(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        // Throws instead of returning null, so no menu opens for a block entity of another type.
        if (be instanceof EcoShopBlockEntity es) return es;
        throw new IllegalStateException("Eco-Shop block entity not found at " + pos);
    }

    @Override
    public net.minecraft.world.item.ItemStack m_7648_(Player player, int index) {
        return net.minecraft.world.item.ItemStack.f_41583_; // no machine internal slots to move
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(this.access, player, ModBlocks.ECO_SHOP.get());
    }

    private void addPlayerInventory(Inventory inv) {
        // Main rows start at y 140 and the hotbar sits at 198, both 56 px lower than the 84 and
        // 142 used by the other menus. Menu indices 0 to 26 are the main inventory and 27 to 35
        // the hotbar.
        int x0 = 8;
        for (int row=0; row<3; row++) {
            for (int col=0; col<9; col++) {
                this.m_38897_(new Slot(inv, col + row*9 + 9, x0 + col*18, 140 + row*18));
            }
        }
        for (int col=0; col<9; col++) {
            this.m_38897_(new Slot(inv, col, x0 + col*18, 198));
        }
    }
}
