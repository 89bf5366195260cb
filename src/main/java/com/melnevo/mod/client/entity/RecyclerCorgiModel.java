/*
 * Builds, poses and draws a low, long-bodied quadruped model whose limbs, head, ears and two-part
 * tail hang off one root part. createBodyLayer defines the cube geometry and rest offsets; the
 * constructor looks those parts up by the same names. Each frame, the pose method first restores
 * every part to its rest transform, then picks one base pose (sleeping, sitting, lying or
 * standing), layers any current action on top, and adds tail wag and ear flicks. Sleeping returns
 * early and skips everything after it. The draw method shrinks the whole model for babies while
 * enlarging the head so it keeps a larger share of the body.
 */
package com.melnevo.mod.client.entity;

import com.melnevo.mod.entity.RecyclerCorgiEntity;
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

public class RecyclerCorgiModel extends EntityModel<RecyclerCorgiEntity> {

    /**
     * The baby head ends up at BABY_HEAD_SCALE of adult size, because the draw method divides it
     * by BABY_SCALE before the whole model is scaled.
     */
    private static final float BABY_SCALE = 0.62f;
    private static final float BABY_HEAD_SCALE = 0.85f;

    private static final float GROUND = 0f;
    private static final float BODY_DEPTH = 7f;

    /**
     * Rotations are in radians; the breath rates multiply ageInTicks inside a sine, so smaller
     * rates mean slower breathing.
     */
    private static final float SLEEP_CURL = 0.16f;
    private static final float SLEEP_LEAN = 0.14f;
    private static final float SLEEP_BREATH_RATE = 0.03f;
    private static final float REST_BREATH_RATE = 0.055f;
    /**
     * Number of action ticks over which an action eases fully in; blend reaches 1 at six ticks.
     */
    private static final float ACTION_BLEND = 6f;

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart chest;
    private final ModelPart rump;
    private final ModelPart head;
    private final ModelPart snout;
    private final ModelPart earLeft;
    private final ModelPart earRight;
    private final ModelPart tailBase;
    private final ModelPart tailTip;
    private final ModelPart legFrontLeft;
    private final ModelPart legFrontRight;
    private final ModelPart legBackLeft;
    private final ModelPart legBackRight;

    /**
     * Child names must match those given in createBodyLayer; chest, rump, tail, snout and ears are
     * nested under body or head, so they move with their parent.
     */
    public RecyclerCorgiModel(ModelPart part) {
        this.root = part.m_171324_("root");
        this.body = root.m_171324_("body");
        this.chest = body.m_171324_("chest");
        this.rump = body.m_171324_("rump");
        this.tailBase = body.m_171324_("tail_base");
        this.tailTip = tailBase.m_171324_("tail_tip");
        this.head = root.m_171324_("head");
        this.snout = head.m_171324_("snout");
        this.earLeft = head.m_171324_("ear_left");
        this.earRight = head.m_171324_("ear_right");
        this.legFrontLeft = root.m_171324_("leg_front_left");
        this.legFrontRight = root.m_171324_("leg_front_right");
        this.legBackLeft = root.m_171324_("leg_back_left");
        this.legBackRight = root.m_171324_("leg_back_right");
    }

    /**
     * Cubes start at GROUND (0) on their local y axis and extend by their height from the pivot,
     * and each PartPose offset places a pivot relative to its parent; root sits at y 24.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0f, 24f, 0f));

        PartDefinition body = root.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-3.5f, GROUND, -6.5f, 7f, 7f, 13f),
                PartPose.m_171419_(0f, -10f, 1f));

        body.m_171599_("chest",
                CubeListBuilder.m_171558_()
                        .m_171514_(20, 36)
                        .m_171481_(-4f, GROUND, 0f, 8f, 5f, 2f),
                PartPose.m_171419_(0f, 1f, -7.5f));

        body.m_171599_("rump",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 45)
                        .m_171481_(-4f, GROUND, 0f, 8f, 6f, 3f),
                PartPose.m_171419_(0f, 0.5f, 7.5f));

        // The -0.6 pitch here is the tail's resting lift, which resetPose also restores each
        // frame.
        PartDefinition tail = body.m_171599_("tail_base",
                CubeListBuilder.m_171558_()
                        .m_171514_(42, 7)
                        .m_171481_(-1.5f, GROUND, 0f, 3f, 3f, 4f),
                PartPose.m_171423_(0f, 0.5f, 9f, -0.6f, 0f, 0f));

        tail.m_171599_("tail_tip",
                CubeListBuilder.m_171558_()
                        .m_171514_(42, 16)
                        .m_171481_(-2f, -0.5f, 0f, 4f, 4f, 3f),
                PartPose.m_171419_(0f, 0f, 4f));

        PartDefinition head = root.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 22)
                        .m_171481_(-3.5f, GROUND, -6f, 7f, 6f, 6f),
                PartPose.m_171419_(0f, -13f, -5.5f));

        head.m_171599_("snout",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 22)
                        .m_171481_(-2f, GROUND, -3f, 4f, 3f, 3f),
                PartPose.m_171419_(0f, 2.5f, -6f));

        head.m_171599_("ear_left",
                CubeListBuilder.m_171558_()
                        .m_171514_(42, 0)
                        .m_171481_(-1f, -4f, -0.5f, 2f, 4f, 1f),
                PartPose.m_171419_(2.5f, 0f, -2f));

        head.m_171599_("ear_right",
                CubeListBuilder.m_171558_()
                        .m_171514_(50, 0)
                        .m_171481_(-1f, -4f, -0.5f, 2f, 4f, 1f),
                PartPose.m_171419_(-2.5f, 0f, -2f));

        // One builder is shared by both front legs; the back legs repeat the same box with a
        // different texture origin.
        CubeListBuilder leg = CubeListBuilder.m_171558_()
                .m_171514_(0, 36)
                .m_171481_(-1f, GROUND, -1f, 2f, 3f, 2f);
        root.m_171599_("leg_front_left", leg, PartPose.m_171419_(2.5f, -3f, -4f));
        root.m_171599_("leg_front_right", leg, PartPose.m_171419_(-2.5f, -3f, -4f));
        root.m_171599_("leg_back_left",
                CubeListBuilder.m_171558_()
                        .m_171514_(10, 36)
                        .m_171481_(-1f, GROUND, -1f, 2f, 3f, 2f),
                PartPose.m_171419_(2.5f, -3f, 5.5f));
        root.m_171599_("leg_back_right",
                CubeListBuilder.m_171558_()
                        .m_171514_(10, 36)
                        .m_171481_(-1f, GROUND, -1f, 2f, 3f, 2f),
                PartPose.m_171419_(-2.5f, -3f, 5.5f));

        // Texture offsets above assume a 64 by 64 texture.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Every part transform is rebuilt from rest on each call, so nothing from a previous frame or
     * a previously drawn entity carries over.
     */
    @Override
    public void m_6973_(RecyclerCorgiEntity corgi, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Must run first, because later steps and applyAction use += on offsets and rotations;
        // without it those would compound every frame.
        resetPose();
        // Converts degrees to radians (pi / 180).
        head.f_104204_ = netHeadYaw * 0.017453292f;
        head.f_104203_ = headPitch * 0.017453292f;
        // Idle breathing bob for standing; sitting, lying and sleeping overwrite body y with their
        // own values.
        float breathe = Mth.m_14031_(ageInTicks * 0.09f) * 0.02f;
        body.f_104201_ = -10f + breathe;

        // Sleep wins over every other state and skips actions, tail wag and ear flick, since
        // poseSleeping sets the tail itself.
        if (corgi.m_5803_()) {
            poseSleeping(ageInTicks);
            return;
        }
        if (corgi.m_21825_()) {
            poseSitting(ageInTicks, netHeadYaw);
        } else if (corgi.isLyingDown()) {
            poseLying(ageInTicks, netHeadYaw);
        } else {
            poseStanding(limbSwing, limbSwingAmount, ageInTicks);
        }

        // Runs after the base pose so actions blend from whatever pose was just set.
        applyAction(corgi, ageInTicks);

        // Wagging outranks lying, lying outranks moving (limbSwingAmount above 0.05), and idle is
        // the fallback.
        float wagSpeed;
        float wagAmount;
        if (corgi.isWagging()) {
            wagSpeed = 1.4f;
            wagAmount = 0.85f;
        } else if (corgi.isLyingDown()) {
            wagSpeed = 0.22f;
            wagAmount = 0.16f;
        } else if (limbSwingAmount > 0.05f) {
            wagSpeed = 0.6f;
            wagAmount = 0.34f;
        } else {
            wagSpeed = 0.35f;
            wagAmount = 0.22f;
        }
        tailBase.f_104204_ = Mth.m_14089_(ageInTicks * wagSpeed) * wagAmount;
        // The tip trails the base by 0.6 radians of phase at 70 percent amplitude, so the tail
        // bends as it swings.
        tailTip.f_104204_ = Mth.m_14089_(ageInTicks * wagSpeed - 0.6f) * wagAmount * 0.7f;

        // Only the top of the sine (above 0.96) triggers a flick; for example flick 0.98 gives t
        // 0.5, rolling the left ear by -0.225 and the right by 0.125.
        float flick = Mth.m_14031_(ageInTicks * 0.07f);
        if (flick > 0.96f) {
            float t = (flick - 0.96f) / 0.04f;
            earLeft.f_104205_ -= t * 0.45f;
            earRight.f_104205_ += t * 0.25f;
        }
    }

    /**
     * Layers the entity's current action over the base pose, scaled by how far it has eased in.
     */
    private void applyAction(RecyclerCorgiEntity corgi, float ageInTicks) {
        RecyclerCorgiEntity.Action action = corgi.getAction();
        if (action == RecyclerCorgiEntity.Action.NONE) return;
        // Ticks are divided by ACTION_BLEND and capped at 1, then smoothstepped; for example 3
        // ticks gives 0.5, which stays 0.5, and 2 ticks gives about 0.333, which becomes about
        // 0.259.
        float blend = Math.min(1f, corgi.getActionTicks() / ACTION_BLEND);
        blend = blend * blend * (3f - 2f * blend);

        // Lerped rotations move from the base pose toward a target as blend rises, while +=
        // offsets add a blend-scaled shift on top.
        switch (action) {
            case SNIFF: {
                head.f_104203_ = Mth.m_14179_(blend, head.f_104203_, 0.9f);
                head.f_104201_ += blend * 1.0f;
                earLeft.f_104203_ = Mth.m_14179_(blend, earLeft.f_104203_, 0.5f);
                earRight.f_104203_ = Mth.m_14179_(blend, earRight.f_104203_, 0.5f);
                break;
            }
            case GROOM_SELF: {
                float stroke = Mth.m_14031_(ageInTicks * 0.35f) * 0.12f;
                head.f_104203_ = Mth.m_14179_(blend, head.f_104203_, 1.25f + stroke);
                head.f_104204_ = Mth.m_14179_(blend, head.f_104204_, 0.45f);
                head.f_104205_ = Mth.m_14179_(blend, head.f_104205_, 0.22f);
                head.f_104201_ += blend * 2.2f;
                head.f_104202_ += blend * 1.4f;
                legFrontLeft.f_104203_ = Mth.m_14179_(blend, legFrontLeft.f_104203_, -0.85f + stroke);
                legFrontLeft.f_104205_ = Mth.m_14179_(blend, legFrontLeft.f_104205_, -0.3f);
                earLeft.f_104203_ = Mth.m_14179_(blend, earLeft.f_104203_, 0.35f);
                earRight.f_104203_ = Mth.m_14179_(blend, earRight.f_104203_, 0.35f);
                break;
            }
            case GROOM_OTHER: {
                float lick = Mth.m_14031_(ageInTicks * 0.3f);
                head.f_104203_ = Mth.m_14179_(blend, head.f_104203_, 0.55f + lick * 0.18f);
                head.f_104204_ = Mth.m_14179_(blend, head.f_104204_, 0f);
                head.f_104202_ -= blend * 1.6f;
                head.f_104201_ += blend * 0.8f;
                body.f_104203_ += blend * 0.10f;
                earLeft.f_104203_ = Mth.m_14179_(blend, earLeft.f_104203_, 0.28f);
                earRight.f_104203_ = Mth.m_14179_(blend, earRight.f_104203_, 0.28f);
                break;
            }
            case PAW_PLAY: {
                float pat = Mth.m_14031_(ageInTicks * 0.42f);
                // Maps the sine from -1..1 to 0..1 so the paw only rises and never swings
                // backward.
                float lift = pat * 0.5f + 0.5f;
                legFrontLeft.f_104203_ = Mth.m_14179_(blend, legFrontLeft.f_104203_, -1.05f * lift);
                legFrontLeft.f_104201_ -= blend * lift * 0.8f;
                body.f_104205_ += blend * lift * 0.06f;
                head.f_104203_ = Mth.m_14179_(blend, head.f_104203_, 0.35f * lift);
                head.f_104205_ += blend * lift * 0.10f;
                earLeft.f_104203_ = Mth.m_14179_(blend, earLeft.f_104203_, -0.12f);
                earRight.f_104203_ = Mth.m_14179_(blend, earRight.f_104203_, -0.12f);
                break;
            }
            // Rolls the whole model about 2.6 radians onto its side and back while lowering it by
            // up to 2.5; the leg and ear angles here are set outright instead of blended, so they
            // jump to the rolling pose.
            case ROLL_GRASS: {
                float roll = Mth.m_14031_(ageInTicks * 0.22f) * 0.35f;
                root.f_104205_ = blend * (2.6f + roll);
                root.f_104201_ = 24f - blend * 2.5f;
                legFrontLeft.f_104203_ = -1.9f + Mth.m_14031_(ageInTicks * 0.55f) * 0.35f;
                legFrontRight.f_104203_ = -1.9f + Mth.m_14031_(ageInTicks * 0.55f + 1.7f) * 0.35f;
                legBackLeft.f_104203_ = -1.7f + Mth.m_14031_(ageInTicks * 0.48f + 0.9f) * 0.3f;
                legBackRight.f_104203_ = -1.7f + Mth.m_14031_(ageInTicks * 0.48f + 2.6f) * 0.3f;
                head.f_104203_ = Mth.m_14179_(blend, head.f_104203_, -0.35f);
                earLeft.f_104203_ = 0.4f;
                earRight.f_104203_ = 0.4f;
                break;
            }
            default:
                break;
        }
    }

    /**
     * The front-left and back-right legs share one phase and the other pair is offset by pi,
     * giving a diagonal trot.
     */
    private void poseStanding(float limbSwing, float limbSwingAmount, float ageInTicks) {
        float swing = Mth.m_14089_(limbSwing * 1.05f) * 1.25f * limbSwingAmount;
        float offset = Mth.m_14089_(limbSwing * 1.05f + (float) Math.PI) * 1.25f * limbSwingAmount;
        legFrontLeft.f_104203_ = swing;
        legFrontRight.f_104203_ = offset;
        legBackLeft.f_104203_ = offset;
        legBackRight.f_104203_ = swing;
        // Above 0.6 swing amount, gallop ramps from 0 to 1; for example 0.8 gives gallop 0.5, so
        // the body pitches up to 0.11, root drops up to 0.4 and the tail lifts to -1.1.
        if (limbSwingAmount > 0.6f) {
            float gallop = (limbSwingAmount - 0.6f) / 0.4f;
            float bounce = Mth.m_14089_(limbSwing * 0.525f) * gallop;
            body.f_104203_ = bounce * 0.22f;
            root.f_104201_ = 24f - Math.abs(bounce) * 0.8f;
            head.f_104203_ -= bounce * 0.15f;
            tailBase.f_104203_ = -0.9f - gallop * 0.4f;
        }
    }

    /**
     * Tilts the body back and folds the hind legs forward under it; head yaw and pitch from the
     * caller are kept.
     */
    private void poseSitting(float ageInTicks, float netHeadYaw) {
        root.f_104201_ = 24f;
        body.f_104203_ = -0.35f;
        body.f_104201_ = -9f;
        body.f_104202_ = 3f;
        head.f_104201_ = -12.5f;
        head.f_104202_ = -6.5f;
        legFrontLeft.f_104203_ = 0f;
        legFrontRight.f_104203_ = 0f;
        legFrontLeft.f_104201_ = -3f;
        legFrontRight.f_104201_ = -3f;
        legBackLeft.f_104203_ = -1.45f;
        legBackRight.f_104203_ = -1.45f;
        legBackLeft.f_104201_ = -1.5f;
        legBackRight.f_104201_ = -1.5f;
        legBackLeft.f_104202_ = 6.5f;
        legBackRight.f_104202_ = 6.5f;
        tailBase.f_104203_ = 0.55f;
    }

    /**
     * Lowers the body to -7 with slow breathing that also scales the chest, and folds all four
     * legs nearly flat.
     */
    private void poseLying(float ageInTicks, float netHeadYaw) {
        root.f_104201_ = 24f;
        float breathe = Mth.m_14031_(ageInTicks * REST_BREATH_RATE);
        body.f_104201_ = -7f + breathe * 0.20f;
        body.f_104203_ = -0.06f;
        chest.f_233554_ = 1f + breathe * 0.045f;
        chest.f_233555_ = 1f + breathe * 0.03f;
        head.f_104201_ = -8.6f;
        head.f_104202_ = -6f;
        // An occasional sideways glance: sine 0.775 gives t 0.5, adding 0.21 yaw and lifting pitch
        // by 0.05.
        float glance = Mth.m_14031_(ageInTicks * 0.021f);
        if (glance > 0.55f) {
            float t = (glance - 0.55f) / 0.45f;
            head.f_104204_ += t * 0.42f;
            head.f_104203_ -= t * 0.10f;
        }
        for (ModelPart leg : new ModelPart[]{legFrontLeft, legFrontRight}) {
            leg.f_104203_ = -1.52f;
            leg.f_104201_ = -1.4f;
            leg.f_104202_ = -5.4f;
        }
        for (ModelPart leg : new ModelPart[]{legBackLeft, legBackRight}) {
            leg.f_104203_ = -1.58f;
            leg.f_104201_ = -1.4f;
            leg.f_104202_ = 6.4f;
        }
        tailBase.f_104203_ = -0.22f;
    }

    /**
     * Overwrites head yaw and pitch too, so the sleeping pose ignores where the entity looks.
     */
    private void poseSleeping(float ageInTicks) {
        root.f_104201_ = 24f;
        body.f_104201_ = -7f;
        body.f_104203_ = 0f;
        body.f_104204_ = SLEEP_CURL;
        body.f_104205_ = SLEEP_LEAN;
        head.f_104201_ = -8f;
        head.f_104202_ = -5f;
        head.f_104203_ = 0.30f;
        head.f_104204_ = SLEEP_CURL * 2.2f;
        head.f_104205_ = SLEEP_LEAN;
        earLeft.f_104203_ = 0.75f;
        earRight.f_104203_ = 0.75f;
        earLeft.f_104205_ = -0.3f;
        earRight.f_104205_ = 0.3f;

        for (ModelPart leg : new ModelPart[]{legFrontLeft, legFrontRight}) {
            leg.f_104203_ = -1.62f;
            leg.f_104201_ = -1.1f;
            leg.f_104202_ = -5.2f;
        }
        for (ModelPart leg : new ModelPart[]{legBackLeft, legBackRight}) {
            leg.f_104203_ = -1.62f;
            leg.f_104201_ = -1.1f;
            leg.f_104202_ = 6.2f;
        }
        // Shifts the right-side legs to x -2.1, closer in than their rest x of -2.5.
        legFrontRight.f_104200_ = -2.1f;
        legBackRight.f_104200_ = -2.1f;

        // Sleep breathing is slower than resting breathing and also drives a small tail-tip sway.
        float sleepBreath = Mth.m_14031_(ageInTicks * SLEEP_BREATH_RATE);
        body.f_104201_ += sleepBreath * 0.16f;
        chest.f_233554_ = 1f + sleepBreath * 0.035f;
        chest.f_233555_ = 1f + sleepBreath * 0.025f;

        tailBase.f_104203_ = -0.55f;
        tailBase.f_104204_ = -0.48f;
        tailTip.f_104204_ = -0.32f + sleepBreath * 0.05f;
    }

    /**
     * Rest values must match the offsets and tail pitch in createBodyLayer; head scale is not
     * reset here, since the draw method restores it itself.
     */
    private void resetPose() {
        root.m_104227_(0f, 24f, 0f);
        root.f_104203_ = root.f_104204_ = root.f_104205_ = 0f;

        body.m_104227_(0f, -10f, 1f);
        body.f_104203_ = body.f_104204_ = body.f_104205_ = 0f;
        chest.f_233553_ = chest.f_233554_ = chest.f_233555_ = 1f;

        head.m_104227_(0f, -13f, -5.5f);
        head.f_104203_ = head.f_104204_ = head.f_104205_ = 0f;
        earLeft.m_104227_(2.5f, 0f, -2f);
        earLeft.f_104203_ = earLeft.f_104204_ = earLeft.f_104205_ = 0f;
        earRight.m_104227_(-2.5f, 0f, -2f);
        earRight.f_104203_ = earRight.f_104204_ = earRight.f_104205_ = 0f;
        tailBase.m_104227_(0f, 0.5f, 9f);
        tailBase.f_104203_ = -0.6f;
        tailBase.f_104204_ = tailBase.f_104205_ = 0f;
        tailTip.m_104227_(0f, 0f, 4f);
        tailTip.f_104203_ = tailTip.f_104204_ = tailTip.f_104205_ = 0f;
        legFrontLeft.m_104227_(2.5f, -3f, -4f);
        legFrontRight.m_104227_(-2.5f, -3f, -4f);
        legBackLeft.m_104227_(2.5f, -3f, 5.5f);
        legBackRight.m_104227_(-2.5f, -3f, 5.5f);
        for (ModelPart leg : new ModelPart[]{legFrontLeft, legFrontRight, legBackLeft, legBackRight}) {
            leg.f_104203_ = leg.f_104204_ = leg.f_104205_ = 0f;
        }
    }

    /**
     * Adults draw straight from root; babies draw inside a pushed pose so the scaling never leaks
     * to whatever is drawn next.
     */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float r, float g, float b, float a) {
        if (!this.f_102610_) {
            root.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
            return;
        }
        pose.m_85836_();
        pose.m_85841_(BABY_SCALE, BABY_SCALE, BABY_SCALE);
        // Shifts the shrunken model back down onto the ground
        pose.m_252880_(0f, 0.91935486f, 0f);
        // About 1.37, so after the 0.62 body scale the head renders at 0.85 of adult size.
        float headScale = BABY_HEAD_SCALE / BABY_SCALE;
        head.f_233553_ = head.f_233554_ = head.f_233555_ = headScale;
        root.m_104306_(pose, buffer, packedLight, packedOverlay, r, g, b, a);
        // Restored because the same model instance draws every entity of this renderer; otherwise
        // the next adult would get the enlarged head.
        head.f_233553_ = head.f_233554_ = head.f_233555_ = 1f;
        pose.m_85849_();
    }
}
