/*
 * Runs a four-slot processing block: each server tick looks for a hard-coded food-plus-drink
 * pairing, counts progress while it matches and the output slot has room, then turns one food and
 * one drink into one result item while the bottle stays in its slot. The ItemStackHandler is the
 * one store of items, shared by the item-handler capability, the menu, NBT saving and
 * dropContents. serverTick advances progress, the ContainerData exposes it to the menu, and NBT
 * saves it. The block's LIT property is switched only when it differs from whether a recipe is
 * running.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.BottleInfusedOvenBlock;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.DrinkType;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.menu.BottleInfusedOvenMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bottle-Infused Oven — combines a food item and a drink (bottled liquid) to produce a
 * hybrid item.
 *
 * Automated by any Forge item handler (hopper, pipe, …).
 *
 * Layout:
 *   Slot 0 — food input
 *   Slot 1 — drink input: any registered drink
 *   Slot 2 — bottle input: required for every recipe, not consumed
 *   Slot 3 — output
 *
 * Recipes: matched by item type in matchRecipe().
 */
public class BottleInfusedOvenBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * These indices address the ItemStackHandler; SLOT_COUNT sizes it and bounds the loop in
     * dropContents.
     */
    public static final int SLOT_FOOD   = 0;
    public static final int SLOT_DRINK  = 1;
    public static final int SLOT_BOTTLE = 2;
    public static final int SLOT_OUTPUT = 3;
    public static final int SLOT_COUNT  = 4;

    /**
     * Server ticks per craft: progress runs 1, 2, … 80 and the craft happens on the tick it
     * reaches 80, so each result needs 80 consecutive matching ticks.
     */
    public static final int MAX_PROGRESS = 80;

    /**
     * Insertion through the capability (hoppers, pipes) is filtered by isItemValid, and the output
     * slot accepts nothing, so it can only be emptied.
     */
    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                case SLOT_FOOD   -> isFoodItem(stack);
                // A drink qualifies if its item is identical to the value of any entry in
                // ModItems.DRINKS; the stream is rebuilt on every check.
                case SLOT_DRINK  -> ModItems.DRINKS.values().stream()
                        .anyMatch(r -> r.get() == stack.m_41720_());
                // Any EmptyBottleItem, or any subclass of it, qualifies for the bottle slot.
                case SLOT_BOTTLE -> stack.m_41720_() instanceof EmptyBottleItem;
                case SLOT_OUTPUT -> false;
                default          -> false;
            };
        }

        // Each content change calls m_6596_, the same call serverTick makes after changing
        // progress.
        @Override
        protected void onContentsChanged(int slot) { m_6596_(); }
    };
    /**
     * A single LazyOptional wraps the handler for the block entity's lifetime; invalidateCaps
     * invalidates it.
     */
    private final LazyOptional<ItemStackHandler> itemsCap = LazyOptional.of(() -> items);

    /**
     * Counts ticks toward MAX_PROGRESS and drops to 0 as soon as the recipe stops matching, so a
     * partial craft is lost rather than paused.
     */
    private int progress = 0;

    private static final List<InfusedRecipe> RECIPES = new ArrayList<>();

    public BottleInfusedOvenBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOTTLE_INFUSED_OVEN.get(), pos, state);
    }

    public ItemStackHandler getItems() { return items; }

    /**
     * Food is a fixed list of eight vanilla items compared by identity; stack count plays no part.
     */
    private boolean isFoodItem(ItemStack stack) {
        Item item = stack.m_41720_();
        return item == Items.f_42579_
                || item == Items.f_42406_
                || item == Items.f_42620_
                || item == Items.f_42526_
                || item == Items.f_42527_
                || item == Items.f_42580_
                || item == Items.f_42530_
                || item == Items.f_42531_;
    }

    public static void initRecipes() {
        // Recipes are matched in matchRecipe() by item type
    }

    /** Recipe record: food + drink → output. */
    private record InfusedRecipe(Item food, Item drink, ItemStack output) {}

    /**
     * Requires all three input slots to be non-empty, then checks four pairings in order and
     * returns the first hit with a new one-item result stack; the bottle only has to be present,
     * and its item is not checked here. For example, Items.f_42526_ or Items.f_42530_ in the food
     * slot with the LEMONADE drink gives one CITRUS_FISH. Any other pairing returns null.
     */
    @Nullable private InfusedRecipe matchRecipe() {
        ItemStack food  = items.getStackInSlot(SLOT_FOOD);
        ItemStack drink = items.getStackInSlot(SLOT_DRINK);
        ItemStack bottle = items.getStackInSlot(SLOT_BOTTLE);
        if (food.m_41619_() || drink.m_41619_() || bottle.m_41619_()) return null;

        Item foodItem  = food.m_41720_();
        Item drinkItem = drink.m_41720_();

        if (foodItem == Items.f_42580_ && drinkItem == ModItems.ENERGY_DRINK.get()) {
            return new InfusedRecipe(foodItem, drinkItem, new ItemStack(ModItems.CHARGED_STEAK.get()));
        }
        if (foodItem == Items.f_42406_ && drinkItem == ModItems.DRINKS.get(DrinkType.APPLE_JUICE).get()) {
            return new InfusedRecipe(foodItem, drinkItem, new ItemStack(ModItems.FRUITY_TOAST.get()));
        }
        if (foodItem == Items.f_42620_ && drinkItem == ModItems.COLA.get()) {
            return new InfusedRecipe(foodItem, drinkItem, new ItemStack(ModItems.FIZZY_POTATO.get()));
        }
        if ((foodItem == Items.f_42526_ || foodItem == Items.f_42530_)
                && drinkItem == ModItems.DRINKS.get(DrinkType.LEMONADE).get()) {
            return new InfusedRecipe(foodItem, drinkItem, new ItemStack(ModItems.CITRUS_FISH.get()));
        }
        return null;
    }

    /**
     * When nothing matches or the output is blocked, progress goes to 0 and LIT is cleared.
     * Otherwise progress rises and LIT is set. The block state is written only when LIT actually
     * has to change, not on every tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, BottleInfusedOvenBlockEntity be) {
        InfusedRecipe recipe = be.matchRecipe();
        boolean wasLit = state.m_61143_(BottleInfusedOvenBlock.LIT);

        if (recipe == null || !be.canOutput(recipe.output())) {
            // m_6596_ is called only when there was progress to discard, so an idle oven does not
            // repeat it each tick.
            if (be.progress > 0) { be.progress = 0; be.m_6596_(); }
            if (wasLit) level.m_7731_(pos, state.m_61124_(BottleInfusedOvenBlock.LIT, false), 3);
            return;
        }

        be.progress++;
        if (!wasLit) level.m_7731_(pos, state.m_61124_(BottleInfusedOvenBlock.LIT, true), 3);

        // On reaching MAX_PROGRESS the craft runs and the counter restarts; LIT is left set, so a
        // steady supply keeps the oven lit between crafts.
        if (be.progress >= MAX_PROGRESS) {
            be.process(recipe);
            be.progress = 0;
        }
        // Runs on every active tick because progress changed.
        be.m_6596_();
    }

    /**
     * The slot counts as free when empty; otherwise m_150942_ must accept the pair and the stack's
     * m_41613_ value must be below its m_41741_ value. Each craft adds a single item, so room for
     * one more is enough.
     */
    private boolean canOutput(ItemStack result) {
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.m_41619_()) return true;
        return ItemStack.m_150942_(out, result)
                && out.m_41613_() < out.m_41741_();
    }

    /**
     * Relies on canOutput having passed on the same tick. An empty output slot receives m_41777_
     * of the recipe result; otherwise the existing stack is changed in place through m_41769_(1).
     * One food and one drink are then extracted for real (simulate is false), and a sound plays at
     * the block when the level is set.
     */
    private void process(InfusedRecipe recipe) {
        ItemStack output = items.getStackInSlot(SLOT_OUTPUT);
        if (output.m_41619_()) {
            items.setStackInSlot(SLOT_OUTPUT, recipe.output().m_41777_());
        } else {
            output.m_41769_(1);
        }
        items.extractItem(SLOT_FOOD,  1, false);
        items.extractItem(SLOT_DRINK, 1, false);
        // The bottle is required but not consumed
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_11907_,
                    SoundSource.BLOCKS, 0.5f, 1.2f);
        }
    }

    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = items.getStackInSlot(i);
            // Each non-empty slot, including output and bottle, is spawned at the block position.
            if (!stack.m_41619_()) Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
        }
    }

    // ---- MenuProvider ----

    @Override public Component m_5446_() {
        return Component.m_237115_("container.melnevo.bottle_infused_oven");
    }

    @Nullable @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu receives the live handler and ContainerData objects, so slot changes and
        // progress reach it directly, along with an access bound to this level and position.
        return new BottleInfusedOvenMenu(id, inv, items, data, ContainerLevelAccess.m_39289_(f_58857_, m_58899_()));
    }

    // ---- Container data (for GUI sync) ----

    private final net.minecraft.world.inventory.ContainerData data = new net.minecraft.world.inventory.ContainerData() {
        // Index 0 maps to progress and index 1 to cookTime; any other index reads as 0 and its
        // writes are ignored. The reported size is 2.
        @Override public int m_6413_(int index) { return index == 0 ? progress : index == 1 ? cookTime : 0; }
        @Override public void m_8050_(int index, int value) {
            if (index == 0) progress = value;
            else if (index == 1) cookTime = value;
        }
        @Override public int m_6499_() { return 2; }
    };
    private int cookTime = 0;
    public ContainerData getData() { return data; }

    // ---- Capabilities ----

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap,
                                                      @Nullable Direction side) {
        // The same handler is returned whatever side is asked, so automation on any face can reach
        // all four slots, limited only by isItemValid.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemsCap.cast();
        return super.getCapability(cap, side);
    }

    /**
     * Invalidating itemsCap tells holders of the LazyOptional that the handler is no longer
     * available.
     */
    @Override public void invalidateCaps() { super.invalidateCaps(); itemsCap.invalidate(); }

    // ---- NBT ----

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("items"));
        progress = tag.m_128451_("progress");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Keys must match those read in m_142466_: slots under "items", progress under "progress".
        tag.m_128365_("items", items.serializeNBT());
        tag.m_128405_("progress", progress);
    }
}
