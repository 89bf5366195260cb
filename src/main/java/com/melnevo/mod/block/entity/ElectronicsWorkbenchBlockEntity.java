/*
 * Lets the workbench block open an ElectronicsWorkbenchMenu; the block entity keeps no items or
 * state and only supplies the translated title and the menu.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.menu.ElectronicsWorkbenchMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ElectronicsWorkbenchBlockEntity extends BlockEntity implements MenuProvider {

    public ElectronicsWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELECTRONICS_WORKBENCH.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.melnevo.electronics_workbench");
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The access comes from ContainerLevelAccessHelper.at, so a block entity without a level
        // yields ContainerLevelAccess.f_39287_ instead of an access built with a null level; the
        // block position is passed separately as well.
        return new ElectronicsWorkbenchMenu(id, inv, ContainerLevelAccessHelper.at(this), this.m_58899_());
    }
}
