/*
 * Draws the corgi entity with the model above and a collar layer, choosing a texture from the
 * entity's coat. One texture location per coat is built once when the class loads and looked up on
 * each frame.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.RecyclerCorgiEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RecyclerCorgiRenderer extends MobRenderer<RecyclerCorgiEntity, RecyclerCorgiModel> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("melnevo", "recycler_corgi"), "main");

    /**
     * Each coat maps to a texture named after its id() in the recycler_corgi entity texture
     * folder.
     */
    private static final Map<RecyclerCorgiEntity.Coat, ResourceLocation> TEXTURES =
            new EnumMap<>(RecyclerCorgiEntity.Coat.class);

    static {
        for (RecyclerCorgiEntity.Coat coat : RecyclerCorgiEntity.Coat.values()) {
            TEXTURES.put(coat, new ResourceLocation("melnevo",
                    "textures/entity/recycler_corgi/" + coat.id() + ".png"));
        }
    }

    public RecyclerCorgiRenderer(EntityRendererProvider.Context context) {
        // The model is baked from LAYER, and the 0.4 argument is the shadow radius.
        super(context, new RecyclerCorgiModel(context.m_174023_(LAYER)), 0.4f);
        this.m_115326_(new RecyclerCorgiCollarLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(RecyclerCorgiEntity entity) {
        // A coat with no entry, such as a null coat, falls back to the RED_WHITE texture.
        return TEXTURES.getOrDefault(entity.getCoat(), TEXTURES.get(RecyclerCorgiEntity.Coat.RED_WHITE));
    }
}
