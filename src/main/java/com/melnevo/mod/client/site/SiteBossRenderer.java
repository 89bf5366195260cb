/*
 * GeckoLib renderer for site boss entities, built on SiteBossGeoModel with an AutoGlowingGeoLayer
 * added on top.
 */
package com.melnevo.mod.client.site;

import com.melnevo.mod.entity.site.SiteBossEntity;
import com.melnevo.mod.worldgen.structures.SiteBoss;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class SiteBossRenderer extends GeoEntityRenderer<SiteBossEntity> {
    public SiteBossRenderer(EntityRendererProvider.Context context, SiteBoss boss) {
        super(context, new SiteBossGeoModel());
        // f_114477_ is half the boss's width(); for example, a width of 2.0 gives 1.0.
        this.f_114477_ = boss.width() * 0.5F;
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(SiteBossEntity entity) {
        // Delegates to the model so this and the geo layers use the same texture.
        return this.getGeoModel().getTextureResource(entity);
    }

    @Override
    protected float getDeathMaxRotation(SiteBossEntity animatable) {
        // Returning zero means no death tilt is applied.
        return 0.0F;
    }

}
