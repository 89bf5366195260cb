/*
 * Opens an inventory over a bottle bag held in one of the player's hands. Bag slots are laid out
 * nine per row up to the capacity, with the player inventory below them. The bag's contents are
 * read through a handler wrapped around that held stack, and every bag slot is a BottleSlot. The
 * buffer constructor reads a boolean for the hand (true means main hand), then a variable-length
 * int for the capacity, so the sender must write them in that order.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.init.ModMenus;
import com.melnevo.mod.item.BagItemStackHandler;
import com.melnevo.mod.item.BottleBagItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class BottleBagMenu extends AbstractContainerMenu {
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack bag;
    private final BagItemStackHandler handler;
    private final int capacity;

    public BottleBagMenu(int containerId, Inventory inv, FriendlyByteBuf buf) {
        this(containerId, inv, buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, buf.m_130242_());
    }

    public BottleBagMenu(int containerId, Inventory inv, InteractionHand hand, int capacity) {
        super(ModMenus.BOTTLE_BAG.get(), containerId);
        this.player = inv.f_35978_;
        this.hand = hand;
        this.capacity = capacity;
        this.bag = player.m_21120_(hand);
        this.handler = new BagItemStackHandler(this.bag, capacity);

        int cols = 9;
        // Rows round up: capacity 20 gives 3 rows, the last holding 2 slots, and capacity 0 gives
        // no bag slots at all.
        int rows = (int) Math.ceil(capacity / 9.0);
        int slotIndex = 0;
        for (int r = 0; r < rows; r++) {
            // The slotIndex check ends the last row early, so menu indices 0 to capacity-1 are
            // exactly the bag slots.
            for (int c = 0; c < cols && slotIndex < capacity; c++, slotIndex++) {
                this.m_38897_(new BottleSlot(this.handler, slotIndex, 8 + c * 18, 18 + r * 18));
            }
        }

        // For example, 3 bag rows put the main inventory at y 18 + 54 + 13 = 85 and the hotbar 58
        // lower, at 143.
        int invStartY = 18 + rows * 18 + 13; // 13 px gap below the bag slots
        for (int r = 0; r < 3; ++r) {
            for (int c = 0; c < 9; ++c) {
                this.m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, invStartY + r * 18));
            }
        }
        for (int c = 0; c < 9; ++c) {
            this.m_38897_(new Slot(inv, c, 8 + c * 18, invStartY + 58));
        }
    }

    public int getCapacity() {
        return capacity;
    }

    public int getRows() {
        return (int) Math.ceil(capacity / 9.0);
    }

    /**
     * Bag slots (indices below capacity) move into player slots, filled from the end. Player
     * stacks move into the bag, where BottleSlot's filter decides what is taken.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack empty = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return empty;

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int bagSize = this.capacity;
        if (index < bagSize) {
            if (!this.m_38903_(stack, bagSize, this.f_38839_.size(), true)) return empty;
        } else {
            if (!this.m_38903_(stack, 0, bagSize, false)) return empty;
        }

        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Stays open only while the same hand still holds this exact bottle bag stack.
        ItemStack held = this.player.m_21120_(this.hand);
        // This is an identity check, so a different stack object in that hand closes the menu even
        // if its contents are equal.
        return held == this.bag && held.m_41720_() instanceof BottleBagItem;
    }
}
