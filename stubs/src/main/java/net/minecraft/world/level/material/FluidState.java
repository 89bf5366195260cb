// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: only what this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    /**
     * This stub holds only the fluid; Minecraft's state also holds level and falling.
     */
    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid m_76152_() {
        return fluid;
    }

    public boolean m_76178_() {
        return fluid == Fluids.f_76191_;
    }

    public BlockState m_76188_() {
        return fluid.m_5804_(this);
    }
}
