/*
 * Makes a redstone-triggered block that pulses the deposit machines next to it. When a neighbour
 * change alters its power, it stores POWERED. Only on the switch from unpowered to powered does it
 * call autoDeposit on the DepositMachineBlockEntity behind each of its six neighbours. Parts of a
 * wide DepositMachineBlock are first resolved to their master position, which is where the entity
 * is looked up.
 */
package com.melnevo.mod.block;

import com.melnevo.mod.block.entity.DepositMachineBlockEntity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DepositActivatorBlock extends Block {
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public DepositActivatorBlock(Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(POWERED, false));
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
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        if (!level.f_46443_) {
            // Power that stays on is not a trigger: a lever left on pulses the machines once, and
            // turning it off only clears POWERED.
            boolean powered = level.m_276867_(pos);
            if (powered != state.m_61143_(POWERED)) {
                level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
                if (powered) triggerAdjacentDeposits(level, pos);
            }
        }
        super.m_6861_(state, level, pos, block, from, moving);
    }

    private void triggerAdjacentDeposits(Level level, BlockPos pos) {
        // Each deposit machine is pulsed once, even when several of its parts touch this block.
        Set<BlockPos> pulsed = new HashSet<>();
        for (Direction dir : Direction.values()) {
            BlockPos adjacent = pos.m_121945_(dir);
            BlockState neighbour = level.m_8055_(adjacent);
            // A neighbour that is a DepositMachineBlock may be one of its outer parts, so its
            // master position is taken from its state; other neighbours are used as they are.
            BlockPos target = neighbour.m_60734_() instanceof DepositMachineBlock
                    ? WideMachineBlock.masterPos(neighbour, adjacent) : adjacent;
            // The set's add returns false for a position already handled, so a machine touching
            // the activator with two parts is pulsed once, not twice.
            if (pulsed.add(target)) {
                BlockEntity be = level.m_7702_(target);
                // Targets that have no deposit entity are passed over without effect.
                if (be instanceof DepositMachineBlockEntity deposit) {
                    deposit.autoDeposit();
                }
            }
        }
    }
}
