package com.melnevo.mod.block.entity;

import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.item.EmptyBottleItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for the Bottle Furnace.
 *
 * <p>Behaviourally this extends vanilla's {@link AbstractFurnaceBlockEntity} —
 * burn timers, cooking timers, fuel consumption, smelting and recipe logic are
 * handled by the base class. The only customisations are:
 * <ul>
 *   <li>A registry entry via {@link ModBlockEntities#BOTTLE_FURNACE}</li>
 *   <li>A translatable container title</li>
 *   <li>Overridden {@link #m_7013_} that only accepts empty bottles in the
 *       fuel slot (slot 1)</li>
 * </ul>
 */
public class BottleFurnaceBlockEntity extends AbstractFurnaceBlockEntity {

    /** Slot 0 — input (smeltable items). */
    private static final int SLOT_INPUT  = 0;
    /** Slot 1 — fuel. */
    private static final int SLOT_FUEL   = 1;
    /** Slot 2 — result/output. */
    private static final int SLOT_RESULT = 2;

    public BottleFurnaceBlockEntity(BlockPos pos, BlockState state) {
        // The recipe type passed to the base class decides which recipes the input slot can cook.
        super(ModBlockEntities.BOTTLE_FURNACE.get(),
              pos, state,
              RecipeType.f_44108_);
    }

    // ── Container title ──────────────────────────────────────────────────────

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.melnevo.bottle_furnace");
    }

    // ── Menu factory ─────────────────────────────────────────────────────────

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inv) {
        // Reuse the vanilla furnace container.
        return new FurnaceMenu(id, inv, this, this.f_58311_);
    }

    // ── Fuel slot validation ─────────────────────────────────────────────────

    /**
     * Only empty bottles are accepted in the fuel slot; the result slot
     * accepts nothing and the input slot accepts anything.
     */
    @Override
    public boolean m_7013_(int index, ItemStack stack) {
        // The fuel slot takes only empty bottles, and burn time still comes from the base class's
        // fuel handling.
        if (index == SLOT_FUEL) {
            return stack.m_41720_() instanceof EmptyBottleItem;
        }
        // The result slot refuses all insertion; the input slot (0) accepts any item, and the base
        // recipe logic decides whether it cooks.
        return index != SLOT_RESULT;
    }
}
