/*
 * A stair block that takes its base state as a Supplier and calls get() once in the constructor,
 * so that state must exist by then.
 */
package com.melnevo.mod.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CompressedStairBlock extends StairBlock {
    public CompressedStairBlock(Supplier<BlockState> baseState, BlockBehaviour.Properties props) {
        super(baseState.get(), props);
    }
}
