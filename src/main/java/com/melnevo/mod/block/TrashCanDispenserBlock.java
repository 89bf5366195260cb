/*
 * Defines a block that keeps the last redstone signal it saw in POWERED. When a neighbour update
 * finds the signal newly on, it drops one empty bottle of a randomly chosen Material on top of
 * itself and plays a sound. A steady signal dispenses only once, because the stored value already
 * matches.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.item.EmptyBottleItem;
import com.melnevo.mod.item.Material;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

public class TrashCanDispenserBlock extends Block implements EntityBlock {
    /**
     * This holds the previous signal, which the neighbour handler compares against to detect a
     * change.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public TrashCanDispenserBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos,
            Block block, BlockPos fromPos, boolean moving) {
        // The update is skipped when f_46443_ is set, so the state change and the dispensing
        // happen only on the other side.
        if (!level.f_46443_) {
            boolean powered = level.m_276867_(pos);
            if (powered != state.m_61143_(POWERED)) {
                // The new value is stored on both edges so the next rising edge can be seen. false
                // to true updates and dispenses; true to false only updates.
                level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
                // Dispense only on the rising edge of the redstone signal.
                if (powered) {
                    dispenseBottle(level, pos);
                }
            }
        }
        // The superclass runs after every neighbour update, whether or not the signal changed.
        super.m_6861_(state, level, pos, block, fromPos, moving);
    }

    private void dispenseBottle(Level level, BlockPos pos) {
        RandomSource random = level.m_213780_();
        Material[] materials = Material.values();
        // One Material constant is picked by the level's random source, bounded by the array
        // length.
        Material mat = materials[random.m_188503_(materials.length)];
        ItemStack bottle = EmptyBottleItem.of(mat);
        // The stack spawns at the block's horizontal centre, one block above its base: pos
        // (10,64,-3) gives (10.5,65.0,-2.5).
        Containers.m_18992_(level,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, bottle);
        // Pitch is 0.8 plus 0.4 times a random float, so a float of 0.5 gives 1.0.
        level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS,
                0.5f, 0.8f + random.m_188501_() * 0.4f);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // No block entity is created for any state.
        return null;
    }
}
