/*
 * Runs a powered, server-ticked potion bottler. Each tick serverTick checks the block's POWERED
 * state and canProcess, then counts progress up. At MAX_PROGRESS it calls process, which turns the
 * potion's first effect into a bottled potion in the output slot and takes one bottle, one potion
 * and one catalyst. The five-slot item handler is shared by the menu, the item-handler capability
 * and NBT saving, while progress reaches the menu through a one-value ContainerData. dropContents
 * spills every non-empty slot at the block position.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.BottleAlchemiserBlock;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.init.ModItems;
import com.melnevo.mod.item.BottledPotionItem;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.menu.BottleAlchemiserMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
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
 * Automatic potion bottler.
 *
 * <h3>Inventory</h3>
 * <pre>
 * slot 0 — Input bottle (empty bottle)
 * slot 1 — Potion
 * slot 2 — Drink
 * slot 3 — Catalyst (blaze powder)
 * slot 4 — Output
 * </pre>
 *
 * While powered and supplied, progress counts up to {@link #MAX_PROGRESS};
 * then one bottle, one potion and one catalyst are consumed and a bottled
 * potion carrying the potion's first effect is produced. Losing power or
 * ingredients resets the progress to 0.
 */
public class BottleAlchemiserBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * These indices are the switch cases in isItemValid and the lookups in canProcess and process,
     * and SLOT_COUNT sizes the handler and bounds the drop loop, so adding a slot means changing
     * all of them together.
     */
    public static final int SLOT_BOTTLE    = 0;
    public static final int SLOT_POTION    = 1;
    public static final int SLOT_DRINK     = 2;
    public static final int SLOT_CATALYST  = 3;
    public static final int SLOT_OUTPUT    = 4;
    public static final int SLOT_COUNT     = 5;

    // ticks to produce one bottle
    public static final int MAX_PROGRESS   = 100;

    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        // Decides what insertItem accepts, so callers going through the capability can place only
        // matching items; setStackInSlot skips this check, which is how process fills the output
        // slot.
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                case SLOT_BOTTLE   -> stack.m_41720_() instanceof EmptyBottleItem;
                case SLOT_POTION   -> stack.m_41720_() == Items.f_42589_;
                // A drink is valid when it is the same item as the value of any entry in
                // ModItems.DRINKS.
                case SLOT_DRINK    -> ModItems.DRINKS.values().stream()
                                           .anyMatch(d -> d.get() == stack.m_41720_());
                case SLOT_CATALYST -> stack.m_41720_() == Items.f_42593_;
                case SLOT_OUTPUT   -> false; // output only
                default            -> false;
            };
        }
        // Every handler change marks the block entity changed, so the new contents get saved.
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
    };

    private final LazyOptional<ItemStackHandler> itemsCap = LazyOptional.of(() -> items);

    /** Accumulated progress towards the next potion. 0 … MAX_PROGRESS. */
    private int progress = 0;

    // ── ContainerData ────────────────────────────────────────────────────────

    private final ContainerData data = new ContainerData() {
        // Index 0 carries progress for the menu; any other index reads 0 and ignores writes, and a
        // size of 1 limits the synced values to that one.
        @Override public int m_6413_(int i) { return i == 0 ? progress : 0; }
        @Override public void m_8050_(int i, int v) { if (i == 0) progress = v; }
        @Override public int m_6499_() { return 1; }
    };

    public ItemStackHandler getItems()      { return items; }
    public ContainerData    getData()       { return data; }

    // ── Constructor ───────────────────────────────────────────────────────────

    public BottleAlchemiserBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOTTLE_ALCHEMISER.get(), pos, state);
    }

    // ── Server tick ───────────────────────────────────────────────────────────

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                   BottleAlchemiserBlockEntity be) {
        // only run when powered
        if (!state.m_61143_(BottleAlchemiserBlock.POWERED)) {
            // Without power any partial progress is thrown away, and the entity is only marked
            // changed when progress was actually nonzero.
            if (be.progress > 0) { be.progress = 0; be.m_6596_(); }
            return;
        }

        // Missing or wrong ingredients, or a full output, also reset progress, so a cycle never
        // resumes halfway.
        if (!be.canProcess()) {
            if (be.progress > 0) { be.progress = 0; be.m_6596_(); }
            return;
        }

        // Progress climbs by one per tick: on the 100th powered, supplied tick it reaches
        // MAX_PROGRESS, process runs, and progress restarts at 0, so one bottle takes 100 ticks.
        be.progress++;
        if (be.progress >= MAX_PROGRESS) {
            be.process();
            // Progress resets even when process returned early, so a different potion in the
            // output or an effectless potion spends a full cycle and consumes nothing.
            be.progress = 0;
        }
        be.m_6596_();
    }

    private boolean canProcess() {
        ItemStack bottle    = items.getStackInSlot(SLOT_BOTTLE);
        ItemStack potion    = items.getStackInSlot(SLOT_POTION);
        ItemStack catalyst  = items.getStackInSlot(SLOT_CATALYST);
        ItemStack output    = items.getStackInSlot(SLOT_OUTPUT);

        // Item kinds are checked again here rather than relying on isItemValid, since stacks set
        // directly or read from NBT skip that check.
        if (bottle.m_41619_() || potion.m_41619_() || catalyst.m_41619_()) return false;
        if (!(bottle.m_41720_() instanceof EmptyBottleItem)) return false;
        if (potion.m_41720_() != Items.f_42589_) return false;
        // Room is judged only by the count being below the max stack size; whether the output
        // holds the same potion is settled later in process.
        if (catalyst.m_41720_() != Items.f_42593_) return false;
        // output space
        return output.m_41619_() || output.m_41613_() < output.m_41741_();
    }

    private void process() {
        ItemStack potionStack = items.getStackInSlot(SLOT_POTION);
        // read the potion effect from the potion item
        List<MobEffectInstance> effects = PotionUtils.m_43547_(potionStack);
        // a potion without effects consumes nothing
        if (effects.isEmpty()) return;

        // Only the first listed effect is kept; its effect type, duration and amplifier build the
        // result, so any further effects of the potion are lost.
        MobEffectInstance first = effects.get(0);
        ItemStack result = BottledPotionItem.create(first.m_19544_(), first.m_19557_(),
                                                    first.m_19564_());

        // grow output
        ItemStack output = items.getStackInSlot(SLOT_OUTPUT);
        // An empty output takes the new result; the same potion grows by one; another potion
        // waits and nothing is used up.
        if (output.m_41619_()) items.setStackInSlot(SLOT_OUTPUT, result);
        else if (ItemStack.m_150942_(output, result)) { output.m_41769_(1); }
        else return;

        // consume empty bottle, potion and catalyst
        items.extractItem(SLOT_BOTTLE, 1, false);
        // One of each input is removed only after the output has been placed, so an early return
        // above leaves every input untouched.
        items.extractItem(SLOT_POTION, 1, false);
        items.extractItem(SLOT_CATALYST, 1, false);

        // The level can be null before the entity is placed in a world, so the sound is guarded.
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_11772_, SoundSource.BLOCKS, 1f, 1f);
        }
    }

    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack s = items.getStackInSlot(i);
            // Stacks spawn at the block's integer coordinates, its corner, and the handler itself
            // is not emptied here.
            if (!s.m_41619_())
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), s);
        }
    }

    // ── MenuProvider ──────────────────────────────────────────────────────────

    @Override public Component m_5446_() {
        return Component.m_237115_("container.melnevo.bottle_alchemiser");
    }

    @Nullable
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu receives this entity's own handler and data objects, so slot moves and the
        // progress bar act on the entity directly.
        return new BottleAlchemiserMenu(id, inv, items, data, ContainerLevelAccess.m_39289_(f_58857_, m_58899_()));
    }

    // ── Capability ────────────────────────────────────────────────────────────

    @NotNull @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same handler is offered for every side, so insertion follows isItemValid while
        // extraction works on any slot.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemsCap.cast();
        return super.getCapability(cap, side);
    }

    /**
     * Invalidating the lazy optional tells capability holders that the handler is gone once the
     * entity is removed.
     */
    @Override public void invalidateCaps() { super.invalidateCaps(); itemsCap.invalidate(); }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("items"));
        // A save without the key reads as 0, so progress starts from nothing.
        progress = tag.m_128451_("progress");
    }

    @Override protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        // These lowercase keys must match the ones read in the load method.
        tag.m_128365_("items",     items.serializeNBT());
        tag.m_128405_("progress", progress);
    }
}
