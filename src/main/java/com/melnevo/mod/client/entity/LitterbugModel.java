/*
 * Builds and animates a six-part mob model. createBodyLayer registers named cubes under one root,
 * and the constructor takes those parts back by the same names. m_6973_ sets rotations from look
 * and walk inputs on each call, and m_7695_ draws every part with the shared pose, buffer, light,
 * overlay and color. The name strings must stay identical in both places.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.LitterbugEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class LitterbugModel extends EntityModel<LitterbugEntity> {
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart armLeft;
    private final ModelPart armRight;
    private final ModelPart legLeft;
    private final ModelPart legRight;

    /**
     * Each string must match a name registered in createBodyLayer.
     */
    public LitterbugModel(ModelPart root) {
        this.head     = root.m_171324_("head");
        this.body     = root.m_171324_("body");
        this.armLeft  = root.m_171324_("arm_left");
        this.armRight = root.m_171324_("arm_right");
        this.legLeft  = root.m_171324_("leg_left");
        this.legRight = root.m_171324_("leg_right");
    }

    public static LayerDefinition createBodyLayer() {
        // Every part is added directly to root rather than nested, so rotating one part never
        // moves another.
        MeshDefinition mesh = new MeshDefinition();
        // Head and body share the pivot (0,16,0): the head cube spans y -6 to 0 above it and the
        // body 0 to 7 below it. Arms pivot at x ±4 with cubes from -1 to 1, so they span x 3 to 5,
        // just outside the body's -3 to 3. Legs pivot at ±1.8 and are 3 wide, so they span 0.3 to
        // 3.3 on each side.
        PartDefinition root = mesh.m_171576_();

        // Head: 6×6×6 — UV starts at (0,0)
        root.m_171599_("head",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3, -6, -3, 6, 6, 6),
                PartPose.m_171419_(0, 16, 0));

        // Body: 6×7×4 — UV starts at (24,0)
        root.m_171599_("body",
                CubeListBuilder.m_171558_().m_171514_(24, 0).m_171481_(-3, 0, -2, 6, 7, 4),
                PartPose.m_171419_(0, 16, 0));

        // Arm Left: 2×7×3 — UV starts at (0,13)
        root.m_171599_("arm_left",
                CubeListBuilder.m_171558_().m_171514_(0, 13).m_171481_(-1, -1, -1.5f, 2, 7, 3),
                PartPose.m_171419_(4, 17, 0));

        // Arm Right: 2×7×3 — UV starts at (10,13)
        root.m_171599_("arm_right",
                CubeListBuilder.m_171558_().m_171514_(10, 13).m_171481_(-1, -1, -1.5f, 2, 7, 3),
                PartPose.m_171419_(-4, 17, 0));

        // Leg Left: 3×5×3 — UV starts at (20,13)
        root.m_171599_("leg_left",
                CubeListBuilder.m_171558_().m_171514_(20, 13).m_171481_(-1.5f, 0, -1.5f, 3, 5, 3),
                PartPose.m_171419_(1.8f, 19, 0));

        // Leg Right: 3×5×3 — UV starts at (32,13)
        root.m_171599_("leg_right",
                CubeListBuilder.m_171558_().m_171514_(32, 13).m_171481_(-1.5f, 0, -1.5f, 3, 5, 3),
                PartPose.m_171419_(-1.8f, 19, 0));

        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(LitterbugEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Both head angles use the same factor, so a netHeadYaw of 90 becomes about 1.571, and 0
        // stays 0.
        this.head.f_104204_  = netHeadYaw * 0.017453292f;
        this.head.f_104203_  = headPitch  * 0.017453292f;

        // limbSwingAmount scales the whole swing, so with an amount of 0 all four limbs get 0.
        float swing = Mth.m_14089_(limbSwing * 0.6662f) * 1.4f * limbSwingAmount;

        // The legs get opposite signs, and each arm moves against the leg on its side at 0.8 of
        // the amplitude. For a swing of 0.5 the legs get 0.5 and -0.5 and the arms get -0.4 and
        // 0.4.
        this.legLeft.f_104203_  =  swing;
        this.legRight.f_104203_ = -swing;
        this.armLeft.f_104203_  = -swing * 0.8f;
        this.armRight.f_104203_ =  swing * 0.8f;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float r, float g, float b, float a) {
        // A part left out of this list would still be posed but would never appear.
        head.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        body.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        armLeft.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        armRight.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        legLeft.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        legRight.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
    }
}
