// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: only what this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState m_76145_() {
        return defaultState;
    }

    public boolean m_6212_(Fluid other) {
        return other == this;
    }

    /** The block that holds this fluid in the world; air for no fluid. */
    protected BlockState m_5804_(FluidState state) {
        // Minecraft leaves this abstract; this stub gives air for every fluid.
        return Blocks.f_50016_.m_49966_();
    }
}
