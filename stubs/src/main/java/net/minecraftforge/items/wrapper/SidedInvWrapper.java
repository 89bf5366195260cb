// Stand-in for Forge's net.minecraftforge.items.wrapper.SidedInvWrapper: only what this mod calls.
package net.minecraftforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

/** An IItemHandler over the slots a WorldlyContainer exposes on one face, with its face rules. */
public class SidedInvWrapper implements IItemHandlerModifiable {
    private final WorldlyContainer inv;
    private final Direction side;
    private final InvWrapper plain;

    public SidedInvWrapper(WorldlyContainer inv, Direction side) {
        this.inv = inv;
        this.side = side;
        this.plain = new InvWrapper(inv);
    }

    private int[] slots() {
        return inv.m_7071_(side);
    }

    private int slot(int i) {
        // An index past the face's slot list throws here, while Forge maps it to no slot and reads
        // an empty stack.
        return slots()[i];
    }

    @Override
    public int getSlots() {
        return slots().length;
    }

    @Override
    public ItemStack getStackInSlot(int i) {
        return inv.m_8020_(slot(i));
    }

    @Override
    public ItemStack insertItem(int i, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        int s = slot(i);
        if (!inv.m_7155_(s, stack, side)) return stack;
        return plain.insertItem(s, stack, simulate);
    }

    @Override
    public ItemStack extractItem(int i, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.f_41583_;
        int s = slot(i);
        ItemStack existing = inv.m_8020_(s);
        if (existing.m_41619_() || !inv.m_7157_(s, existing, side)) return ItemStack.f_41583_;
        return plain.extractItem(s, amount, simulate);
    }

    @Override
    public void setStackInSlot(int i, ItemStack stack) {
        inv.m_6836_(slot(i), stack);
    }

    @Override
    public int getSlotLimit(int i) {
        return inv.m_6893_();
    }

    @Override
    public boolean isItemValid(int i, ItemStack stack) {
        int s = slot(i);
        // Forge's isItemValid checks only canPlaceItem; this stub also requires the face check to
        // pass.
        return inv.m_7155_(s, stack, side) && inv.m_7013_(s, stack);
    }
}
