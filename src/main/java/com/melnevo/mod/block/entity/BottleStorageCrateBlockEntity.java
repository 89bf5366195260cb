/*
 * Provides a 27-slot storage block that opens as a ChestMenu. The inherited
 * RandomizableContainerBlockEntity drives container behaviour while this class supplies the item
 * list, size and title. Automation reaches the same items through an InvWrapper around the block
 * entity, exposed as the item-handler capability and rebuilt in m_6339_.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bottle Storage Crate — a fixed 27-slot container block entity.
 * Extends RandomizableContainerBlockEntity for free container save/load support.
 */
public class BottleStorageCrateBlockEntity extends RandomizableContainerBlockEntity {

    public static final int SIZE = 27; // same as vanilla single chest

    private NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
    /**
     * The wrapper wraps this block entity rather than the list, so it still sees the items after
     * m_6520_ swaps the list.
     */
    private LazyOptional<IItemHandler> itemsCap = LazyOptional.of(() -> new InvWrapper(this));

    public BottleStorageCrateBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOTTLE_STORAGE_CRATE.get(), pos, state);
    }

    // ---- IItemHandler capability (enables hopper, pipe, Forge item automation) ----

    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The handler is withheld once m_58901_ reports true, falling back to the superclass.
        if (cap == ForgeCapabilities.ITEM_HANDLER && !this.m_58901_()) return itemsCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemsCap.invalidate();
    }

    @Override
    public void m_6339_() {
        super.m_6339_();
        // An invalidated LazyOptional cannot become valid again, so a new one is built here after
        // invalidateCaps may have run.
        itemsCap = LazyOptional.of(() -> new InvWrapper(this));
    }

    // ---- Container size and item list ----

    @Override public int m_6643_()                                       { return SIZE; }
    @Override protected NonNullList<ItemStack> m_7086_()                 { return items; }
    /**
     * Only the reference changes; m_6643_ keeps reporting SIZE whatever list is set.
     */
    @Override protected void m_6520_(NonNullList<ItemStack> newItems)   { items = newItems; }

    // ---- Display ----

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.melnevo.bottle_storage_crate");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }

    // ---- Persistence ----

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Slot contents are written through ContainerHelper only when m_59634_ returns false.
        if (!this.m_59634_(tag)) {
            ContainerHelper.m_18973_(tag, this.items);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A new list of m_6643_ (27) ItemStack.f_41583_ entries is built before reading, so slots
        // absent from the tag do not keep earlier contents.
        this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
        if (!this.m_59631_(tag)) {
            ContainerHelper.m_18980_(tag, this.items);
        }
    }
}
