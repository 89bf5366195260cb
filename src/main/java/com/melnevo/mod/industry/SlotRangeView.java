package com.melnevo.mod.industry;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Adaptador {@link IItemHandler} que da vista a un trozo ({@code [from, to)}) de
 * un {@link ItemStackHandler} interno, como si fuera un inventario propio.
 *
 * <p>{@code allowInsert}/{@code allowExtract} limitan la dirección ofrecida: sin
 * inserción se devuelve el stack intacto y ningún item es válido; sin extracción
 * se devuelve un stack vacío.</p>
 */
public class SlotRangeView implements IItemHandler {
    /**
     * The view holds no items of its own; every read and change goes to inner at a shifted index.
     */
    private final ItemStackHandler inner;
    private final int from;
    private final int to;
    private final boolean allowInsert;
    private final boolean allowExtract;

    public SlotRangeView(ItemStackHandler inner, int from, int to, boolean allowInsert, boolean allowExtract) {
        this.inner = inner;
        this.from = from;
        this.to = to;
        this.allowInsert = allowInsert;
        this.allowExtract = allowExtract;
    }

    /**
     * Local slots run from 0 to to - from - 1. With from 2 and to 5 there are three slots, mapped
     * to inner 2, 3 and 4, and slot 3 counts as out.
     */
    private boolean out(int slot) {
        return slot < 0 || slot >= to - from;
    }

    @Override public int getSlots() { return to - from; }

    @Override public ItemStack getStackInSlot(int slot) {
        return out(slot) ? ItemStack.f_41583_ : inner.getStackInSlot(from + slot);
    }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // The stack comes back untouched as the remainder, so callers read it as nothing accepted.
        if (!allowInsert || out(slot)) return stack;
        return inner.insertItem(from + slot, stack, simulate);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (!allowExtract || out(slot)) return ItemStack.f_41583_;
        return inner.extractItem(from + slot, amount, simulate);
    }

    public int getSlotLimit(int slot) {
        return out(slot) ? 0 : inner.getSlotLimit(from + slot);
    }

    @Override public boolean isItemValid(int slot, ItemStack stack) {
        return allowInsert && !out(slot) && inner.isItemValid(from + slot, stack);
    }
}
