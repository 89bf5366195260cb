/*
 * Menu for the label forger: four input slots and one take-only output slot backed by the entity's
 * item handler, then the player inventory. A button press with id 0 from a server-side player runs
 * the entity's forge step. Progress is read from data index 0 against a fixed maximum of 20, and
 * the level access ties validity to the label forger block.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.block.entity.LabelForgerBlockEntity;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class LabelForgerMenu extends AbstractContainerMenu {

    private static final int MACHINE_SLOTS = 5; // 4 inputs + 1 output

    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final LabelForgerBlockEntity be;

    public LabelForgerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, getClientBE(inv, buf.m_130135_()));
    }

    public LabelForgerMenu(int id, Inventory inv, LabelForgerBlockEntity be) {
        super(ModMenus.LABEL_FORGER.get(), id);
        this.be = be;
        this.access = ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_());
        this.data = be.getData();

        // The inputs sit at x 30, 52, 74 and 96, 22 pixels apart, all at y 35, with no placement
        // filter of their own.
        addSlot(be, 0, 30);
        addSlot(be, 1, 52);
        addSlot(be, 2, 74);
        addSlot(be, 3, 96);
        // Slot 4 is the output and refuses placed items.
        m_38897_(new SlotItemHandler(be.getItems(), 4, 134, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });

        addPlayerInventory(inv);
        m_38884_(data);
    }

    /**
     * Each slot added here reads from the entity's handler at the given index, at y 35.
     */
    private void addSlot(LabelForgerBlockEntity be, int index, int x) {
        m_38897_(new SlotItemHandler(be.getItems(), index, x, 35));
    }

    /**
     * Throws when the position read from the buffer holds no label forger entity.
     */
    private static LabelForgerBlockEntity getClientBE(Inventory inv, BlockPos pos) {
        var blockEntity = inv.f_35978_.m_9236_().m_7702_(pos);
        if (blockEntity instanceof LabelForgerBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Label forger block entity not found at " + pos);
    }

    public int getProgress() {
        return data.m_6413_(0);
    }

    public int getMaxProgress() {
        // Fixed at 20 regardless of the synced data.
        return 20;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only id 0 from a server player does anything. Other ids and non-server players return
        // false, so the forge step runs only server-side.
        if (id == 0 && player instanceof ServerPlayer sp && be != null) {
            be.forge(sp);
            return true;
        }
        return false;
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
        // Machine slots 0 to 4 move into the player range from index 5, last slot first. Player
        // stacks go only into inputs 0 to 3, since the end bound 4 excludes the output.
        if (index < MACHINE_SLOTS) {
            if (!m_38903_(stack, MACHINE_SLOTS, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (!m_38903_(stack, 0, 4, false)) {
                return ItemStack.f_41583_;
            }
        }
        // An emptied source slot is cleared and a partly moved one is marked changed. The copy
        // returned is the stack before the move.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.LABEL_FORGER.get());
    }

    private void addPlayerInventory(Inventory inv) {
        // The hotbar lands at y 142, 58 below the first main row.
        int x0 = 8, y0 = 84;
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, col + row * 9 + 9, x0 + col * 18, y0 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inv, col, x0 + col * 18, y0 + 58));
    }
}
