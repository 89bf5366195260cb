/*
 * Lays out the bottle alchemiser screen as five machine slots backed by an item handler, then the
 * player's 27 main and 9 hotbar slots, plus one synced data value. Four machine slots filter what
 * may be placed, and the fifth refuses all placement, so it can only be emptied. The buffer
 * constructor ignores its buffer and creates its own empty five-slot handler and one-value data.
 * Shift-click routing relies on the machine slots holding menu indices 0 to 4.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModMenus;
import com.melnevo.mod.item.EmptyBottleItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class BottleAlchemiserMenu extends AbstractContainerMenu {
    private final ItemStackHandler items;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    public BottleAlchemiserMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, new ItemStackHandler(5), new SimpleContainerData(1), ContainerLevelAccess.f_39287_);
    }

    public BottleAlchemiserMenu(int id, Inventory inv, ItemStackHandler items, ContainerData data, ContainerLevelAccess access) {
        super(ModMenus.BOTTLE_ALCHEMISER.get(), id);
        this.items = items;
        this.data = data;
        this.access = access;
        // Registers the data values for syncing between server and client; the buffer constructor
        // sizes them to one.
        m_38884_(data);

        // Input slot (empty custom bottle)
        m_38897_(new SlotItemHandler(items, 0, 44, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof EmptyBottleItem;
            }
        });

        // Index 1 accepts exactly one vanilla item, compared by identity.
        m_38897_(new SlotItemHandler(items, 1, 66, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == Items.f_42589_;
            }
        });

        // Drink slot (any registered drink)
        m_38897_(new SlotItemHandler(items, 2, 88, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Scans every entry of the drinks map on each check and compares item identity, so
                // any other item is refused.
                return ModItems.DRINKS.values().stream()
                        .anyMatch(registryObject -> registryObject.get() == stack.m_41720_());
            }
        });

        m_38897_(new SlotItemHandler(items, 3, 110, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == Items.f_42593_;
            }
        });

        // Output slot
        m_38897_(new SlotItemHandler(items, 4, 140, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // This refuses only placement through the slot; taking items out still works.
                return false;
            }
        });

        // Main rows use inventory indices col + row*9 + 9, so 9 to 35; for example, row 1, col 2
        // is index 20 at (44, 102). They become menu indices 5 to 31.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        // Hotbar inventory indices 0 to 8 sit at y 142 and become menu indices 32 to 40.
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    /**
     * Moves the clicked slot's stack to the other side and returns a copy taken before the move,
     * or the empty stack when nothing moved.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack original = slot.m_7993_();
        ItemStack newStack = original.m_41777_();

        // Machine stacks go to menu index 5 onward, tried from the end because the reverse flag is
        // true, so the hotbar fills first.
        if (index < 5) {
            if (!this.m_38903_(original, 5, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Only allow moving into input slots (0-3), not output (4)
            if (!this.m_38903_(original, 0, 4, false)) {
                return ItemStack.f_41583_;
            }
        }

        // A fully moved stack empties the slot; a partial move only marks the slot changed so the
        // reduced count is kept.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        return newStack;
    }

    /**
     * Closes the menu when the player leaves range of the block or the block there is no longer
     * the alchemiser.
     */
    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.BOTTLE_ALCHEMISER.get());
    }
}
