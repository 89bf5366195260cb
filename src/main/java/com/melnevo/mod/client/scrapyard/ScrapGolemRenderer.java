/*
 * Draws the scrap golem from its GeckoLib geo model with a glowing-parts layer, a 1.2 shadow
 * radius and no sideways tilt on death.
 */
package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.ScrapGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class ScrapGolemRenderer extends GeoEntityRenderer<ScrapGolemEntity> {

    public ScrapGolemRenderer(EntityRendererProvider.Context context) {
        super(context, new ScrapGolemGeoModel());
        // A shadow radius of 1.2 blocks, twice the recycling machine's.
        this.f_114477_ = 1.2F;
        // Warstwa swiecacych elementow.
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(ScrapGolemEntity entity) {
        // The texture comes from the geo model, so the renderer and the model always agree on a
        // single path.
        return getGeoModel().getTextureResource(entity);
    }

    @Override
    protected float getDeathMaxRotation(ScrapGolemEntity animatable) {
        return 0.0F; // nie wywraca sie na bok przy smierci
    }
}
