/*
 * Defines a workbench menu that holds only the player's inventory and no block slots, and reports
 * whether the workbench block is powered. The buffer-based constructor reads a BlockPos, builds a
 * level access from the player's own level, and then delegates to the full constructor. The stored
 * position is used by both the power check and the validity check against the workbench block.
 */
package com.melnevo.mod.menu;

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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ElectronicsWorkbenchMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;
    private final BlockPos pos;

    /**
     * The block position is read first from the buffer, so the buffer must carry it at its current
     * read position.
     */
    public ElectronicsWorkbenchMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.m_130135_());
    }

    private ElectronicsWorkbenchMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, ContainerLevelAccess.m_39289_(inv.f_35978_.m_9236_(), pos), pos);
    }

    public ElectronicsWorkbenchMenu(int id, Inventory inv, ContainerLevelAccess access, BlockPos pos) {
        super(ModMenus.ELECTRONICS_WORKBENCH.get(), id);
        this.access = access;
        this.pos = pos;
        addPlayerInventory(inv);
    }

    public BlockPos getPos() {
        return pos;
    }

    /**
     * Uses the player's level rather than the stored access. It returns true as soon as the level
     * check at pos passes; otherwise it falls back to the state's f_61448_ property, and a state
     * without that property counts as unpowered.
     */
    public boolean isPowered(Player player) {
        var level = player.m_9236_();
        if (level.m_276867_(pos)) {
            return true;
        }
        var state = level.m_8055_(pos);
        return state.m_61138_(BlockStateProperties.f_61448_)
                && state.m_61143_(BlockStateProperties.f_61448_);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // With no block slots there is nowhere to move a stack, so this always returns the empty
        // stack.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.ELECTRONICS_WORKBENCH.get());
    }

    private void addPlayerInventory(Inventory inv) {
        // Main rows use inventory indices 9 to 35 and the hotbar uses 0 to 8, 18 pixels apart. For
        // example, row 1, col 2 is index 20 at (44, 158), and the hotbar sits 58 below the first
        // row at y 198.
        int x0 = 8, y0 = 140;
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, col + row * 9 + 9, x0 + col * 18, y0 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inv, col, x0 + col * 18, y0 + 58));
    }
}
