/*
 * Binds a furnace-style block to BottleFurnaceBlockEntity. The inherited furnace block handles
 * facing, the lit state and placement, while this class supplies the entity, opens its menu and
 * chooses the ticker. Opening hands the player the entity as a menu provider and awards an
 * interaction stat. Ticking uses the inherited furnace ticker helper, matched against the mod's
 * registered furnace type.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.BottleFurnaceBlockEntity;
import com.melnevo.mod.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A furnace-shaped block backed by {@link BottleFurnaceBlockEntity}.
 *
 * It is an {@link AbstractFurnaceBlock}, so placement, facing and the lit state
 * are inherited. The actual logic lives in {@link BottleFurnaceBlockEntity}.
 */
public class BottleFurnaceBlock extends AbstractFurnaceBlock {
    public BottleFurnaceBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BottleFurnaceBlockEntity(pos, state);
    }

    @Override
    protected void m_7137_(Level level, BlockPos pos, Player player) {
        BlockEntity be = level.m_7702_(pos);
        // The menu opens and the stat is counted only when the entity at this position is the
        // bottle furnace entity; otherwise nothing happens.
        if (be instanceof BottleFurnaceBlockEntity furnace) {
            player.m_5893_(furnace);
            player.m_36220_(Stats.f_12966_);
        }
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The inherited helper compares the requested type with the mod's furnace type and returns
        // a ticker only when they match.
        return m_151987_(level, type, ModBlockEntities.BOTTLE_FURNACE.get());
    }
}
