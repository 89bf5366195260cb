/*
 * Builds and animates a blocky humanoid for the bottle creeper. A torso box pivoted 16 px up
 * carries a front plate, two tilted shards and a head with a neck and cap, while both arms and
 * both legs hang from the root. The animation callback first sets the look direction, a walk cycle
 * and an idle arm sway. It then resets the torso and, only while the entity reports priming
 * progress above zero, layers a crouch and a shake scaled by that progress on top. Rendering draws
 * the torso and the four limbs, and every other part rides along as a torso child.
 */
package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.BottleCreeperEntity;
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

public class BottleCreeperModel extends EntityModel<BottleCreeperEntity> implements HeadedModel {

    private final ModelPart torso;
    private final ModelPart head;
    private final ModelPart armLeft;
    private final ModelPart armRight;
    private final ModelPart legLeft;
    private final ModelPart legRight;

    /**
     * The head is fetched from the torso, not the root, because createBodyLayer attaches it there;
     * it therefore inherits the torso's lean and drop while priming, whereas the limbs, being root
     * children, do not.
     */
    public BottleCreeperModel(ModelPart root) {
        this.torso = root.m_171324_("torso");
        this.head = torso.m_171324_("head");
        this.armLeft = root.m_171324_("arm_left");
        this.armRight = root.m_171324_("arm_right");
        this.legLeft = root.m_171324_("leg_left");
        this.legRight = root.m_171324_("leg_right");
    }

    /**
     * Box offsets are relative to each part's pivot, so the torso spans y 6 to 16 in model space
     * and the head pivot at -10 sits on its top face. Child names must match the lookups in the
     * constructor, or those lookups will not find them.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Tulowie ("butelka"), osadzone na wysokosci 16 px.
        PartDefinition torso = root.m_171599_("torso", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-5.0F, -10.0F, -3.5F, 10.0F, 10.0F, 7.0F),
                PartPose.m_171419_(0.0F, 16.0F, 0.0F));

        // The front plate, shards, neck and cap have no fields; they are drawn and moved only
        // through their parents.
        torso.m_171599_("front", CubeListBuilder.m_171558_()
                        .m_171514_(0, 17).m_171481_(-4.5F, -9.0F, -4.5F, 9.0F, 8.0F, 1.0F),
                PartPose.f_171404_);

        // Odlamki sterczace z gornych rogow tulowia.
        torso.m_171599_("shard_right", CubeListBuilder.m_171558_()
                        .m_171514_(44, 17).m_171481_(-1.0F, -3.0F, -1.0F, 2.0F, 3.0F, 2.0F),
                PartPose.m_171423_(-4.5F, -9.5F, 0.0F, 0.2F, 0.0F, -0.55F));
        torso.m_171599_("shard_left", CubeListBuilder.m_171558_()
                        .m_171514_(44, 22).m_171481_(-1.0F, -3.0F, -1.0F, 2.0F, 3.0F, 2.0F),
                PartPose.m_171423_(4.5F, -9.5F, 0.0F, -0.25F, 0.0F, 0.5F));

        PartDefinition head = torso.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(34, 0).m_171481_(-3.0F, -5.0F, -3.0F, 6.0F, 5.0F, 6.0F),
                PartPose.m_171419_(0.0F, -10.0F, 0.0F));

        head.m_171599_("neck", CubeListBuilder.m_171558_()
                        .m_171514_(34, 11).m_171481_(-1.5F, -7.0F, -1.5F, 3.0F, 2.0F, 3.0F),
                PartPose.f_171404_);
        head.m_171599_("cap", CubeListBuilder.m_171558_()
                        .m_171514_(46, 11).m_171481_(-2.0F, -8.0F, -2.0F, 4.0F, 1.0F, 4.0F),
                PartPose.f_171404_);

        root.m_171599_("arm_right", CubeListBuilder.m_171558_()
                        .m_171514_(20, 17).m_171481_(-1.5F, -1.0F, -1.5F, 3.0F, 9.0F, 3.0F),
                PartPose.m_171419_(-6.0F, 7.0F, 0.0F));
        root.m_171599_("arm_left", CubeListBuilder.m_171558_()
                        .m_171514_(32, 17).m_171481_(-1.5F, -1.0F, -1.5F, 3.0F, 9.0F, 3.0F),
                PartPose.m_171419_(6.0F, 7.0F, 0.0F));

        // Legs pivot at y 16, the torso's rest height, so their 8 px boxes reach down to 24.
        root.m_171599_("leg_right", CubeListBuilder.m_171558_()
                        .m_171514_(0, 29).m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F),
                PartPose.m_171419_(-2.5F, 16.0F, 0.0F));
        root.m_171599_("leg_left", CubeListBuilder.m_171558_()
                        .m_171514_(16, 29).m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F),
                PartPose.m_171419_(2.5F, 16.0F, 0.0F));

        // The texture offsets above assume a 64 by 64 sheet, so changing the sheet size means
        // rechecking every offset.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(BottleCreeperEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // 0.017453292 is pi/180, which converts the incoming degrees to radians.
        this.head.f_104204_ = netHeadYaw * 0.017453292F;
        this.head.f_104203_ = headPitch * 0.017453292F;

        // Chod: nogi i rece wymachuja na przemian.
        this.legRight.f_104203_ = Mth.m_14089_(limbSwing * 0.66F) * 1.15F * limbSwingAmount;
        // Adding pi makes the left leg the mirror of the right: at limbSwing 0 and full swing
        // amount the right leg is at +1.15 rad and the left at -1.15. The arms use the opposite
        // pairing with amplitude 0.7.
        this.legLeft.f_104203_ = Mth.m_14089_(limbSwing * 0.66F + 3.1415927F) * 1.15F * limbSwingAmount;
        this.armRight.f_104203_ = Mth.m_14089_(limbSwing * 0.66F + 3.1415927F) * 0.7F * limbSwingAmount;
        this.armLeft.f_104203_ = Mth.m_14089_(limbSwing * 0.66F) * 0.7F * limbSwingAmount;
        // The idle sway runs on ageInTicks, so it continues while the mob stands still; the two
        // arms tilt mirror-wise between 0.07 and 0.17 rad away from zero.
        this.armRight.f_104205_ = 0.12F + Mth.m_14089_(ageInTicks * 0.07F) * 0.05F;
        this.armLeft.f_104205_ = -0.12F - Mth.m_14089_(ageInTicks * 0.07F) * 0.05F;

        // Resetuj pozycje tulowia do spoczynkowej.
        this.torso.f_104203_ = 0.0F;
        // Parts keep their values between frames, so without this reset the torso would stay
        // crouched after priming drops back to zero.
        this.torso.f_104201_ = 16.0F;

        // At zero or below, the walk pose set above is final.
        float prime = entity.getPrimeProgress();
        if (prime <= 0.0F) {
            return;
        }
        // Szybkie "trzesienie", rosnace razem z postepem.
        float judder = Mth.m_14031_(ageInTicks * (6.0F + prime * 22.0F)) * prime;
        // Example at prime 0.5: the lean is -0.225 rad plus up to ±0.025 of shake, and the torso
        // drops to 15.3. The shake's rate rises from 6 to 28 as prime goes from 0 to 1.
        this.torso.f_104203_ = -0.45F * prime + judder * 0.05F;
        this.torso.f_104201_ = 16.0F - prime * 1.4F;
        // The head and limb offsets are subtracted from or added to the walk values already set,
        // so walking and priming combine.
        this.head.f_104203_ -= 0.5F * prime;
        this.head.f_104205_ = judder * 0.09F;
        this.armRight.f_104203_ -= 1.2F * prime;
        this.armLeft.f_104203_ -= 1.2F * prime;
        this.armRight.f_104205_ -= 0.5F * prime;
        this.armLeft.f_104205_ += 0.5F * prime;
        this.legRight.f_104203_ -= 0.25F * prime;
        this.legLeft.f_104203_ -= 0.25F * prime;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float r, float g, float b, float a) {
        // The head, front plate, shards, neck and cap are not rendered separately, because drawing
        // the torso draws its children.
        torso.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        armRight.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        armLeft.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        legRight.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        legLeft.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    /**
     * Returns the head part for HeadedModel callers.
     */
    @Override
    public ModelPart m_5585_() {
        return head;
    }
}
