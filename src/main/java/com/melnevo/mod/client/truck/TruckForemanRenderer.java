/*
 * Renders the truck foreman with the shared crew model, selected by the name
 * melnevo_truck_foreman, a 0.7 shadow radius and a glowing-texture layer. Unlike the generic crew
 * renderer, it is bound to TruckForemanEntity and its model name is fixed.
 */
package com.melnevo.mod.client.truck;

import com.melnevo.mod.entity.truck.TruckForemanEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Renderer brygadzisty ciężarówki — wspólny model załogi wybrany po nazwie,
 * z warstwą świecących tekstur.
 */
public class TruckForemanRenderer extends GeoEntityRenderer<TruckForemanEntity> {
    public TruckForemanRenderer(EntityRendererProvider.Context context) {
        super(context, new TruckCrewGeoModel<>("melnevo_truck_foreman"));
        this.f_114477_ = 0.7f;
        // Warstwa świecących tekstur.
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(TruckForemanEntity entity) {
        // Delegates to the model, so the texture follows the model name.
        return getGeoModel().getTextureResource(entity);
    }

    @Override
    protected float getDeathMaxRotation(TruckForemanEntity animatable) {
        // Zero rotation keeps the foreman upright when it dies.
        return 0;
    }
}
