// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: only what this mod calls.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Holds the model and layers but draws neither, since render is not overridden; Minecraft renders
 * the model, then each layer.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    /** Stand-in: the layers added, in order. */
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    protected final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    protected void m_7523_(T entity, PoseStack pose, float bob, float bodyRot, float partialTick) {
    }

    protected void m_7546_(T entity, PoseStack pose, float partialTick) {
    }

    protected float m_6931_(T entity, float partialTick) {
        return 0.0F;
    }
}
