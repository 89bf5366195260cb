/*
 * Compacts eight same-material empty bottles into one compressed cube while the block is powered.
 * Each server tick, serverTick asks commonMaterial for a single material with at least eight
 * bottles and checks the output through cubeFor and canOutput, then either resets progress or
 * advances it. At MAX_PROGRESS it grows the output, calls consumeBottles, records COMPACT_CUBES
 * through ContractEvents and plays sound and particles. The nine-slot handler is shared by the
 * menu, the item-handler capability, NBT and dropContents, and progress reaches the menu through a
 * one-value ContainerData.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.block.BottleCompactorBlock;
import com.melnevo.mod.contract.ContractEvents;
import com.melnevo.mod.contract.ContractType;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.init.ModBlocks;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.menu.BottleCompactorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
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
 * Block entity for the Bottle Compactor.
 *
 * <p>Inventory layout (9 slots total):
 * <ul>
 *   <li>Slots 0–7  — input slots</li>
 *   <li>Slot 8     — output slot (compressed cube)</li>
 * </ul>
 *
 * <p>Compaction fires when:
 * <ol>
 *   <li>The block is receiving a redstone signal (POWERED blockstate)</li>
 *   <li>At least 8 empty-bottle items of the <b>same material</b> are present
 *       across slots 0–7</li>
 *   <li>The output slot can accept another item</li>
 * </ol>
 *
 * <p>After {@link #MAX_PROGRESS} ticks, 8 empty bottles are consumed from
 * input (any combination of same-material bottles), one compressed cube item
 * is placed in the output slot, and {@link ContractType#COMPACT_CUBES} is
 * recorded through {@link ContractEvents#recordNearby}.
 */
public class BottleCompactorBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * INPUT_SLOTS is both the number of input slots and the batch size: commonMaterial needs that
     * many bottles and serverTick consumes that many, so changing it changes both.
     */
    public static final int INPUT_SLOTS  = 8;
    /**
     * The output sits right after the inputs, so every loop over indices 0 to INPUT_SLOTS minus 1
     * leaves it alone.
     */
    public static final int SLOT_OUTPUT  = INPUT_SLOTS;  // index 8
    public static final int SLOT_COUNT   = INPUT_SLOTS + 1;

    /** Ticks to compact one batch (8 bottles → 1 cube). */
    public static final int MAX_PROGRESS = 60;

    // ── Inventory ─────────────────────────────────────────────────────────────

    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Input slots accept only empty bottles; output slot is closed to insertion.
            if (slot == SLOT_OUTPUT) return false;
            // Any EmptyBottleItem is accepted whatever its material; mixed materials are only
            // caught in commonMaterial, which then stops compaction.
            return stack.m_41720_() instanceof EmptyBottleItem;
        }

        // Marks the entity changed on every handler change, so contents are saved.
        @Override
        protected void onContentsChanged(int slot) { m_6596_(); }
    };

    private final LazyOptional<ItemStackHandler> itemsCap = LazyOptional.of(() -> items);

    // ── State ─────────────────────────────────────────────────────────────────

    private int progress = 0;

    // ── ContainerData ─────────────────────────────────────────────────────────

    private final ContainerData data = new ContainerData() {
        // Index 0 carries progress; any other index reads 0 and ignores writes.
        @Override public int  m_6413_(int index)         { return index == 0 ? progress : 0; }
        @Override public void m_8050_(int index, int v)  { if (index == 0) progress = v; }
        @Override public int  m_6499_()                  { return 1; }
    };

    public ItemStackHandler getItems() { return items; }
    public ContainerData    getData()  { return data; }

    // ── Constructor ───────────────────────────────────────────────────────────

    public BottleCompactorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOTTLE_COMPACTOR.get(), pos, state);
    }

    // ── Compaction logic ──────────────────────────────────────────────────────

    /**
     * Returns the {@link Material} shared by all input bottles when there are
     * at least 8 of them, or {@code null} if no valid set exists.
     */
    @Nullable
    private Material commonMaterial() {
        // Example: slots holding 5 and 3 aluminium bottles sum to 8 and yield ALUMINIUM; 5
        // aluminium and 3 plastic return null at the second stack; 7 aluminium alone gives a count
        // of 7 and null.
        Material found = null;
        int count = 0;

        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack stack = items.getStackInSlot(i);
            // Empty slots are skipped, so bottles may sit in any input slots with gaps between
            // them.
            if (stack.m_41619_()) continue;

            Item item = stack.m_41720_();
            // Any stack that is not an empty bottle blocks compaction entirely rather than being
            // ignored.
            if (!(item instanceof EmptyBottleItem eb)) return null; // mixed contents

            if (found == null) {
                found = eb.getMaterial();
            } else if (found != eb.getMaterial()) {
                return null; // mixed materials — compaction not allowed
            }
            // Counts are summed across stacks, so one stack of 8 and eight stacks of 1 both
            // qualify.
            count += stack.m_41613_();
        }

        // found stays null when every input slot is empty, which also yields null.
        return (found != null && count >= INPUT_SLOTS) ? found : null;
    }

    private ItemStack cubeFor(Material material) {
        // ALUMINIUM and PLASTIC map to their own cubes and every other material falls through to
        // the generic compressed bottle cube; each call builds a fresh stack of one.
        return switch (material) {
            case ALUMINIUM -> new ItemStack(ModBlocks.ALUMINIUM_COMPRESSED_CUBE.get());
            case PLASTIC   -> new ItemStack(ModBlocks.PLASTIC_COMPRESSED_CUBE.get());
            default        -> new ItemStack(ModBlocks.COMPRESSED_BOTTLE_CUBE.get());
        };
    }

    private boolean canOutput(ItemStack result) {
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.m_41619_()) return true;
        // An occupied output accepts the cube only if it holds the same item with the same tags
        // and is below its max stack size, so 63 of 64 passes but 64 does not.
        return ItemStack.m_150942_(out, result)
                && out.m_41613_() < out.m_41741_();
    }

    /** Remove {@code count} empty bottles of {@code material} from input slots. */
    private void consumeBottles(Material material, int count) {
        // Walks the inputs in slot order and stops once count reaches 0, so earlier slots drain
        // first; for stacks of 3, 3 and 5 with count 8, the takes are 3, 3 and 2, leaving 3 in the
        // third slot.
        for (int i = 0; i < INPUT_SLOTS && count > 0; i++) {
            ItemStack stack = items.getStackInSlot(i);
            Item item = stack.m_41720_();
            if (!(item instanceof EmptyBottleItem eb)) continue;
            if (eb.getMaterial() != material) continue;

            int take = Math.min(count, stack.m_41613_());
            stack.m_41774_(take);
            count -= take;
            // Writing the stack back through setStackInSlot fires onContentsChanged, and a stack
            // shrunk to zero is replaced by the shared empty stack.
            items.setStackInSlot(i, stack.m_41619_() ? ItemStack.f_41583_ : stack);
        }
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  BottleCompactorBlockEntity bc) {
        // The hasProperty check makes a state without POWERED count as unpowered instead of
        // failing on getValue.
        boolean powered = state.m_61138_(BottleCompactorBlock.POWERED)
                && state.m_61143_(BottleCompactorBlock.POWERED);

        // The material is rechecked every tick, so taking a bottle out or adding another material
        // mid-cycle resets progress.
        Material material = bc.commonMaterial();
        // Short-circuiting keeps cubeFor from ever receiving a null material.
        boolean canRun = powered
                && material != null
                && bc.canOutput(bc.cubeFor(material));

        if (!canRun) {
            if (bc.progress != 0) {
                bc.progress = 0;
                bc.m_6596_();
            }
            return;
        }

        bc.progress++;

        if (bc.progress >= MAX_PROGRESS) {
            // Progress is zeroed before the batch runs, so with MAX_PROGRESS at 60 each cube takes
            // 60 powered ticks and the next cycle starts fresh.
            bc.progress = 0;
            ItemStack result = bc.cubeFor(material);

            // Grow output stack (or place fresh item)
            ItemStack out = bc.items.getStackInSlot(SLOT_OUTPUT);
            // canOutput already confirmed either an empty slot or a matching stack with room, so
            // growing by one cannot pass the max stack size.
            if (out.m_41619_()) {
                bc.items.setStackInSlot(SLOT_OUTPUT, result);
            } else {
                out.m_41769_(1);
                // Setting the grown stack back fires the change callback that growing the stack
                // alone does not.
                bc.items.setStackInSlot(SLOT_OUTPUT, out);
            }

            // Bottles are taken after the output is filled, using the material chosen before
            // consumption; commonMaterial already guaranteed at least eight are present.
            bc.consumeBottles(material, INPUT_SLOTS);

            // Record ContractType.COMPACT_CUBES progress around this block
            ContractEvents.recordNearby(level, pos, ContractType.COMPACT_CUBES, 1);

            // VFX / SFX
            if (level instanceof ServerLevel sl) {
                // Sound and particles run only on a server level; six particles are sent from the
                // centre of the block's top with a small spread.
                sl.m_5594_(null, pos, SoundEvents.f_12311_,
                        SoundSource.BLOCKS, 0.5f, 0.8f);
                sl.m_8767_(ParticleTypes.f_123796_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                        6, 0.2, 0.1, 0.2, 0.01);
            }
        }

        // Marked changed on every running tick, so progress is saved.
        bc.m_6596_();
    }

    // ── Contents drop ─────────────────────────────────────────────────────────

    public void dropContents(Level level, BlockPos pos) {
        // Copies the handler's stacks into a temporary container because the drop helper takes a
        // container; the handler itself is not cleared.
        SimpleContainer container = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            container.m_6836_(i, items.getStackInSlot(i));
        }
        Containers.m_19002_(level, pos, container);
    }

    // ── Capability ────────────────────────────────────────────────────────────

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Every side gets the same handler: the output refuses insertion, but any slot can be
        // extracted from.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemsCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Invalidating tells capability holders that the handler is gone once the entity is
        // removed.
        super.invalidateCaps();
        itemsCap.invalidate();
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        // The capitalised keys here must match the ones read in the load method.
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // The contains check leaves the inventory as it is when the tag has no Items entry, and a
        // missing Progress reads as 0.
        if (tag.m_128441_("Items")) items.deserializeNBT(tag.m_128469_("Items"));
        progress = tag.m_128451_("Progress");
    }

    // ── MenuProvider ──────────────────────────────────────────────────────────

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.melnevo.bottle_compactor");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The whole entity is passed, and its getItems and getData expose the handler and the
        // progress data.
        return new BottleCompactorMenu(id, inv, this);
    }
}
