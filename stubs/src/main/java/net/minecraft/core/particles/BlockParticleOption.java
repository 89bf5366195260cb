// Stand-in for Minecraft's net.minecraft.core.particles.BlockParticleOption: only what this mod calls.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    /**
     * Ignores both arguments and stores nothing, unlike Minecraft, which keeps them.
     */
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
    }
}
