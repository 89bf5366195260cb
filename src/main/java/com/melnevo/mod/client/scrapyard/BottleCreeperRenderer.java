/*
 * Renders the bottle creeper with the model baked from LAYER, a 0.5 shadow and one fixed texture.
 * It adds two cues driven by the entity's priming progress: a pulsing swell in the scale step and
 * an alternating white overlay.
 */
package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.BottleCreeperEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class BottleCreeperRenderer extends MobRenderer<BottleCreeperEntity, BottleCreeperModel> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("melnevo", "bottle_creeper"), "main");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("melnevo", "textures/entity/bottle_creeper.png");

    public BottleCreeperRenderer(EntityRendererProvider.Context context) {
        super(context, new BottleCreeperModel(context.m_174023_(LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(BottleCreeperEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(BottleCreeperEntity entity, PoseStack pose, float partialTick) {
        // Scales compose: a fragment is first shrunk to 0.55, and any swell multiplies on top of
        // that.
        if (entity.isFragment()) {
            // Fragmenty rysowane sa pomniejszone.
            pose.m_85841_(0.55F, 0.55F, 0.55F);
        }
        float prime = entity.getPrimeProgress();
        if (prime <= 0.0F) {
            return;
        }
        // Narastajace pulsowanie: coraz szybsze i silniejsze tuz przed eksplozja.
        float pulse = Mth.m_14031_(prime * prime * 44.0F) * 0.5F + 0.5F;
        // At the peak (prime 1, pulse 1) swell is 1.32 wide and deep but only 1.176 tall. The
        // sine's phase grows with prime squared, so the pulses quicken near the end.
        float swell = 1.0F + pulse * prime * 0.32F;
        pose.m_85841_(swell, 1.0F + (swell - 1.0F) * 0.55F, swell);
    }

    @Override
    protected float m_6931_(BottleCreeperEntity entity, float partialTick) {
        float prime = entity.getPrimeProgress();
        if (prime <= 0.0F) {
            return 0.0F;
        }
        // "Miganie" bialym flashem nakladanym na teksture — sygnal zblizajacej
        // sie eksplozji.
        int flash = (int) (prime * 12.0F);
        // Progress is cut into twelve bands that alternate off and on. Prime 0.2 falls in band 2
        // and shows nothing, while prime 0.6 falls in band 7 and shows 0.6. In early bands the
        // overlay is held at no less than 0.35.
        return flash % 2 == 0 ? 0.0F : Mth.m_14036_(prime, 0.35F, 1.0F);
    }
}
