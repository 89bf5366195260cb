/*
 * Points GeckoLib at the conductor boss's geometry, texture and animation files in the melnevo
 * asset namespace. Each getter ignores the entity passed in and returns one shared constant, so
 * every conductor boss renders with the same assets.
 */
package com.melnevo.mod.client.underground;

import com.melnevo.mod.entity.underground.ConductorBossEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ConductorBossGeoModel extends GeoModel<ConductorBossEntity> {

    /**
     * Resolved in the "melnevo" namespace, so this loads assets/melnevo/geo/conductor_boss.geo.json.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("melnevo", "geo/conductor_boss.geo.json");
    /**
     * The texture path keeps its .png extension and full textures/ prefix, unlike a bare item or
     * block name.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("melnevo", "textures/entity/conductor_boss.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("melnevo", "animations/conductor_boss.animation.json");

    @Override
    public ResourceLocation getModelResource(ConductorBossEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ConductorBossEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ConductorBossEntity animatable) {
        return ANIMATION;
    }

}
