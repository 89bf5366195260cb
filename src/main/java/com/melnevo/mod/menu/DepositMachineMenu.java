/*
 * Shows the deposit machine's single input slot and the player inventory, and syncs the entity's
 * data for a progress display. It lets the client start processing through a menu button. On the
 * server, building the menu calls openMenu on the block entity and closing it calls closeMenu.
 * Button id 0 from a server player calls the entity's process with that player. The buffer
 * constructor finds the entity at a block position read from the buffer and throws if it is not a
 * deposit machine.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModMenus;
import com.melnevo.mod.item.BottleBagItem;
import com.melnevo.mod.item.EmptyBottleItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.SlotItemHandler;

public class DepositMachineMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final DepositMachineBlockEntity be;

    public DepositMachineMenu(int id, Inventory inv, net.minecraft.network.FriendlyByteBuf buf) {
        this(id, inv, getClientBE(inv, buf.m_130135_()));
    }

    public DepositMachineMenu(int id, Inventory inv, DepositMachineBlockEntity be) {
        super(ModMenus.DEPOSIT_MACHINE.get(), id);
        this.be = be;
        this.access = ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_());
        this.data = be.getData();
        // Accepts empty bottles, bottle bags, or any item the bottle type registry reports as
        // special; everything else is refused.
        this.m_38897_(new SlotItemHandler(be.getItems(), 0, 80, 35) {
            @Override
            public boolean m_5857_(net.minecraft.world.item.ItemStack stack) {
                return stack.m_41720_() instanceof EmptyBottleItem
                        || stack.m_41720_() instanceof BottleBagItem
                        || ModBottleTypes.isSpecialBottle(stack.m_41720_());
            }
        });
        addPlayerInventory(inv);
        // Data index 0 holds the progress that getProgress reads.
        this.m_38884_(data);
        
        // Tell the block entity the menu is open (server side only)
        if (be.m_58904_() != null && !be.m_58904_().f_46443_) {
            be.openMenu();
        }
    }
    
    @Override
    public void m_6877_(Player player) {
        // The base class's closing behaviour runs before the entity is notified.
        super.m_6877_(player);
        
        // Tell the block entity the menu is closed (server side only)
        if (be != null && be.m_58904_() != null && !be.m_58904_().f_46443_) {
            be.closeMenu();
        }
    }

    private static DepositMachineBlockEntity getClientBE(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        if (be instanceof DepositMachineBlockEntity dm) {
            return dm;
        }
        // Throwing here stops the menu from opening over a block entity of the wrong kind.
        throw new IllegalStateException("Deposit machine block entity not found at " + pos);
    }

    public int getProgress() { return this.data.m_6413_(0); }
    /**
     * Fixed at 20 rather than synced, so a progress value of 5 reads as a quarter done.
     */
    public int getMaxProgress() { return 20; }

    /**
     * Handles a menu button press: only id 0 from a ServerPlayer triggers processing. A
     * client-side player is not a ServerPlayer, so process never runs there, and false reports any
     * other click as unhandled.
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        if (id == 0 && player instanceof net.minecraft.server.level.ServerPlayer sp && this.be != null) {
            this.be.process(sp);
            return true;
        }
        return false;
    }

    @Override
    public net.minecraft.world.item.ItemStack m_7648_(Player player, int index) {
        net.minecraft.world.item.ItemStack empty = net.minecraft.world.item.ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return empty;
        net.minecraft.world.item.ItemStack stack = slot.m_7993_();
        net.minecraft.world.item.ItemStack copy = stack.m_41777_();
        // Index 0 is the only machine slot. Its stack goes to player slots from the end, and any
        // player stack tries only slot 0, subject to that slot's filter.
        if (index == 0) {
            if (!this.m_38903_(stack, 1, this.f_38839_.size(), true)) return empty;
        } else {
            if (!this.m_38903_(stack, 0, 1, false)) return empty;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Closes the menu when the player leaves range of the block or the block there is no
        // longer the deposit machine.
        return m_38889_(this.access, player, ModBlocks.DEPOSIT_MACHINE.get());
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
