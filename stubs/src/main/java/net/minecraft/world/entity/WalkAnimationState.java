// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState: only what this mod calls.
package net.minecraft.world.entity;

/** Limb swing for rendering; nothing walks in the stand-in, so it stays still. */
public class WalkAnimationState {
    public float m_267731_() {
        return 0.0F;
    }

    public float m_267711_(float partialTick) {
        return 0.0F;
    }

    public float m_267590_(float partialTick) {
        return 0.0F;
    }
}
