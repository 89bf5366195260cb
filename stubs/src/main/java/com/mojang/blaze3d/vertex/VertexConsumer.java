// Stand-in for blaze3d's com.mojang.blaze3d.vertex.VertexConsumer: only what this mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Every call is a no-op returning this consumer (rendering is not performed). */
public interface VertexConsumer {
    VertexConsumer NOOP = new VertexConsumer() {};

    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return this;
    }

    default VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    default VertexConsumer m_86008_(int overlay) {
        return this;
    }

    default VertexConsumer m_85969_(int light) {
        return this;
    }

    default VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    default void m_5752_() {
    }
}
