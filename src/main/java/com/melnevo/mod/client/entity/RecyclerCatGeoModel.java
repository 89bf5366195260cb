/*
 * Supplies GeckoLib with the recycler cat's geometry, animation and texture. Geometry and
 * animation are shared by all cats, while the texture follows getCoat. The static block fills an
 * EnumMap with one texture path per Coat constant, built from coat.id(), before any lookup can
 * run.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.RecyclerCatEntity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RecyclerCatGeoModel extends GeoModel<RecyclerCatEntity> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("melnevo", "geo/recycler_cat.geo.json");

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("melnevo", "animations/recycler_cat.animation.json");

    private static final Map<RecyclerCatEntity.Coat, ResourceLocation> TEXTURES;

    static {
        EnumMap<RecyclerCatEntity.Coat, ResourceLocation> map =
                new EnumMap<>(RecyclerCatEntity.Coat.class);
        for (RecyclerCatEntity.Coat coat : RecyclerCatEntity.Coat.values()) {
            map.put(coat, new ResourceLocation("melnevo",
                    "textures/entity/recycler_cat/" + coat.id() + ".png"));
        }
        // The table is wrapped as unmodifiable so it cannot change after class initialisation.
        TEXTURES = Collections.unmodifiableMap(map);
    }

    @Override
    public ResourceLocation getModelResource(RecyclerCatEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(RecyclerCatEntity animatable) {
        // The lookup uses the cat's current coat, so a coat change shows on the next render. A
        // null coat matches no key and yields null.
        return TEXTURES.get(animatable.getCoat());
    }

    @Override
    public ResourceLocation getAnimationResource(RecyclerCatEntity animatable) {
        return ANIMATION;
    }
}
