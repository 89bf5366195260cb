/*
 * Menu for a trash can with three item slots backed by the entity's item handler, followed by the
 * player inventory. Unlike the machine menus, it registers no data and keeps only a level access,
 * not the entity. Shift-clicks move stacks between the three trash slots and the player inventory
 * in both directions.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.block.entity.TrashCanBlockEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class TrashCanMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;

    /**
     * Sets both how many trash slots are created and the boundary between trash slots and player
     * slots in shift-click.
     */
    public static final int SLOTS = 3;

    public TrashCanMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, getClientBE(inv, buf.m_130135_()));
    }

    public TrashCanMenu(int id, Inventory inv, TrashCanBlockEntity be) {
        super(ModMenus.TRASH_CAN.get(), id);
        this.access = ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_());

        for (int i = 0; i < SLOTS; i++) {
            // Slots 0 to 2 sit at x 62, 80 and 98, y 35, with no placement filter of their own.
            m_38897_(new SlotItemHandler(be.getItems(), i, 62 + i * 18, 35));
        }
        addPlayerInventory(inv);
    }

    private static TrashCanBlockEntity getClientBE(Inventory inv, BlockPos pos) {
        var blockEntity = inv.f_35978_.m_9236_().m_7702_(pos);
        if (blockEntity instanceof TrashCanBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Trash can block entity not found at " + pos);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return result;
        }

        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();
        // From a trash slot, a stack goes to player indices 3 onward, filled from the end. From
        // the player, it fills trash slots 0 to 2.
        if (index < SLOTS) {
            if (!m_38903_(stack, SLOTS, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (!m_38903_(stack, 0, SLOTS, false)) {
                return ItemStack.f_41583_;
            }
        }
        // An emptied source slot is cleared and a partly moved one is marked changed. The copy
        // returned is the stack before the move, while returning the empty stack means nothing
        // moved.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checks against the trash can block through the level access built from the entity's
        // level and position.
        return m_38889_(access, player, ModBlocks.TRASH_CAN.get());
    }

    private void addPlayerInventory(Inventory inv) {
        // The hotbar sits at y 142, 58 below the first main row.
        int x0 = 8, y0 = 84;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inv, col + row * 9 + 9, x0 + col * 18, y0 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inv, col, x0 + col * 18, y0 + 58));
        }
    }
}
