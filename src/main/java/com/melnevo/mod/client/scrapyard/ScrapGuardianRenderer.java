/*
 * Renders the scrap guardian through GeckoLib with a ScrapGuardianGeoModel, adds an auto-glowing
 * layer over it, and takes each entity's texture from that same model.
 */
package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.ScrapGuardianEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class ScrapGuardianRenderer extends GeoEntityRenderer<ScrapGuardianEntity> {
    public ScrapGuardianRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ScrapGuardianGeoModel());
        this.f_114477_ = 0.7f;
        // The glowing layer is drawn on top of the base model pass.
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(ScrapGuardianEntity entity) {
        // Delegating to the geo model keeps the texture choice in one place, so per-entity texture
        // logic belongs there.
        return getGeoModel().getTextureResource(entity);
    }

    @Override
    protected float getDeathMaxRotation(ScrapGuardianEntity animatable) {
        // A maximum of zero keeps the guardian upright during its death animation instead of
        // tipping over.
        return 0.0f;
    }
}
