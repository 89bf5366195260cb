// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType: only what this mod calls.
package net.minecraft.core.particles;

/**
 * Empty here; Minecraft's version is abstract and carries a codec.
 */
public class ParticleType<T extends ParticleOptions> {
}
