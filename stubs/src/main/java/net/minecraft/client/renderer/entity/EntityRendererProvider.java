// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: only what this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.EntityRenderersEvent;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        /** Bakes a layer registered through RegisterLayerDefinitions; vanilla layers bake to an empty part. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            var supplier = EntityRenderersEvent.RegisterLayerDefinitions.LAYERS.get(layer);
            if (supplier != null) {
                LayerDefinition definition = supplier.get();
                return definition.m_171564_();
            }
            // Minecraft bakes the full vanilla model; here any minecraft layer gives a childless
            // part, so asking it for a child throws.
            if ("minecraft".equals(layer.model().m_135827_())) {
                return new ModelPart(java.util.Map.of());
            }
            throw new IllegalArgumentException("No model for layer " + layer);
        }

        public ItemRenderer m_174025_() {
            return Minecraft.m_91087_().m_91291_();
        }
    }
}
