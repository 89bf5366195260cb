/*
 * Declares a plain full-cube block with no extra behaviour, drawn from its model.
 */
package com.melnevo.mod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Recycling nexus, a plain full-cube block.
 */
public class RecyclingNexusBlock extends Block {

    public RecyclingNexusBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Model rendering is used for every state.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
}
