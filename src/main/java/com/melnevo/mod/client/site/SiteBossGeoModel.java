/*
 * Maps each SiteBoss to its GeckoLib geometry, texture and animation resources, so one GeoModel
 * class serves every boss entity. Each getter looks up the entity's boss() in EnumMaps that are
 * filled once when the class loads.
 */
package com.melnevo.mod.client.site;

import com.melnevo.mod.entity.site.SiteBossEntity;
import com.melnevo.mod.worldgen.structures.SiteBoss;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SiteBossGeoModel extends GeoModel<SiteBossEntity> {
    /**
     * These maps are keyed by enum constant. A boss() of null makes EnumMap.get return null rather
     * than throw.
     */
    private static final Map<SiteBoss, ResourceLocation> MODELS = new EnumMap<>(SiteBoss.class);
    private static final Map<SiteBoss, ResourceLocation> TEXTURES = new EnumMap<>(SiteBoss.class);
    private static final Map<SiteBoss, ResourceLocation> ANIMATIONS = new EnumMap<>(SiteBoss.class);

    static {
        // Every SiteBoss constant gets all three paths under the "melnevo" namespace, so lookups
        // never miss for a non-null boss. For example, id "x" gives geo/x.geo.json.
        for (SiteBoss boss : SiteBoss.values()) {
            MODELS.put(boss, new ResourceLocation("melnevo", "geo/" + boss.id() + ".geo.json"));
            TEXTURES.put(boss, new ResourceLocation("melnevo", "textures/entity/" + boss.id() + ".png"));
            ANIMATIONS.put(boss, new ResourceLocation("melnevo", "animations/" + boss.id() + ".animation.json"));
        }
    }

    @Override
    public ResourceLocation getModelResource(SiteBossEntity animatable) {
        // Paths are resolved per call from the entity, so a single model instance serves entities
        // of different bosses.
        return MODELS.get(animatable.boss());
    }

    @Override
    public ResourceLocation getTextureResource(SiteBossEntity animatable) {
        return TEXTURES.get(animatable.boss());
    }

    @Override
    public ResourceLocation getAnimationResource(SiteBossEntity animatable) {
        return ANIMATIONS.get(animatable.boss());
    }
}
