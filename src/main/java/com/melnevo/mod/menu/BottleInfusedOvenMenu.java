/*
 * Lays out the bottle infused oven as four machine slots, then the player inventory, and syncs two
 * data values. The four slots are a slot for a fixed set of vanilla items, a drink slot, an
 * empty-bottle slot and an output slot. The five-argument constructor takes the handler, data and
 * level access from its caller. The buffer constructor ignores its buffer and creates an empty
 * four-slot handler with two data values. getData hands the synced values to the screen, and
 * shift-click sends player items only into indices 0 to 2.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.init.ModMenus;
import com.melnevo.mod.item.EmptyBottleItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class BottleInfusedOvenMenu extends AbstractContainerMenu {
    private final ItemStackHandler items;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    /**
     * Returns the same object registered for syncing, so reads see the values synced from the
     * server.
     */
    public ContainerData getData() {
        return data;
    }

    public BottleInfusedOvenMenu(int id, Inventory inv, net.minecraft.network.FriendlyByteBuf buf) {
        this(id, inv, new ItemStackHandler(4), new SimpleContainerData(2), ContainerLevelAccess.f_39287_);
    }

    public BottleInfusedOvenMenu(int id, Inventory inv, ItemStackHandler items, ContainerData data, ContainerLevelAccess access) {
        super(ModMenus.BOTTLE_INFUSED_OVEN.get(), id);
        this.items = items;
        this.data = data;
        this.access = access;
        m_38884_(data);

        // Slot 0: accepts a fixed set of vanilla items
        this.m_38897_(new SlotItemHandler(items, 0, 56, 35) {
            @Override
            public boolean m_5857_(net.minecraft.world.item.ItemStack stack) {
                Item item = stack.m_41720_();
                // Identity checks against eight vanilla item constants; any other item is refused.
                return item == Items.f_42579_ || item == Items.f_42406_
                        || item == Items.f_42620_ || item == Items.f_42526_
                        || item == Items.f_42527_ || item == Items.f_42580_
                        || item == Items.f_42530_ || item == Items.f_42531_;
            }
        });

        // Drink slot (index 1)
        this.m_38897_(new SlotItemHandler(items, 1, 79, 35) {
            @Override
            public boolean m_5857_(net.minecraft.world.item.ItemStack stack) {
                // Same lookup as the alchemiser's drink slot: scans every drinks-map entry and
                // compares item identity.
                return com.melnevo.mod.init.ModItems.DRINKS.values().stream()
                        .anyMatch(supplier -> supplier.get() == stack.m_41720_());
            }
        });

        // Input slot (index 2)
        this.m_38897_(new SlotItemHandler(items, 2, 102, 35) {
            @Override
            public boolean m_5857_(net.minecraft.world.item.ItemStack stack) {
                return stack.m_41720_() instanceof EmptyBottleItem;
            }
        });

        // Output slot (index 3)
        this.m_38897_(new SlotItemHandler(items, 3, 134, 35) {
            @Override
            public boolean m_5857_(net.minecraft.world.item.ItemStack stack) {
                // Only placement is refused; the player can still take the result out.
                return false;
            }
        });

        // The main inventory becomes menu indices 4 to 30 and the hotbar 31 to 39, which is why
        // the machine boundary in shift-click is 4.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    @Override
    public net.minecraft.world.item.ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return net.minecraft.world.item.ItemStack.f_41583_;
        }

        net.minecraft.world.item.ItemStack original = slot.m_7993_();
        net.minecraft.world.item.ItemStack newStack = original.m_41777_();

        // A machine stack goes to menu index 4 onward, tried from the end so the hotbar fills
        // first.
        if (index < 4) {
            if (!this.m_38903_(original, 4, this.f_38839_.size(), true)) {
                return net.minecraft.world.item.ItemStack.f_41583_;
            }
        } else {
            // Only allow moving into input slots (0-2), not output (3)
            if (!this.m_38903_(original, 0, 3, false)) {
                return net.minecraft.world.item.ItemStack.f_41583_;
            }
        }

        // A fully moved stack leaves the slot empty; otherwise the slot is only marked changed to
        // keep the smaller count.
        if (original.m_41619_()) {
            slot.m_5852_(net.minecraft.world.item.ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        return newStack;
    }

    /**
     * Closes the menu when the player leaves range of the block or the block there is no longer
     * the oven.
     */
    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.BOTTLE_INFUSED_OVEN.get());
    }
}
