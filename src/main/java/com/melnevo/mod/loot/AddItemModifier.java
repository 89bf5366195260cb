/*
 * Adds a stack of a configured item to generated loot when a chance roll passes, with the count
 * drawn from a min–max range. The codec maps the conditions plus the item, chance, min and max
 * fields onto the constructor in that order. doApply extends and returns the same list it was
 * given. The item is resolved from its id on every application, and only after the roll passes, so
 * the modifier never holds an Item object.
 */
package com.melnevo.mod.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

/** Adds an item, looked up by registry id, to loot with a configured chance and count range. */
public class AddItemModifier extends LootModifier {

    public static final Codec<AddItemModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
            .and(ResourceLocation.f_135803_.fieldOf("item").forGetter(m -> m.itemId))
            .and(Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance))
            .and(Codec.INT.fieldOf("min").forGetter(m -> m.min))
            .and(Codec.INT.fieldOf("max").forGetter(m -> m.max))
            .apply(inst, AddItemModifier::new));

    /**
     * Kept as an id rather than an Item; if the lookup in doApply returns null, the loot is left
     * unchanged.
     */
    private final ResourceLocation itemId;
    private final float chance;
    private final int min;
    private final int max;

    public AddItemModifier(LootItemCondition[] conditions, ResourceLocation itemId, float chance, int min, int max) {
        super(conditions);
        this.itemId = itemId;
        this.chance = chance;
        this.min = min;
        this.max = max;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        if (!(context.m_230907_().m_188501_() <= this.chance)) return loot;
        Item item = ForgeRegistries.ITEMS.getValue(this.itemId);
        if (item == null) return loot;
        // This is the same count rule as the bottle modifier: min plus a draw bounded by max(1,
        // max - min + 1). For example, min 0 and max 2 give a bound of 3.
        int count = this.min + context.m_230907_().m_188503_(Math.max(1, this.max - this.min + 1));
        if (count > 0) {
            loot.add(new ItemStack(item, count));
        }
        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
