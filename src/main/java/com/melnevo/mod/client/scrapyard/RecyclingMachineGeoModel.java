package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.RecyclingMachineEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** Sciezki do modelu, tekstury i animacji maszyny. */
public class RecyclingMachineGeoModel extends GeoModel<RecyclingMachineEntity> {

    /**
     * Paths resolve under the "melnevo" namespace, and every machine gets the same model, texture
     * and animation. RecyclingMachineRenderer also reads its texture through this class.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("melnevo", "geo/recycling_machine.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/entity/recycling_machine.png");
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("melnevo", "animations/recycling_machine.animation.json");

    @Override
    public ResourceLocation getModelResource(RecyclingMachineEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(RecyclingMachineEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(RecyclingMachineEntity animatable) {
        return ANIMATION;
    }
}
