/*
 * Draws the scrap rat with the vanilla mob renderer, building a ScrapRatModel from the part tree
 * that ctx.m_174023_ returns for LAYER and giving every rat the same fixed texture.
 */
package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.ScrapRatEntity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ScrapRatRenderer extends MobRenderer<ScrapRatEntity, ScrapRatModel> {

    /**
     * Key for the rat's model layer; it is the key passed to ctx.m_174023_ in the constructor.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("melnevo", "scrap_rat"), "main");

    private static final ResourceLocation TEXTURE = new ResourceLocation("melnevo", "textures/entity/scrap_rat.png");

    public ScrapRatRenderer(EntityRendererProvider.Context ctx) {
        // 0.3f is MobRenderer's shadow radius, sized for a small, low-slung mob.
        super(ctx, new ScrapRatModel(ctx.m_174023_(LAYER)), 0.3f);
    }

    @Override
    public ResourceLocation m_5478_(ScrapRatEntity entity) {
        // Every rat returns the same texture, whatever its state.
        return TEXTURE;
    }
}
