/*
 * Lets the shop block open an EcoShopMenu: the block entity holds no items or state of its own and
 * serves only as the MenuProvider, giving the screen its translated title and building the menu.
 */
package com.melnevo.mod.block.entity;

import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.menu.EcoShopMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class EcoShopBlockEntity extends BlockEntity implements MenuProvider {

    public EcoShopBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ECO_SHOP.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.melnevo.eco_shop");
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // Passes this block entity itself so the menu can reach it; each call builds a new menu.
        return new EcoShopMenu(id, inv, this);
    }
}
