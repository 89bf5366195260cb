/*
 * Renders the recycler cat with GeckoLib's entity renderer and a RecyclerCatGeoModel. The texture
 * is taken from that model for each entity, and the death tilt is turned off.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.RecyclerCatEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the recycler cat. The texture comes from the geo model, which picks it by
 * coat.
 */
public class RecyclerCatRenderer extends GeoEntityRenderer<RecyclerCatEntity> {

    public RecyclerCatRenderer(EntityRendererProvider.Context context) {
        super(context, new RecyclerCatGeoModel());
        // 0.35 is the shadow radius.
        this.f_114477_ = 0.35F;
    }

    @Override
    public ResourceLocation m_5478_(RecyclerCatEntity entity) {
        // Delegates to the geo model, so texture choice stays in one place and the renderer holds
        // no texture of its own.
        return getGeoModel().getTextureResource(entity);
    }

    @Override
    protected float getDeathMaxRotation(RecyclerCatEntity animatable) {
        // The cat plays its own death animation, so it does not also tip over.
        return 0.0f;
    }
}
