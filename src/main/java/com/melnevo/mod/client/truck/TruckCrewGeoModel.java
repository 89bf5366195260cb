/*
 * Turns one name into three fixed GeckoLib resource locations at construction and returns the same
 * three for every entity. The animatable argument is never read, so crew variants differ only by
 * the name each model instance is given.
 */
package com.melnevo.mod.client.truck;

import com.melnevo.mod.entity.truck.TruckCrewEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Shared GeckoLib model of the truck crew. The name picks the model, texture and animation, so
 * one class serves every crew variant.
 */
public class TruckCrewGeoModel<T extends TruckCrewEntity> extends GeoModel<T> {
    /**
     * All three resources are fixed in the melnevo namespace. For example, name "x" gives
     * geo/x.geo.json, textures/entity/x.png and animations/x.animation.json.
     */
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation animation;

    public TruckCrewGeoModel(String name) {
        // The name is used as given; ResourceLocation throws on characters outside its allowed
        // set, so an invalid name fails here, at construction.
        this.model = new ResourceLocation("melnevo", "geo/" + name + ".geo.json");
        this.texture = new ResourceLocation("melnevo", "textures/entity/" + name + ".png");
        this.animation = new ResourceLocation("melnevo", "animations/" + name + ".animation.json");
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animation;
    }
}
