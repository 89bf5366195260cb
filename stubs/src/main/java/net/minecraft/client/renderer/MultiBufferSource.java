// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** Stand-in: a source whose buffers drop everything. */
    MultiBufferSource NOOP = type -> VertexConsumer.NOOP;

    VertexConsumer m_6299_(RenderType type);
}
