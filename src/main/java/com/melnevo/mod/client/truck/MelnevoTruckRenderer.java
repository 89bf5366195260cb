/*
 * GeckoLib entity renderer for the truck, built on MelnevoTruckGeoModel with a fixed shadow radius
 * and strength. A glowing-texture layer is added first, then TruckCargoLayer, which draws bottles
 * at the cargo bone.
 */
package com.melnevo.mod.client.truck;

import com.melnevo.mod.entity.truck.MelnevoTruckEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Renderer GeckoLib ciężarówki kaucyjnej. */
public class MelnevoTruckRenderer extends GeoEntityRenderer<MelnevoTruckEntity> {
    public MelnevoTruckRenderer(EntityRendererProvider.Context context) {
        // Every instance gets its own model object, and that model returns the same fixed
        // resources for every truck.
        super(context, new MelnevoTruckGeoModel());
        // Promień i siła cienia.
        this.f_114477_ = 2.2f;
        this.f_114478_ = 0.6f;
        // Warstwa świecących tekstur.
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
        // Ładunek widoczny w naczepie.
        this.addRenderLayer(new TruckCargoLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(MelnevoTruckEntity entity) {
        // Asks the model for the texture, so renderer and model always agree on one texture
        // location.
        return getGeoModel().getTextureResource(entity);
    }

    /** Bez przewracania się po śmierci. */
    @Override
    protected float getDeathMaxRotation(MelnevoTruckEntity animatable) {
        return 0;
    }
}
