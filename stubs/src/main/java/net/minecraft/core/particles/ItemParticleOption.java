// Stand-in for Minecraft's net.minecraft.core.particles.ItemParticleOption: only what this mod calls.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    /**
     * Ignores both arguments and stores nothing, unlike Minecraft, which keeps them.
     */
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
    }
}
