/*
 * Menu for quality machines: an input slot, a sample slot and four take-only output slots backed
 * by the entity's item handler, then the player inventory. The output layout depends on whether
 * the entity's kind is a sorter, but all four outputs are registered either way, so menu indices
 * stay fixed. Getters read the registered ContainerData at fixed indices: 0 progress, 1 max
 * progress, 2 input quality level, 3 result quality level, 4 speed percent and 5 blocked reason.
 * This order differs from the industry menu.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.block.entity.QualityMachineBlockEntity;
import com.melnevo.mod.init.ModMenus;
import com.melnevo.mod.quality.MachineKind;
import com.melnevo.mod.quality.Quality;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class QualityMachineMenu extends AbstractContainerMenu {

    /** Input, sample and 4 output slots. */
    private static final int MACHINE_SLOTS = 6;

    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final QualityMachineBlockEntity be;

    public QualityMachineMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, getClientBE(inv, buf.m_130135_()));
    }

    public QualityMachineMenu(int id, Inventory inv, QualityMachineBlockEntity be) {
        super(ModMenus.QUALITY_MACHINE.get(), id);
        this.be = be;
        this.access = ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_());
        this.data = be.getData();

        var handler = be.getItems();
        // 0 input, 1 sample, 2-5 output slots.
        m_38897_(new SlotItemHandler(handler, 0, 44, 24));
        // The sample slot accepts only what the handler allows for index 1.
        m_38897_(new SlotItemHandler(handler, 1, 44, 52) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return handler.isItemValid(1, stack);
            }
        });
        boolean sorter = be.getKind().isSorter();
        // Sorters lay the outputs out as a 2 by 2 grid; for example, the third output (menu index
        // 4) sits at (116, 42). Other kinds give every output the same spot at (125, 33).
        int[] xs = sorter ? new int[]{116, 134, 116, 134} : new int[]{125, 125, 125, 125};
        int[] ys = sorter ? new int[]{24, 24, 42, 42} : new int[]{33, 33, 33, 33};
        for (int i = 0; i < 4; i++) {
            int slotIndex = 2 + i;
            // Non-sorters only show the first output; the rest are moved off-screen.
            boolean visible = sorter || i == 0;
            // Hidden outputs stay registered at -2000, so they still occupy indices 3 to 5 and the
            // player slots keep starting at 6.
            m_38897_(new SlotItemHandler(handler, slotIndex, visible ? xs[i] : -2000, visible ? ys[i] : -2000) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }
            });
        }

        addPlayerInventory(inv);
        m_38884_(data);
    }

    private static QualityMachineBlockEntity getClientBE(Inventory inv, BlockPos pos) {
        var blockEntity = inv.f_35978_.m_9236_().m_7702_(pos);
        if (blockEntity instanceof QualityMachineBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Melnevo quality machine block entity not found at " + pos);
    }

    public QualityMachineBlockEntity blockEntity() {
        return be;
    }

    public MachineKind getKind() {
        return be.getKind();
    }

    public int getProgress() {
        return data.m_6413_(0);
    }

    public int getMaxProgress() {
        // At least 1, so the fraction never divides by zero.
        return Math.max(1, data.m_6413_(1));
    }

    public float progressFraction() {
        // Clamped to 0..1; for example, progress 45 of 90 gives 0.5.
        return Math.max(0f, Math.min(1f, (float) getProgress() / getMaxProgress()));
    }

    public Quality getInputQuality() {
        // The synced value is a quality level, which Quality.byLevel turns back into a Quality.
        return Quality.byLevel(data.m_6413_(2));
    }

    public Quality getResultQuality() {
        return Quality.byLevel(data.m_6413_(3));
    }

    public int getSpeedPercent() {
        return data.m_6413_(4);
    }

    public int getBlockedReason() {
        return data.m_6413_(5);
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
        // Machine slots 0 to 5 go to player indices 6 onward, filled from the end. Player stacks
        // go only into the input and sample slots, 0 and 1, never the outputs.
        if (index < MACHINE_SLOTS) {
            if (!m_38903_(stack, MACHINE_SLOTS, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (!m_38903_(stack, 0, 2, false)) {
                return ItemStack.f_41583_;
            }
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only while the entity has not been removed and the player is within a squared
        // distance of 64, i.e. 8 blocks, of the block centre.
        return be != null
                && !be.m_58901_()
                && player.m_20275_(be.m_58899_().m_123341_() + 0.5, be.m_58899_().m_123342_() + 0.5, be.m_58899_().m_123343_() + 0.5) <= 64;
    }

    private void addPlayerInventory(Inventory inv) {
        // Player slots begin at menu index 6, with the hotbar at y 142.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));
    }
}
