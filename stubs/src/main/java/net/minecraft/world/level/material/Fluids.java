// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: only what this mod calls.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid f_76191_ = new EmptyFluid();

    private Fluids() {
    }
}
