// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder: only what this mod calls.
package net.minecraft.client.model.geom.builders;

/** Cube geometry is not kept (models are not drawn); the builder only chains. */
public class CubeListBuilder {
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return this;
    }
}
