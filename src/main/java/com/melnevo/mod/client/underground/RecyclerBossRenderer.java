/*
 * Renders the recycler boss through GeckoLib with RecyclerBossGeoModel and stacks GeckoLib's
 * auto-glowing layer on the base model.
 */
package com.melnevo.mod.client.underground;

import com.melnevo.mod.entity.underground.RecyclerBossEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class RecyclerBossRenderer extends GeoEntityRenderer<RecyclerBossEntity> {

    public RecyclerBossRenderer(EntityRendererProvider.Context context) {
        super(context, new RecyclerBossGeoModel());
        // Inherited renderer field set to 1.7F; the conductor boss renderer uses 2.1F for the same
        // field.
        this.f_114477_ = 1.7F;
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(RecyclerBossEntity entity) {
        // Reads the texture from the geo model so the path lives in a single constant.
        return this.getGeoModel().getTextureResource(entity);
    }

    @Override
    protected float getDeathMaxRotation(RecyclerBossEntity animatable) {
        // Returning zero applies no death rotation to the recycler boss.
        return 0F;
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // Unchecked cast, so passing another animatable type throws ClassCastException.
        return m_5478_((RecyclerBossEntity) animatable);
    }

}
