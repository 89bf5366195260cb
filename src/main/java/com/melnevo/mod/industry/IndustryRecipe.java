package com.melnevo.mod.industry;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Items are held as suppliers, so creating a recipe never calls get. The items are looked up each
 * time a stack is tested or a result is built.
 */
public record IndustryRecipe(Supplier<? extends ItemLike> input, int inputCount,
                             Supplier<? extends ItemLike> output, int outputCount,
                             int ticks /* 0 = station default */) {

    public static IndustryRecipe of(Supplier<? extends ItemLike> input, int inputCount,
                                    Supplier<? extends ItemLike> output, int outputCount) {
        return new IndustryRecipe(input, inputCount, output, outputCount, 0);
    }

    /**
     * Needs at least inputCount of the input item. A larger stack matches as well.
     */
    public boolean matches(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41613_() >= inputCount
                && stack.m_150930_(input.get().m_5456_());
    }

    /** Whether the stack is an input of this recipe at all, regardless of count. */
    public boolean isInput(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(input.get().m_5456_());
    }

    /**
     * Builds a new stack on every call.
     */
    public ItemStack result() {
        return new ItemStack(output.get(), outputCount);
    }

    /** Duration in ticks (0 falls back to the station's default). */
    public int ticks(int stationDefault) {
        // Any non-positive value falls back to the default, not only 0.
        return ticks > 0 ? ticks : stationDefault;
    }
}
