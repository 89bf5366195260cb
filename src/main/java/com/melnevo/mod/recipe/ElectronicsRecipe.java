/*
 * Holds one electronics recipe: an id, a supplier for the result item, a result count, a device
 * flag and a list of item and count ingredients. canCraft totals each ingredient's item over the
 * inventory through countOf and compares the total with the required count. craft runs canCraft
 * first, then takes each ingredient out with remove, then builds the output with resultStack. ings
 * turns alternating item and count arguments into the ingredient list.
 */
package com.melnevo.mod.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Receptura elektroniki: lista surowców z ekwipunku gracza i leniwie
 * pobierany item wynikowy.
 */
public class ElectronicsRecipe {

    private final String id;
    /**
     * Resolved on every resultStack call, so the result item need not exist yet when the recipe is
     * constructed.
     */
    private final java.util.function.Supplier<Item> result;
    private final int resultCount;
    /**
     * Kept as passed in, not copied; its order is the order in which craft removes ingredients.
     */
    private final List<Ingredient> ingredients;
    private final boolean device;

    public ElectronicsRecipe(String id, java.util.function.Supplier<Item> result, int count,
                             boolean device, List<Ingredient> ingredients) {
        this.id = id;
        this.result = result;
        this.resultCount = count;
        this.device = device;
        this.ingredients = ingredients;
    }

    public String id() { return id; }
    public boolean isDevice() { return device; }
    public List<Ingredient> ingredients() { return ingredients; }

    public ItemStack resultStack() { return new ItemStack(result.get(), resultCount); }

    /**
     * Matching stacks in different slots add up toward one ingredient; an empty ingredient list
     * always passes.
     */
    public boolean canCraft(Inventory inv) {
        for (Ingredient ing : ingredients) {
            if (countOf(inv, ing.item()) < ing.count()) return false;
        }
        return true;
    }

    /** Zużywa surowce z ekwipunku i zwraca wynik (pusty stack, gdy surowców brakuje). */
    public ItemStack craft(Inventory inv) {
        // Checking first means remove only runs once every ingredient count is present, so a
        // failed craft consumes nothing.
        if (!canCraft(inv)) return ItemStack.f_41583_;
        for (Ingredient ing : ingredients) remove(inv, ing.item(), ing.count());
        return resultStack();
    }

    /**
     * Adds m_41613_() of each stack whose m_41720_() is the same Item instance, over slot indices
     * 0 up to inv.m_6643_().
     */
    public static int countOf(Inventory inv, Item item) {
        int total = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41720_() == item) total += s.m_41613_();
        }
        return total;
    }

    /**
     * Takes from the lowest index first until count is met, e.g. 5 needed over slots holding 3 and
     * 4 takes 3 then 2, leaving 2 in the second; a stack reporting m_41619_() afterwards is
     * replaced in its slot by ItemStack.f_41583_.
     */
    private static void remove(Inventory inv, Item item, int count) {
        int left = count;
        for (int i = 0; i < inv.m_6643_() && left > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41720_() == item) {
                int take = Math.min(left, s.m_41613_());
                s.m_41774_(take);
                left -= take;
                if (s.m_41619_()) inv.m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    public record Ingredient(Item item, int count) {}

    // --- builder wygodny dla list surowców ---

    public static List<Ingredient> ings(Object... pairs) {
        // Arguments must alternate Item then Integer, e.g. (a, 3, b, 1) yields [(a,3), (b,1)]; an
        // odd count throws ArrayIndexOutOfBoundsException and wrong types throw
        // ClassCastException.
        List<Ingredient> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new Ingredient((Item) pairs[i], (Integer) pairs[i + 1]));
        }
        return list;
    }
}
