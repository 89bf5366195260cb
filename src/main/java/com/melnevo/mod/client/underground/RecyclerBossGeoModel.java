/*
 * Supplies GeckoLib with the recycler boss's geometry, texture and animation locations in the
 * melnevo namespace. Every getter returns the same static constant whatever entity is passed, so
 * all recycler bosses share one set of assets.
 */
package com.melnevo.mod.client.underground;

import com.melnevo.mod.entity.underground.RecyclerBossEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RecyclerBossGeoModel extends GeoModel<RecyclerBossEntity> {

    /**
     * Resolved in the "melnevo" namespace, so this loads assets/melnevo/geo/recycler_boss.geo.json.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("melnevo", "geo/recycler_boss.geo.json");
    /**
     * Texture locations carry the full textures/entity/ path and the .png extension.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("melnevo", "textures/entity/recycler_boss.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("melnevo", "animations/recycler_boss.animation.json");

    @Override
    public ResourceLocation getModelResource(RecyclerBossEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(RecyclerBossEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(RecyclerBossEntity animatable) {
        return ANIMATION;
    }

}
