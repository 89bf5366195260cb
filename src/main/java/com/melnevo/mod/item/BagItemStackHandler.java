package com.melnevo.mod.item;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/**
 * An ItemStackHandler that lives inside a bag item's NBT. Whenever the contents
 * change they are written straight back into the bag's stack NBT.
 */
public class BagItemStackHandler extends ItemStackHandler {

    private final ItemStack bag;
    private static final String KEY = "BagInventory";

    /**
     * Reads saved slots only when the bag already has a tag containing KEY. Otherwise the handler
     * starts with size empty slots.
     */
    public BagItemStackHandler(ItemStack bag, int size) {
        super(size);
        this.bag = bag;
        CompoundTag tag = bag.m_41783_();
        if (tag != null && tag.m_128441_(KEY)) {
            deserializeNBT(tag.m_128469_(KEY));
            // If the stored slot count differs from the requested size, resize.
            if (getSlots() != size) {
                NonNullList<ItemStack> old = stacks;
                setSize(size);
                for (int i = 0; i < Math.min(old.size(), size); i++) {
                    stacks.set(i, old.get(i));
                }
            }
        }
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Only EmptyBottleItem stacks may be inserted. The check is by class, so subclasses pass
        // as well.
        return stack.m_41720_() instanceof EmptyBottleItem;
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Runs after every slot change and rewrites the full serialized handler under KEY, so the
        // bag stack always mirrors its contents.
        CompoundTag tag = bag.m_41784_();
        tag.m_128365_(KEY, serializeNBT());
    }
}
