/*
 * Menu for an industry machine block entity: one input slot and two take-only output slots backed
 * by the entity's item handler, followed by the player's 36 inventory slots. The entity's
 * ContainerData is registered, and the getters read it at fixed indices: 0 progress, 1 max
 * progress, 2 blocked reason, 3 speed percent and 4 boost. Shift-clicks move machine stacks into
 * the player inventory, and player stacks into the input slot only.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.block.entity.IndustryMachineBlockEntity;
import com.melnevo.mod.industry.IndustryStation;
import com.melnevo.mod.init.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class IndustryMachineMenu extends AbstractContainerMenu {

    /**
     * Menu indices 0 to 2 are the machine slots and player slots follow from index 3, so this
     * boundary drives the shift-click ranges.
     */
    private static final int MACHINE_SLOTS = 3;

    private final ContainerData data;
    private final IndustryMachineBlockEntity be;

    /**
     * Looks up the block entity in the player's level at the position read from the buffer; the
     * lookup throws if the entity is missing or of another type.
     */
    public IndustryMachineMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, getClientBE(inv, buf.m_130135_()));
    }

    public IndustryMachineMenu(int id, Inventory inv, IndustryMachineBlockEntity be) {
        super(ModMenus.INDUSTRY_MACHINE.get(), id);
        this.be = be;
        this.data = be.getData();

        var handler = be.getItems();
        // Slot 0 accepts only what the handler's own validity check allows for index 0.
        m_38897_(new SlotItemHandler(handler, 0, 44, 33) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return handler.isItemValid(0, stack);
            }
        });
        // Slots 1 and 2 sit side by side at x 116 and 134 and refuse any placed item, so they can
        // only be emptied.
        for (int i = 0; i < 2; i++) {
            m_38897_(new SlotItemHandler(handler, 1 + i, 116 + i * 18, 33) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }
            });
        }

        addPlayerInventory(inv);
        // Registers the entity's data, which the index-based getters below read.
        m_38884_(data);
    }

    private static IndustryMachineBlockEntity getClientBE(Inventory inv, BlockPos pos) {
        var blockEntity = inv.f_35978_.m_9236_().m_7702_(pos);
        if (blockEntity instanceof IndustryMachineBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Melnevo industry machine block entity not found at " + pos);
    }

    public IndustryStation getStation() {
        return be.getStation();
    }

    public int getProgress() {
        return data.m_6413_(0);
    }

    public int getMaxProgress() {
        // Clamped to at least 1 so progressFraction never divides by zero.
        return Math.max(1, data.m_6413_(1));
    }

    public float progressFraction() {
        // For example, progress 30 of 120 gives 0.25, progress 150 of 120 is capped at 1, and a
        // synced max of 0 is treated as 1.
        return Math.max(0f, Math.min(1f, (float) getProgress() / getMaxProgress()));
    }

    public int getBlockedReason() {
        return data.m_6413_(2);
    }

    public int getSpeedPercent() {
        return data.m_6413_(3);
    }

    public int getBoost() {
        return data.m_6413_(4);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        var result = ItemStack.f_41583_;
        var slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return result;
        }

        var stack = slot.m_7993_();
        result = stack.m_41777_();
        // From a machine slot, the stack goes to the player range from index 3 to the end, filled
        // from the end. From a player slot, it may only go into slot 0, the input.
        if (index < MACHINE_SLOTS) {
            if (!m_38903_(stack, MACHINE_SLOTS, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 0, 1, false)) {
            return ItemStack.f_41583_;
        }
        // An emptied source slot is set to the empty stack; otherwise it is marked changed. The
        // returned copy is the stack before the move, while the empty stack signals that nothing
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
        // Valid while the entity exists and is not removed, and the player is within a squared
        // distance of 64, i.e. 8 blocks, of the block's centre.
        return be != null
                && !be.m_58901_()
                && player.m_20275_(be.m_58899_().m_123341_() + 0.5, be.m_58899_().m_123342_() + 0.5, be.m_58899_().m_123343_() + 0.5) <= 64;
    }

    private void addPlayerInventory(Inventory inv) {
        // Main rows run from y 84 to 120 and the hotbar is at y 142. Menu index 3 holds inventory
        // index 9.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));
    }
}
