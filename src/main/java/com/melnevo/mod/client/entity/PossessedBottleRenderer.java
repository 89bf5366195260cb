/*
 * Renders the possessed bottle with the humanoid model baked from a built-in layer, a 0.4 shadow
 * radius and one fixed texture.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.PossessedBottleEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class PossessedBottleRenderer extends MobRenderer<PossessedBottleEntity, HumanoidModel<PossessedBottleEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/entity/possessed_bottle.png");

    public PossessedBottleRenderer(EntityRendererProvider.Context ctx) {
        // Use vanilla humanoid model geometry
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.4f);
    }

    @Override
    public ResourceLocation m_5478_(PossessedBottleEntity entity) {
        // Every instance gets the same texture regardless of its state.
        return TEXTURE;
    }
}
