// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid: only what this mod calls.
package net.minecraft.world.level.material;

/** A fluid with a source and a flowing form; flowing is not simulated in the stand-in. */
public abstract class FlowingFluid extends Fluid {
}
