// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: only what this mod calls.
package net.minecraft.core.particles;

/** What a particle call asks for; particles are a no-op in the stand-in. */
public interface ParticleOptions {
}
