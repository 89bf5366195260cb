package com.melnevo.mod.client.truck;

import com.melnevo.mod.entity.truck.MelnevoTruckEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** Model GeckoLib ciężarówki kaucyjnej. */
public class MelnevoTruckGeoModel extends GeoModel<MelnevoTruckEntity> {
    /**
     * All three resources are fixed in the melnevo namespace. Every truck gets the same model,
     * texture and animation, and the animatable argument is ignored.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("melnevo", "geo/melnevo_truck.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/entity/melnevo_truck.png");
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("melnevo", "animations/melnevo_truck.animation.json");

    @Override
    public ResourceLocation getModelResource(MelnevoTruckEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(MelnevoTruckEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(MelnevoTruckEntity animatable) {
        return ANIMATION;
    }
}
