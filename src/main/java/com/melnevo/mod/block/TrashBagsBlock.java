/*
 * Defines a stateless block whose outline is two stacked boxes, a wide base with a narrower top.
 */
package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TrashBagsBlock extends Block {
    /**
     * Units are sixteenths of a block. The base spans 1 to 15 across and rises to 7.5, and the top
     * spans 3 to 13 from 7.5 to 12, so the shape ends three quarters of the way up.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(1, 0, 1, 15, 7.5, 15),
            Block.m_49796_(3, 7.5, 3, 13, 12, 13)
    );

    public TrashBagsBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }
}
