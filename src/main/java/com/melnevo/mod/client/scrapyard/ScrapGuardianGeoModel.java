package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.ScrapGuardianEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** Sciezki do modelu, tekstury i animacji straznika. */
public class ScrapGuardianGeoModel extends GeoModel<ScrapGuardianEntity> {

    /**
     * Paths resolve under the "melnevo" namespace, and every guardian gets the same model, texture
     * and animation whatever the entity passed in.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("melnevo", "geo/scrap_guardian.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/entity/scrap_guardian.png");
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("melnevo", "animations/scrap_guardian.animation.json");

    @Override
    public ResourceLocation getModelResource(ScrapGuardianEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ScrapGuardianEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ScrapGuardianEntity animatable) {
        return ANIMATION;
    }
}
