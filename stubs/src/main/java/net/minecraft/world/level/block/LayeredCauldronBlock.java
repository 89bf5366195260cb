// Stand-in for Minecraft's net.minecraft.world.level.block.LayeredCauldronBlock: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends Block {
    public static final IntegerProperty f_153514_ = BlockStateProperties.f_61418_;

    /**
     * Takes only the properties; the game's constructor also takes a precipitation predicate and a
     * map of cauldron interactions.
     */
    public LayeredCauldronBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153514_);
    }
}
