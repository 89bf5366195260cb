/*
 * Builds and animates a six-part golem model. createBodyLayer defines the cubes on a 256×256
 * texture, and the constructor fetches the six top-level parts by the same names. m_6973_ then
 * sets their rotations each frame from walk, look, age and attack values, and m_7695_ draws them.
 * Child cubes (rim, visor, vest, backpack, pouch) have no fields and move with their parents.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.GarbageGolemEntity;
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

public class GarbageGolemModel extends EntityModel<GarbageGolemEntity> implements HeadedModel {

    private final ModelPart head;   // Can (bin lid) — pivot at y=−22
    private final ModelPart torso;
    private final ModelPart armLeft;
    private final ModelPart armRight;
    private final ModelPart legLeft;
    private final ModelPart legRight;

    public GarbageGolemModel(ModelPart root) {
        // Each string must equal a part name given in createBodyLayer, so a rename has to be made
        // in both places.
        head     = root.m_171324_("head");
        torso    = root.m_171324_("torso");
        armLeft  = root.m_171324_("arm_left");
        armRight = root.m_171324_("arm_right");
        legLeft  = root.m_171324_("leg_left");
        legRight = root.m_171324_("leg_right");
    }

    // ─── Layer definition ──────────────────────────────────────────────────

    public static LayerDefinition createBodyLayer() {
        // Model y grows downward. The head barrel spans y −34 to −22 above a torso running from
        // −22 to 4. The rim sits on the barrel's top edge, 2 units wider on each side. The visor
        // stands 1 unit proud of the barrel front, and the vest and backpack lie flush against the
        // torso's front and back faces.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Head — bin can (pivot y=−22, top surface at y=−34)
        PartDefinition head = root.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-8f, -12f, -8f, 16, 12, 16),    // barrel (16 wide, 12 tall)
                PartPose.m_171419_(0f, -22f, 0f));

        // Metal rim around can mouth
        head.m_171599_("hat",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32)
                        .m_171481_(-10f, -15f, -10f, 20, 3, 20),
                PartPose.f_171404_);

        // Dark visor across the can face
        head.m_171599_("visor",
                CubeListBuilder.m_171558_()
                        .m_171514_(86, 48)
                        .m_171481_(-7f, -9f, -9f, 14, 4, 1),
                PartPose.f_171404_);

        // Torso — 22×26×13 box at the root origin
        PartDefinition torso = root.m_171599_("torso",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 60)
                        .m_171481_(-11f, -22f, -6.5f, 22, 26, 13),
                PartPose.f_171404_);

        // Recycling vest overlay on torso front
        torso.m_171599_("vest",
                CubeListBuilder.m_171558_()
                        .m_171514_(80, 0)
                        .m_171481_(-11.5f, -20f, -7.5f, 23, 17, 1),
                PartPose.f_171404_);

        // Back pack
        torso.m_171599_("backpack",
                CubeListBuilder.m_171558_()
                        .m_171514_(80, 20)
                        .m_171481_(-8f, -19f, 6.5f, 16, 18, 7),
                PartPose.f_171404_);

        // Arms — 7 wide, 28 tall — hang from y=−20
        root.m_171599_("arm_right",
                CubeListBuilder.m_171558_()
                        .m_171514_(128, 0)
                        .m_171481_(-3.5f, -2f, -4f, 7, 28, 8),
                PartPose.m_171419_(-14f, -20f, 0f));

        // Arms pivot 14 units off centre at y=−20, and each box starts 2 units above its pivot.
        // Each arm therefore covers x 10.5 to 17.5 from centre and y −22 to 6, overlapping the
        // torso's 11-unit half-width by 0.5.
        PartDefinition armLeft = root.m_171599_("arm_left",
                CubeListBuilder.m_171558_()
                        .m_171514_(128, 40)
                        .m_171481_(-3.5f, -2f, -4f, 7, 28, 8),
                PartPose.m_171419_(14f, -20f, 0f));

        // Recycling pouch on left arm
        armLeft.m_171599_("pouch",
                CubeListBuilder.m_171558_()
                        .m_171514_(180, 70)
                        .m_171481_(-3f, 14f, -6.5f, 6, 7, 3),
                PartPose.f_171404_);

        // Legs — 10 wide, 20 tall — pivot y=4
        root.m_171599_("leg_right",
                CubeListBuilder.m_171558_()
                        .m_171514_(160, 0)
                        .m_171481_(-5f, 0f, -5f, 10, 20, 10),
                PartPose.m_171419_(-5.5f, 4f, 0f));

        // Leg pivots at y=4 sit at the torso's bottom edge (−22 + 26), and the boxes reach down to
        // y=24. Each leg spans x 0.5 to 10.5 on its side, leaving a one-unit gap between the legs.
        root.m_171599_("leg_left",
                CubeListBuilder.m_171558_()
                        .m_171514_(160, 34)
                        .m_171481_(-5f, 0f, -5f, 10, 20, 10),
                PartPose.m_171419_(5.5f, 4f, 0f));

        // The UV offsets above assume this 256×256 sheet; offsets such as (180, 70) would fall
        // outside a smaller one.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }

    // ─── Animation ────────────────────────────────────────────────────────

    @Override
    public void m_6973_(GarbageGolemEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {

        // Head follows the look direction (degrees to radians)
        head.f_104204_ = netHeadYaw * 0.017453292F;
        head.f_104203_ = headPitch * 0.017453292F;

        // Walking: legs and arms swing opposite to each other
        float canSwing   = 0.55F * limbSwingAmount;
        // traversalT runs between 1 and −1 over every 12 units of limbSwing. The pitches below are
        // multiplied by limbSwingAmount, so a standing golem (amount 0) keeps zero pitch.
        float traversalT = triangleWave(limbSwing, 12F);

        // At traversalT=1 and amount 1.0, the right leg pitches −1.1 rad and the left +1.1. Each
        // arm takes the sign opposite to the leg on its own side, at 1.0 rad.
        legRight.f_104203_ = -1.1F * traversalT * limbSwingAmount;
        legLeft.f_104203_  =  1.1F * traversalT * limbSwingAmount;
        armRight.f_104203_ =  1.0F * traversalT * limbSwingAmount;
        armLeft.f_104203_  = -1.0F * traversalT * limbSwingAmount;

        // Slow lumbering sway — very subtle Z-rotation over time
        torso.f_104205_ = Mth.m_14089_(ageInTicks * 0.06F) * 0.02F;

        // Arm sway inward/outward like grabbing items
        armRight.f_104205_ =  canSwing * 0.1F;
        // 0.55 × 0.1 gives at most 0.055 rad of roll at amount 1.0, mirrored between the two arms.
        armLeft.f_104205_  = -canSwing * 0.1F;

        // Attack animation: slam arms forward
        int attackTick = entity.m_28874_();
        // This runs after the walk code, so while attackTick is positive it replaces the arm
        // pitch; the roll set above stays.
        if (attackTick > 0) {
            // Triangle wave for smooth slam
            float slam = 1.0F - Math.abs(10 - 2 * attackTick) / 10.0F;
            // Worked values for ticks 1–10: tick 1 gives slam 0.2 and pitch −1.7, tick 5 gives
            // slam 1 and pitch −0.5, and tick 10 gives slam 0 and pitch −2.0. The arms rise
            // towards tick 5 and fall back after it.
            armRight.f_104203_ = -2.0F + 1.5F * slam;
            armLeft.f_104203_  = -2.0F + 1.5F * slam;
        }
    }

    /**
     * With period 12: t=0 gives 1, t=3 gives 0, t=6 gives -1, t=9 gives 0. This holds for t ≥ 0
     * only. Java's % keeps the sign, so negative t returns values beyond -1.
     */
    private static float triangleWave(float t, float period) {
        return (Math.abs(t % period - period * 0.5F) - period * 0.25F)
                / (period * 0.25F);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer,
                        int packedLight, int packedOverlay,
                        float r, float g, float b, float a) {
        // Only the six top-level parts are called here; their child cubes render through them.
        head.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        torso.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        armRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        armLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        legRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        legLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    @Override
    public ModelPart m_5585_() {
        // Exposes the head part, including its rim and visor children, through HeadedModel.
        return head;
    }
}
