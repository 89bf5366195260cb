package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.blockentity.scrapyard.MegaDumpsterBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every dumpster gets the same three paths, resolved under the "melnevo" namespace. Renaming or
 * moving an asset file means changing its path here.
 */
public class MegaDumpsterGeoModel extends GeoModel<MegaDumpsterBlockEntity> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("melnevo", "geo/mega_dumpster.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/block/mega_dumpster.png");
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("melnevo", "animations/mega_dumpster.animation.json");

    @Override
    public ResourceLocation getModelResource(MegaDumpsterBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(MegaDumpsterBlockEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(MegaDumpsterBlockEntity animatable) {
        return ANIMATION;
    }
}
