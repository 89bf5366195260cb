package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.ScrapRatEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Narrow elongated rat: the body and head run along the Z axis (body long in Z, head small), feet
 * sit low so the legs read as short and the body stays close to the floor.
 *
 * <p>Emergence is animated by sinking the mesh down and lifting it back up (tracked via
 * {@link #emergeSink}, applied in {@link #m_7695_}).
 */
public class ScrapRatModel extends EntityModel<ScrapRatEntity> implements HeadedModel {

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tailA;
    private final ModelPart tailB;
    private final ModelPart legFrontRight;
    private final ModelPart legFrontLeft;
    private final ModelPart legBackRight;
    private final ModelPart legBackLeft;

    /** Mesh-space downward sink while the rat is still burrowed in (0 once fully up). */
    private float emergeSink;

    /**
     * Part names and parent links must match createBodyLayer. Head and tail hang off body so they
     * follow its bob and pitch. Legs sit on root so they stay planted.
     */
    public ScrapRatModel(ModelPart root) {
        this.body = root.m_171324_("body");
        this.head = body.m_171324_("head");
        this.tailA = body.m_171324_("tail_a");
        this.tailB = tailA.m_171324_("tail_b");
        this.legFrontRight = root.m_171324_("leg_front_right");
        this.legFrontLeft = root.m_171324_("leg_front_left");
        this.legBackRight = root.m_171324_("leg_back_right");
        this.legBackLeft = root.m_171324_("leg_back_left");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Main body, long and narrow along Z.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-3.0f, -2.5f, -6.0f, 6.0f, 5.0f, 12.0f), PartPose.m_171419_(0.0f, 20.5f, 0.0f));

        // Thin plate on the body's top face.
        body.m_171599_("plate", CubeListBuilder.m_171558_()
                .m_171514_(36, 0).m_171481_(-3.0f, -3.2f, -3.0f, 6.0f, 1.0f, 6.0f), PartPose.f_171404_);

        // Head with snout and ears.
        PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(36, 8).m_171481_(-2.5f, -2.5f, -5.0f, 5.0f, 5.0f, 5.0f), PartPose.m_171419_(0.0f, -0.5f, -6.0f));
        head.m_171599_("snout", CubeListBuilder.m_171558_()
                .m_171514_(0, 18).m_171481_(-1.5f, -0.5f, -8.0f, 3.0f, 3.0f, 3.0f), PartPose.f_171404_);
        // Ears splay outward off the upper sides of the head.
        head.m_171599_("ear_right", CubeListBuilder.m_171558_()
                .m_171514_(12, 18).m_171481_(-3.0f, -3.0f, 0.0f, 3.0f, 3.0f, 1.0f),
                PartPose.m_171423_(-1.6f, -2.2f, -2.6f, 0.0f, -0.42f, -0.22f));
        head.m_171599_("ear_left", CubeListBuilder.m_171558_()
                .m_171514_(20, 18).m_171481_(0.0f, -3.0f, 0.0f, 3.0f, 3.0f, 1.0f),
                PartPose.m_171423_(1.6f, -2.2f, -2.6f, 0.0f, 0.42f, 0.22f));

        // Two-segment tail trailing off the back.
        PartDefinition tailA = body.m_171599_("tail_a", CubeListBuilder.m_171558_()
                .m_171514_(28, 18).m_171481_(-1.0f, -1.0f, 0.0f, 2.0f, 2.0f, 6.0f),
                PartPose.m_171423_(0.0f, -1.0f, 6.0f, -0.28f, 0.0f, 0.0f));
        tailA.m_171599_("tail_b", CubeListBuilder.m_171558_()
                .m_171514_(44, 18).m_171481_(-1.0f, -1.0f, 0.0f, 2.0f, 2.0f, 5.0f), PartPose.m_171423_(0.0f, 0.0f, 5.6f, 0.34f, 0.0f, 0.0f));

        // Four legs at the body's four corners, hanging straight down.
        root.m_171599_("leg_front_right", CubeListBuilder.m_171558_().m_171514_(0, 26).m_171481_(-1.0f, 0.0f, -1.0f, 2.0f, 3.0f, 2.0f), PartPose.m_171419_(-2.2f, 21.0f, -4.2f));
        root.m_171599_("leg_front_left", CubeListBuilder.m_171558_().m_171514_(8, 26).m_171481_(-1.0f, 0.0f, -1.0f, 2.0f, 3.0f, 2.0f), PartPose.m_171419_(2.2f, 21.0f, -4.2f));
        root.m_171599_("leg_back_right", CubeListBuilder.m_171558_().m_171514_(16, 26).m_171481_(-1.0f, 0.0f, -1.0f, 2.0f, 3.0f, 2.0f), PartPose.m_171419_(-2.4f, 21.0f, 4.2f));
        root.m_171599_("leg_back_left", CubeListBuilder.m_171558_().m_171514_(24, 26).m_171481_(-1.0f, 0.0f, -1.0f, 2.0f, 3.0f, 2.0f), PartPose.m_171419_(2.4f, 21.0f, 4.2f));

        // 64x32 must match the texture size, or every UV offset above samples the wrong pixels.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(ScrapRatEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float emerge = entity.getEmergeProgress();

        // Head look (degrees to radians).
        head.f_104204_ = netHeadYaw * 0.017453292f;
        head.f_104203_ = headPitch * 0.017453292f;

        // Clamped so any limbSwingAmount of 0.625 (1/1.6) or more gives a full stride. Larger
        // values cannot overswing the legs.
        float amp = Math.min(1.0f, limbSwingAmount * 1.6f);
        float cycle = limbSwing * 1.9f;
        // Diagonal leg pairs, each back leg slightly out of phase with its front partner.
        legFrontRight.f_104203_ = Mth.m_14089_(cycle) * 1.35f * amp;
        // A π/4 offset makes each back leg lag its diagonal front partner by 45°. The other
        // diagonal pair runs π out of phase.
        legBackLeft.f_104203_ = Mth.m_14089_(cycle + 0.7853982f) * 1.35f * amp;
        legFrontLeft.f_104203_ = Mth.m_14089_(cycle + 3.1415927f) * 1.35f * amp;
        legBackRight.f_104203_ = Mth.m_14089_(cycle + 3.1415927f + 0.7853982f) * 1.35f * amp;

        // Light trot bob + steady tail wag.
        body.f_104201_ = 20.5f - Mth.m_14089_(cycle * 2.0f) * 0.35f * amp;
        body.f_104203_ = Mth.m_14089_(cycle * 2.0f) * 0.06f * amp;
        float t = ageInTicks * 0.14f;
        tailA.f_104204_ = Mth.m_14031_(t) * 0.22f + Mth.m_14031_(cycle) * 0.3f * amp;
        // -0.28 is tail_a's rest droop, so the wobble centres on the authored pose.
        tailA.f_104203_ = -0.28f + Mth.m_14031_(t * 0.7f) * 0.1f;
        tailB.f_104204_ = Mth.m_14031_(t - 0.9f) * 0.35f + Mth.m_14031_(cycle - 0.8f) * 0.4f * amp;
        // Subtle idle head bob.
        head.f_104203_ += Mth.m_14031_(ageInTicks * 0.09f) * 0.12f * (1.0f - amp);

        // A fully emerged rat keeps the walk pose. Zeroing the sink lets rendering skip the
        // pose-stack push.
        if (emerge >= 1.0f) {
            emergeSink = 0.0f;
            return;
        }
        // Emerge: ease up (smoothstep) as progress rises; the sink is applied when rendering.
        float s = emerge * emerge * (3.0f - 2.0f * emerge);
        emergeSink = (1.0f - s) * 9.0f; // fully sunk = 9/16 block below the body origin
        // Hunker into the ground: body pitches, head tucks.
        body.f_104203_ = -0.55f * (1.0f - s);
        head.f_104203_ = -0.4f * (1.0f - s);
        // Scrabble: front paws paddle at the floor, back legs folded under.
        float paddle = Mth.m_14031_(ageInTicks * 1.1f) * 1.1f * (1.0f - s);
        legFrontRight.f_104203_ = -0.9f * (1.0f - s) + paddle;
        legFrontLeft.f_104203_ = -0.9f * (1.0f - s) - paddle;
        legBackRight.f_104203_ = 0.7f * (1.0f - s);
        legBackLeft.f_104203_ = 0.7f * (1.0f - s);
    }

    @Override
    public void m_7695_(PoseStack poses, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float alpha) {
        // The push/pop keeps the sink translation from leaking into anything drawn after the rat.
        if (emergeSink > 0.0f) {
            poses.m_85836_();
            // 16 model units make one block, so the full 9-unit sink lowers the mesh 0.5625
            // blocks.
            poses.m_252880_(0.0f, emergeSink / 16.0f, 0.0f);
            renderParts(poses, buffer, light, overlay, r, g, b, alpha);
            poses.m_85849_();
        } else {
            renderParts(poses, buffer, light, overlay, r, g, b, alpha);
        }
    }

    /**
     * Head, tail and plate are children of body and are drawn through it. Only the root-level
     * parts need explicit calls.
     */
    private void renderParts(PoseStack poses, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float alpha) {
        body.m_104306_(poses, buffer, light, overlay, r, g, b, alpha);
        legFrontRight.m_104306_(poses, buffer, light, overlay, r, g, b, alpha);
        legFrontLeft.m_104306_(poses, buffer, light, overlay, r, g, b, alpha);
        legBackRight.m_104306_(poses, buffer, light, overlay, r, g, b, alpha);
        legBackLeft.m_104306_(poses, buffer, light, overlay, r, g, b, alpha);
    }

    @Override
    public ModelPart m_5585_() {
        return head;
    }
}
