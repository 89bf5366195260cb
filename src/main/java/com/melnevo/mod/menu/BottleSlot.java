/*
 * Item-handler slot that lets only empty bottle items be placed into it; it is used for every bag
 * slot of the bottle bag menu, and taking items out is unaffected.
 */
package com.melnevo.mod.menu;

import com.melnevo.mod.item.EmptyBottleItem;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class BottleSlot extends SlotItemHandler {
    public BottleSlot(IItemHandler handler, int index, int x, int y) {
        super(handler, index, x, y);
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return stack.m_41720_() instanceof EmptyBottleItem;
    }
}
