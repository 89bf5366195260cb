package com.melnevo.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CardboardBoxesBlock extends Block {
    /**
     * One fixed shape for every state; the two boxes meet at height 7, so there is no gap between
     * them.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            // Floor: two-unit inset on each side.
            Block.m_49796_(2, 0, 2, 14, 7, 14),
            // Top slab: up to 12.5, shrinks by 1 unit per side from the floor slab (3→13).
            Block.m_49796_(3, 7, 3, 13, 12.5, 13)
    );

    public CardboardBoxesBlock(Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }
}
