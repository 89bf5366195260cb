/*
 * Ties LitterbugEntity to rendering: the constructor bakes LitterbugModel from the LAYER location
 * and passes a shadow radius of 0.3 to MobRenderer. Every entity is drawn with the one fixed
 * TEXTURE.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.LitterbugEntity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class LitterbugRenderer extends MobRenderer<LitterbugEntity, LitterbugModel> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("melnevo", "litterbug"), "main"
    );

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/entity/litterbug.png");

    public LitterbugRenderer(EntityRendererProvider.Context context) {
        super(context, new LitterbugModel(context.m_174023_(LAYER)), 0.3f);
    }

    @Override
    public ResourceLocation m_5478_(LitterbugEntity entity) {
        return TEXTURE;
    }
}
