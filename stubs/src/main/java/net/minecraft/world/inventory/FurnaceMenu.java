// Stand-in for Minecraft's net.minecraft.world.inventory.FurnaceMenu: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots: 0 input, 1 fuel, 2 result, then the player inventory. Data: burn time, burn duration, cook time, cook total. */
public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public FurnaceMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    public FurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.f_39964_, containerId);
        this.container = container;
        this.data = data;
        m_38897_(new Slot(container, 0, 56, 17));
        // This fuel slot accepts any item; Minecraft's fuel slot only takes fuel items and
        // buckets.
        m_38897_(new Slot(container, 1, 56, 53));
        m_38897_(new Slot(container, 2, 116, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) { return false; }
        });
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        }
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
        m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Any item from the player inventory goes to the input or fuel slot here, and the result
        // slot grants no experience; Minecraft's sorts by smeltable or fuel.
        if (index < 3) {
            if (!m_38903_(stack, 3, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 0, 2, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
