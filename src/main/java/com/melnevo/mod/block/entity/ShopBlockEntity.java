/*
 * Keeps a deadline for a shop block in the time read from the level, and shows one flag through
 * ContainerData: index 0 reads 1 while that time is below hackUntil, and 0 otherwise.
 * openHackWindow sets the deadline seconds times 20 ahead, closeHackWindow sets it back to 0, and
 * the deadline is saved and loaded with the tag.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.menu.ShopMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ShopBlockEntity extends BlockEntity implements MenuProvider {

    private long hackUntil = 0; // Игровое время, до которого магазин можно взломать

    private final ContainerData data = new ContainerData() {
        // The value is derived from the deadline, so writes from the menu are ignored.
        @Override public int m_6413_(int i) { return (i == 0 && isHackable()) ? 1 : 0; }
        @Override public void m_8050_(int i, int v) {}
        @Override public int m_6499_() { return 1; }
    };

    public ShopBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHOP.get(), pos, state);
    }

    public ContainerData getData() { return data; }

    /**
     * Does nothing until the entity has a level; e.g. 30 seconds moves the deadline 600 past the
     * current time.
     */
    public void openHackWindow(int seconds) {
        if (f_58857_ != null) {
            this.hackUntil = f_58857_.m_46467_() + (seconds * 20L);
            m_6596_();
        }
    }

    public boolean isHackable() {
        // After closeHackWindow the deadline is 0, so this stays false for any non-negative time.
        return f_58857_ != null && f_58857_.m_46467_() < hackUntil;
    }

    public void closeHackWindow() {
        this.hackUntil = 0;
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("HackUntil", hackUntil);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.hackUntil = tag.m_128454_("HackUntil");
    }

    @Override public Component m_5446_() { return Component.m_237115_("block.melnevo.shop"); }
    @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new ShopMenu(id, inv, this);
    }
}
