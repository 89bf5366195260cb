/*
 * Adds a stack of empty bottles to generated loot when a chance roll passes, with the stack size
 * taken from a min–max range. Forge builds each instance through CODEC, which passes the base
 * conditions and the three values to the constructor. doApply then extends the given list in place
 * and returns it.
 */
package com.melnevo.mod.loot;

import com.melnevo.mod.init.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

/** Adds Empty Bottles to loot with a configured chance and count range. */
public class AddBottleModifier extends LootModifier {

    /**
     * codecStart supplies the conditions field; the field order here must match the constructor's
     * parameter order that apply calls.
     */
    public static final Codec<AddBottleModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
            .and(Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance))
            .and(Codec.INT.fieldOf("min").forGetter(m -> m.min))
            .and(Codec.INT.fieldOf("max").forGetter(m -> m.max))
            .apply(inst, AddBottleModifier::new));

    private final float chance;
    private final int min;
    private final int max;

    public AddBottleModifier(LootItemCondition[] conditions, float chance, int min, int max) {
        super(conditions);
        this.chance = chance;
        this.min = min;
        this.max = max;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // Because the test is a negated <=, a NaN chance also fails, and the loot is returned
        // unchanged.
        if (!(context.m_230907_().m_188501_() <= this.chance)) return loot;
        // The bound is max - min + 1, floored at 1: min 2 and max 4 give 3, and a max below min
        // gives 1.
        int count = this.min + context.m_230907_().m_188503_(Math.max(1, this.max - this.min + 1));
        // A min of zero or less can yield a non-positive count, and then no stack is added.
        if (count > 0) {
            loot.add(new ItemStack(ModItems.EMPTY_BOTTLE.get(), count));
        }
        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
