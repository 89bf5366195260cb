/*
 * Defines a beacon block with a block entity and one boolean state property that starts false.
 * Placement creates an EcoBeaconBlockEntity. Each tick goes to that entity's clientTick or
 * serverTick, depending on the level side. When the block is replaced by a different block, the
 * beacon's entry in EcoBeaconManager is cleared before the parent removal logic runs.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.EcoBeaconBlockEntity;
import com.melnevo.mod.eco.EcoBeaconManager;
import com.melnevo.mod.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The Eco Beacon. Its block entity ticks on both sides, and the beacon is
 * deactivated in the {@link EcoBeaconManager} when the block is removed.
 */
public class EcoBeaconBlock extends BaseEntityBlock {

    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public EcoBeaconBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state has LIT false, and nothing in this class changes it afterwards.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EcoBeaconBlockEntity(pos, state);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The check compares blocks, not states, so a change of LIT on the same block leaves the
        // beacon active; only removal or replacement by another block clears it.
        if (!state.m_60713_(newState.m_60734_())) {
            // Make sure the beacon does not stay active after it has been
            // broken.
            EcoBeaconManager.setActive(level, pos, false);
        }
        // The parent call runs after the manager update, so the manager is cleared first.
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Both tickers are bound to the ECO_BEACON type, so each receives an EcoBeaconBlockEntity.
        if (level.f_46443_) {
            // On the client side the helper returns the client ticker only when the requested type
            // matches ECO_BEACON, and null for any other type.
            return m_152132_(type, ModBlockEntities.ECO_BEACON.get(),
                    (lvl, pos, st, be) -> EcoBeaconBlockEntity.clientTick(lvl, pos, st, be));
        }
        // The server branch applies the same type check but binds serverTick instead.
        return m_152132_(type, ModBlockEntities.ECO_BEACON.get(),
                (lvl, pos, st, be) -> EcoBeaconBlockEntity.serverTick(lvl, pos, st, be));
    }
}
