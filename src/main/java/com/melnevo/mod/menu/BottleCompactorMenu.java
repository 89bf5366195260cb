/*
 * Presents the bottle compactor block entity's item handler as eight input slots in two rows of
 * four, plus a result slot at handler index 8, then the player inventory. It also syncs the
 * entity's data values for a progress display. The buffer constructor reads a block position and
 * looks the entity up in the player's own level, throwing if another kind of entity is there. The
 * result slot refuses placement from the screen, and shift-click uses the first nine menu indices
 * as the machine side.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.block.entity.BottleCompactorBlockEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.SlotItemHandler;

public class BottleCompactorMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final BottleCompactorBlockEntity be;
    /**
     * Boundary between machine and player menu indices in the shift-click transfer.
     */
    private static final int MACHINE_SLOTS = 9;

    public BottleCompactorMenu(int id, Inventory inv, net.minecraft.network.FriendlyByteBuf buf) {
        this(id, inv, getClientBE(inv, buf.m_130135_()));
    }

    public BottleCompactorMenu(int id, Inventory inv, BottleCompactorBlockEntity be) {
        super(ModMenus.BOTTLE_COMPACTOR.get(), id);
        this.be = be;
        this.access = ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_());
        this.data = be.getData();

        int slot = 0;
        // The outer loop runs over rows, so indices 0 to 3 form the top row at y 17 and 4 to 7 the
        // bottom row at y 35; for example, index 5 sits at (44, 35).
        int[] cols = {26,44,62,80};
        int[] rows = {17, 35};
        for (int ry : rows) {
            for (int cx : cols) {
                this.m_38897_(new SlotItemHandler(be.getItems(), slot++, cx, ry));
            }
        }
        // Result slot (disabled input, index 8)
        this.m_38897_(new SlotItemHandler(be.getItems(), 8, 134, 26) {
            @Override
            public boolean m_5857_(net.minecraft.world.item.ItemStack stack) { return false; }
        });

        // Player inventory
        addPlayerInventory(inv);

        // Data slots are added after all item slots; getProgress reads data index 0.
        this.m_38884_(data);
    }

    private static BottleCompactorBlockEntity getClientBE(Inventory inv, BlockPos pos) {
        // Throws instead of returning null, so no menu is built without a matching entity at that
        // position.
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        if (be instanceof BottleCompactorBlockEntity bce) return bce;
        throw new IllegalStateException("Bottle compactor block entity not found at " + pos);
    }

    public int getProgress() { return data.m_6413_(0); }
    /**
     * Fixed at 60 rather than synced, so a progress value of 30 reads as half done.
     */
    public int getMaxProgress() { return 60; }

    @Override
    public net.minecraft.world.item.ItemStack m_7648_(Player player, int index) {
        net.minecraft.world.item.ItemStack empty = net.minecraft.world.item.ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return empty;
        net.minecraft.world.item.ItemStack stack = slot.m_7993_();
        net.minecraft.world.item.ItemStack copy = stack.m_41777_();
        if (index < MACHINE_SLOTS) { // from machine to player
            if (!this.m_38903_(stack, MACHINE_SLOTS, this.f_38839_.size(), true)) return empty;
        } else { // player to machine input slots 0..7, never the result slot
            if (!this.m_38903_(stack, 0, 8, false)) return empty;
        }
        // An emptied slot is set to the empty stack; a partly moved stack only marks the slot
        // changed.
        if (stack.m_41619_()) slot.m_5852_(net.minecraft.world.item.ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Closes the menu when the player leaves range of the block or the block there is no
        // longer the compactor.
        return m_38889_(this.access, player, ModBlocks.BOTTLE_COMPACTOR.get());
    }

    private void addPlayerInventory(Inventory inv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        }
    }
}
