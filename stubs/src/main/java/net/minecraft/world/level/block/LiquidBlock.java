// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlock: only what this mod calls.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/** A block holding a fluid source; the fluid does not flow in the stand-in. */
public class LiquidBlock extends Block {
    private final Supplier<? extends FlowingFluid> fluid;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    public FlowingFluid getFluid() {
        return fluid.get();
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // This is always the source state. The game picks the state from a level property, which
        // this stub lacks.
        return fluid.get().m_76145_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
