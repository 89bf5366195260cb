// Stand-in for Minecraft's net.minecraft.world.level.block.CrossCollisionBlock: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Fences, panes and bars: a post joined to its four sides. */
public class CrossCollisionBlock extends Block {
    public static final BooleanProperty f_52309_ = BlockStateProperties.f_61368_;
    public static final BooleanProperty f_52310_ = BlockStateProperties.f_61369_;
    public static final BooleanProperty f_52311_ = BlockStateProperties.f_61370_;
    public static final BooleanProperty f_52312_ = BlockStateProperties.f_61371_;

    public CrossCollisionBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52309_, false).m_61124_(f_52310_, false)
                .m_61124_(f_52311_, false).m_61124_(f_52312_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only the four sides are registered. The game's fences and panes also carry a waterlogged
        // property, which this stub lacks.
        builder.m_61104_(f_52309_, f_52310_, f_52311_, f_52312_);
    }
}
