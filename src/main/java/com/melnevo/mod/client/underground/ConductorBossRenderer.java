/*
 * Draws the conductor boss through GeckoLib with ConductorBossGeoModel and adds GeckoLib's
 * auto-glowing layer on top of the base model.
 */
package com.melnevo.mod.client.underground;

import com.melnevo.mod.entity.underground.ConductorBossEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class ConductorBossRenderer extends GeoEntityRenderer<ConductorBossEntity> {

    public ConductorBossRenderer(EntityRendererProvider.Context context) {
        super(context, new ConductorBossGeoModel());
        // Inherited renderer field set to 2.1F here; RecyclerBossRenderer sets the same field to
        // 1.7F.
        this.f_114477_ = 2.1F;
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(ConductorBossEntity entity) {
        // Delegates to the geo model so the texture path is defined in one place only.
        return this.getGeoModel().getTextureResource(entity);
    }

    @Override
    protected float getDeathMaxRotation(ConductorBossEntity animatable) {
        // Zero means no death rotation is applied while the boss dies.
        return 0F;
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // Unchecked cast: any animatable that is not a ConductorBossEntity throws
        // ClassCastException here.
        return m_5478_((ConductorBossEntity) animatable);
    }

}
