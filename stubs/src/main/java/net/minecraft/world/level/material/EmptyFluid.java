// Stand-in for Minecraft's net.minecraft.world.level.material.EmptyFluid: only what this mod calls.
package net.minecraft.world.level.material;

/**
 * Unlike Minecraft, this stub overrides nothing.
 */
public class EmptyFluid extends Fluid {
}
