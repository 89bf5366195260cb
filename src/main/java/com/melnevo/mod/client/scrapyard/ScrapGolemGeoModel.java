package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.ScrapGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** Sciezki do modelu, tekstury i animacji golema. */
public class ScrapGolemGeoModel extends GeoModel<ScrapGolemEntity> {

    /**
     * Paths resolve under the "melnevo" namespace, and every golem shares them. ScrapGolemRenderer
     * also reads its texture through this class.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("melnevo", "geo/scrap_golem.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/entity/scrap_golem.png");
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("melnevo", "animations/scrap_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(ScrapGolemEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ScrapGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ScrapGolemEntity animatable) {
        return ANIMATION;
    }
}
