/*
 * Holds a three-slot trash can inventory whose contents are generated only once. rollIfNeeded
 * fills some slots with empty bottles and sets the looted flag, which is saved and loaded with the
 * items, so later calls and reloads never refill the can. The items are exposed through the
 * item-handler capability and copied out for dropping by dropContents.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;
import com.melnevo.mod.menu.TrashCanMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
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
 * Trash can with three slots. The first roll either fills up to three slots
 * with empty bottles of random material or leaves the can empty, then marks
 * the can as "looted" so it is never filled again.
 */
public class TrashCanBlockEntity extends BlockEntity implements MenuProvider {
    private final ItemStackHandler items = new ItemStackHandler(3) {
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
    };
    private final LazyOptional<ItemStackHandler> itemsCap = LazyOptional.of(() -> items);

    private boolean looted = false;

    public TrashCanBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRASH_CAN.get(), pos, state);
    }

    public ItemStackHandler getItems() { return items; }

    /** Rolls the contents once, server-side only. */
    public void rollIfNeeded() {
        if (looted || f_58857_ == null || f_58857_.f_46443_) return;
        // Marked before rolling, so even an empty roll counts and every later call returns at
        // once.
        looted = true;
        RandomSource rng = f_58857_.m_213780_();
        float roll = rng.m_188501_();
        int n;
        // Thresholds on one float: below 0.6 gives 1 bottle, up to 0.8 gives 2, up to 0.85 gives
        // 3, and the remaining 15% gives none; e.g. 0.82 gives 3.
        if (roll < 0.6f) n = 1; else if (roll < 0.8f) n = 2; else if (roll < 0.85f) n = 3; else n = 0;
        // Bottles fill slots from 0 upward, and the loop never passes the handler's slot count.
        for (int i = 0; i < n && i < items.getSlots(); i++) {
            Material mat = Material.byIndex(rng.m_188503_(3));
            items.setStackInSlot(i, EmptyBottleItem.of(mat));
        }
        m_6596_();
    }

    public void dropContents(Level level, BlockPos pos) {
        SimpleContainer inv = new SimpleContainer(items.getSlots());
        // Copies the slots into a temporary container for dropping; the handler itself is not
        // cleared.
        for (int i = 0; i < items.getSlots(); i++) inv.m_6836_(i, items.getStackInSlot(i));
        Containers.m_19002_(level, pos, inv);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same handler is returned for every side.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemsCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() { super.invalidateCaps(); itemsCap.invalidate(); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128379_("Looted", looted);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Items")) items.deserializeNBT(tag.m_128469_("Items"));
        // A tag without Looted loads as false, so such a can is still rolled on the next call.
        looted = tag.m_128471_("Looted");
    }

    @Override public Component m_5446_() { return Component.m_237115_("block.melnevo.trash_can"); }

    @Nullable @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new TrashCanMenu(id, inv, this);
    }
}
