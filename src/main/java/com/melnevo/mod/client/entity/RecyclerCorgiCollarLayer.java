/*
 * Draws a tinted collar texture over the corgi model. m_6494_ returns early when m_21824_ is false
 * or m_20145_ is true. Otherwise it reads the collar color's components and passes them, with the
 * parent model, to m_117376_.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.RecyclerCorgiEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public class RecyclerCorgiCollarLayer
        extends RenderLayer<RecyclerCorgiEntity, RecyclerCorgiModel> {

    private static final ResourceLocation COLLAR =
            new ResourceLocation("melnevo", "textures/entity/recycler_corgi/collar.png");

    public RecyclerCorgiCollarLayer(
            RenderLayerParent<RecyclerCorgiEntity, RecyclerCorgiModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight,
                        RecyclerCorgiEntity corgi,
                        float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        if (!corgi.m_21824_() || corgi.m_20145_()) return;
        // Indexes 0 to 2 are used as the red, green and blue tint, so the array must hold at least
        // three values.
        float[] color = corgi.getCollarColor().m_41068_();
        // The collar is drawn on the parent's model, so it follows the same pose as the corgi
        // body.
        m_117376_(
                this.m_117386_(), COLLAR, poseStack, buffer,
                packedLight, corgi, color[0], color[1], color[2]);
    }
}
