// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient: only what this mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches any stack whose item is one of the listed items. */
public class Ingredient implements Predicate<ItemStack> {
    private final List<ItemStack> items;

    private Ingredient(List<ItemStack> items) {
        this.items = items;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        List<ItemStack> list = new ArrayList<>();
        for (ItemLike i : items) list.add(new ItemStack(i));
        return new Ingredient(list);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        // When made from no items, this matches nothing here; the game's Ingredient then matches
        // an empty stack.
        for (ItemStack s : items) if (stack.m_150930_(s.m_41720_())) return true;
        return false;
    }
}
