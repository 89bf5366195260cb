/*
 * Draws a carried item on the deposit machine's animated model. GeckoLib calls the layer for each
 * bone, and it acts only on the anchor bone. There it moves to the bone's pivot, shrinks the pose
 * and draws the block entity's animation stack, so the item moves with that bone's animation.
 * DepositMachineRenderer adds this layer to its GeoBlockRenderer.
 */
package com.melnevo.mod.client.render;

import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtils;

/**
 * Renders the contents of {@link DepositMachineBlockEntity#getAnimationStack()}
 * as a scaled-down item model at the {@code bottle_anchor} bone, so the item
 * follows that bone's animation.
 */
public class DepositBottleLayer extends GeoRenderLayer<DepositMachineBlockEntity> {

    private static final String ANCHOR = "bottle_anchor";
    /**
     * Uniform factor, so the item is drawn at 42% of its normal item-model size.
     */
    private static final float  SCALE  = 0.42f;

    public DepositBottleLayer(GeoRenderer<DepositMachineBlockEntity> renderer) {
        super(renderer);
    }

    @Override
    public void renderForBone(PoseStack poseStack, DepositMachineBlockEntity animatable, GeoBone bone,
                              RenderType renderType, MultiBufferSource bufferSource,
                              VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Only the bone named exactly bottle_anchor draws anything; other bones return at once.
        if (!ANCHOR.equals(bone.getName())) return;

        ItemStack stack = animatable.getAnimationStack();
        // An empty stack means there is no item to show.
        if (stack.m_41619_()) return;

        // Paired with the pop at the end, so the translate and scale here do not leak into later
        // bones or layers.
        poseStack.m_85836_();
        RenderUtils.translateToPivotPoint(poseStack, bone);
        // Scaling after the translate shrinks the item about the pivot rather than moving the
        // pivot.
        poseStack.m_85841_(SCALE, SCALE, SCALE);

        // With ItemDisplayContext.NONE, only the pose set up above places the item.
        Minecraft.m_91087_().m_91291_().m_269128_(
            stack,
            ItemDisplayContext.NONE,
            packedLight,
            packedOverlay,
            poseStack,
            bufferSource,
            animatable.m_58904_(),
            (int) animatable.m_58899_().m_121878_());

        poseStack.m_85849_();
    }
}
