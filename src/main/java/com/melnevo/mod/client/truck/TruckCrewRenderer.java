package com.melnevo.mod.client.truck;

import com.melnevo.mod.entity.truck.TruckCrewEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer załogi ciężarówki. Generyczny po klasie encji;
 * warianty różnią się nazwą modelu i promieniem cienia.
 */
public class TruckCrewRenderer<T extends TruckCrewEntity> extends GeoEntityRenderer<T> {
    /**
     * The name picks the crew model and shadowRadius sets the shadow, so one class serves every
     * crew variant.
     */
    public TruckCrewRenderer(EntityRendererProvider.Context context, String name, float shadowRadius) {
        super(context, new TruckCrewGeoModel<>(name));
        this.f_114477_ = shadowRadius;
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // The texture is taken from the model rather than set here.
        return getGeoModel().getTextureResource(entity);
    }

    /** Bez przewracania się po śmierci. */
    @Override
    protected float getDeathMaxRotation(T animatable) {
        return 0;
    }
}
