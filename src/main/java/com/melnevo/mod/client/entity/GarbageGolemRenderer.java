/*
 * Draws the garbage golem with a GarbageGolemModel baked from LAYER and picks a texture from the
 * entity's season. It also rolls the whole body side to side while the golem walks. m_5478_ falls
 * back to the plain texture when the entity reports no season, and m_7523_ applies the standard
 * rotations before adding its own tilt.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.GarbageGolemEntity;
import com.melnevo.mod.event.SeasonalBossEvent;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class GarbageGolemRenderer extends MobRenderer<GarbageGolemEntity, GarbageGolemModel> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("melnevo", "garbage_golem"), "main");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/entity/garbage_golem.png");

    private static final ResourceLocation TEXTURE_SPRING =
            new ResourceLocation("melnevo", "textures/entity/garbage_golem_spring.png");
    private static final ResourceLocation TEXTURE_SUMMER =
            new ResourceLocation("melnevo", "textures/entity/garbage_golem_summer.png");
    private static final ResourceLocation TEXTURE_AUTUMN =
            new ResourceLocation("melnevo", "textures/entity/garbage_golem_autumn.png");
    private static final ResourceLocation TEXTURE_WINTER =
            new ResourceLocation("melnevo", "textures/entity/garbage_golem_winter.png");

    public GarbageGolemRenderer(EntityRendererProvider.Context ctx) {
        // GarbageGolemModel's constructor expects the part names from createBodyLayer in the
        // definition baked under LAYER.
        super(ctx, new GarbageGolemModel(ctx.m_174023_(LAYER)), 1.1F); // shadow radius
    }

    @Override
    public ResourceLocation m_5478_(GarbageGolemEntity entity) {
        SeasonalBossEvent.Season season = entity.getSeason();
        // A null season selects the default texture; otherwise each of the four seasons maps to
        // its own file.
        if (season == null) return TEXTURE;
        return switch (season) {
            case SPRING -> TEXTURE_SPRING;
            case SUMMER -> TEXTURE_SUMMER;
            case AUTUMN -> TEXTURE_AUTUMN;
            case WINTER -> TEXTURE_WINTER;
        };
    }

    // ─── Can roll effect ──────────────────────────────────────────────────
    // The entire body tilts side-to-side like a rolling metal trash can
    @Override
    protected void m_7523_(GarbageGolemEntity entity, PoseStack poseStack,
                           float bob, float bodyRot, float partialTick) {
        // The standard body rotation is applied first, so the roll is added on top of it.
        super.m_7523_(entity, poseStack, bob, bodyRot, partialTick);

        // A golem whose walk value is under 0.01 gets no roll.
        if (entity.f_267362_.m_267731_() < 0.01) return;

        float period = 13.0F;
        float pos    = entity.f_267362_.m_267590_(partialTick) + 6.0F;
        // This uses the same triangle formula as GarbageGolemModel.triangleWave, but with period
        // 13 and a phase shift of 6. For walk position 0, pos is 6, so |6 − 6.5| − 3.25 = −2.75
        // and tilt ≈ −0.85.
        float tilt   = (Math.abs(pos % period - period * 0.5F) - period * 0.25F) / (period * 0.25F);

        // The tilt is scaled by 6.5 and by the interpolated walk value, so the roll fades out as
        // walking slows.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(6.5F * tilt * entity.f_267362_.m_267711_(partialTick)));
    }
}
