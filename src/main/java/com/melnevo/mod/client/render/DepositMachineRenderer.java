package com.melnevo.mod.client.render;

import com.melnevo.mod.block.WideMachineBlock;
import com.melnevo.mod.block.entity.DepositMachineBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Live renderer for the two-block RVM family. Hybrid structure:
 *
 *   - <b>GeckoLib GeoModel</b> drawn through {@link GeoBlockRenderer}, with the
 *     model, animation and texture set in {@link DepositMachineGeoModel}, plus
 *     a glow layer and the carried-item layer.
 *   - <b>Status wash</b>: a translucent tinted quad drawn after the model while
 *     the machine shows an accept or reject result.
 *
 * - Secondary block (right) renders nothing — only the master draws the model.
 * - 48-block render distance via {@code getViewDistance} and a
 *   distance gate inside {@link #m_6922_}.
 */
public class DepositMachineRenderer implements BlockEntityRenderer<DepositMachineBlockEntity> {

    /**
     * Looked up in the block atlas, so this sprite must be stitched into that atlas.
     */
    private static final ResourceLocation ACCEPT_SPRITE =
        new ResourceLocation("melnevo", "block/rvm_window");

    /** Squared block-distance cap. 48 blocks² = 2304. */
    private static final int RENDER_DISTANCE_SQ = 2304;

    private final BlockEntityRendererProvider.Context ctx;
    private final GeoBlockRenderer<DepositMachineBlockEntity> internals;

    public DepositMachineRenderer(BlockEntityRendererProvider.Context ctx) {
        this.ctx = ctx;
        // GeoBlockRenderer is held as a delegate rather than extended. Layers run in the order
        // they are added: glow first, then the carried item.
        this.internals = new GeoBlockRenderer<>(new DepositMachineGeoModel());
        this.internals.addRenderLayer(new AutoGlowingGeoLayer<>(this.internals));
        this.internals.addRenderLayer(new DepositBottleLayer(this.internals));
    }

    @Override
    public int m_142163_() {
        // 48 matches the 48² cap in RENDER_DISTANCE_SQ. Change both together.
        return 48;
    }

    @Override
    public boolean m_5932_(DepositMachineBlockEntity be) {
        return false;
    }

    @Override
    public void m_6922_(DepositMachineBlockEntity be, float partialTick, PoseStack pose,
                      MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.m_58900_();
        // States without FACING draw nothing. States without HALF are treated as the master.
        if (!state.m_61138_(WideMachineBlock.FACING)) return;
        if (state.m_61138_(WideMachineBlock.HALF) && !WideMachineBlock.isMaster(state)) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no player the distance check is skipped. The comparison is against the squared cap
        // and is strict, so exactly 48 blocks still draws.
        if (mc.f_91074_ != null
            && mc.f_91074_.m_20183_().m_123331_(be.m_58899_()) > RENDER_DISTANCE_SQ) return;

        Direction facing = state.m_61143_(WideMachineBlock.FACING);
        int mode      = be.getAnimMode();
        int animTicks = be.getAnimTicks();
        // partialTick is added so the shake moves smoothly between ticks.
        float age = be.getClientAge() + partialTick;

        // ── 1. GeckoLib body ────────────────────────────────────────────────
        // Idle and processing shake is applied here on top of the GeckoLib
        // animation.
        pose.m_85836_();
        // The shake is applied inside a push/pop so it cannot leak into the wash. The wash applies
        // it again with the same age, so both move together.
        applyShake(pose, be, age);
        internals.m_6922_(be, partialTick, pose, buffers, light, overlay);
        pose.m_85849_();

        // ── 2. Translucent status wash ──────────────────────────────────────
        // Pose is moved to the centre of the two-block pair before drawing.
        pose.m_85836_();
        Direction right = facing.m_122427_();
        // Moves half a block toward `right`, plus half a block on each axis, to reach the centre
        // of the two-block pair.
        pose.m_85837_(0.5 + right.m_122429_() * 0.5, 0.5, 0.5 + right.m_122431_() * 0.5);
        applyShake(pose, be, age);
        renderStatusWash(pose, buffers, facing, mode, animTicks, partialTick, light);
        pose.m_85849_();
    }

    private void applyShake(PoseStack pose, DepositMachineBlockEntity be, float age) {
        float amp;
        if (be.isProcessing()) {
            // Progress ramps from 0 to 1 over the first 20 anim ticks, so amplitude grows to 0.010
            // blocks. Idle amplitude is a fixed 0.0012.
            float progress = Mth.m_14036_((float) be.getAnimTicks() / 20.0f, 0.0f, 1.0f);
            amp = 0.010f * progress;
        } else {
            amp = 0.0012f;
        }
        // With these values, amplitude is zero only while processing at animTicks 0 or below.
        if (amp <= 0.0f) return;

        // Each axis uses its own frequency (1.9, 3.1, 2.3) so the axes drift out of phase. The
        // vertical axis runs at 60% of the amplitude.
        float x = Mth.m_14031_(age * 1.9f) * amp;
        float y = Mth.m_14031_(age * 3.1f) * amp * 0.6f;
        float z = Mth.m_14089_(age * 2.3f) * amp;
        pose.m_252880_(x, y, z);
    }

    private void renderStatusWash(PoseStack pose, MultiBufferSource buffers, Direction facing,
                                  int mode, int animTicks, float partialTick, int light) {
        // Mode 2 is an accepted result (green), mode 3 a rejected one (red).
        if (mode != 2 && mode != 3) return;

        // Alpha follows the animation tick count, capped at 24 ticks.
        float life = Mth.m_14036_((float) animTicks / 24f, 0f, 1f);
        // Alpha ranges from 0 to 0.45. For example, animTicks 12 gives life 0.5 and alpha 0.225.
        // Because ticks are whole numbers, only animTicks 0 falls under the 0.01 cutoff.
        float alpha = life * 0.45f;
        if (alpha <= 0.01f) return;

        boolean ok = mode == 2;
        float r = ok ? 0.34f : 0.92f;
        float g = ok ? 0.86f : 0.30f;
        float b = ok ? 0.36f : 0.26f;

        TextureAtlasSprite sprite = Minecraft.m_91087_()
            .m_91258_(TextureAtlas.f_118259_)
            .apply(ACCEPT_SPRITE);

        VertexConsumer vc = buffers.m_6299_(Sheets.m_110792_());
        pose.m_85836_();
        Direction right = facing.m_122427_();
        // These offsets add to the caller's move to the pair centre. The origin ends up a further
        // half block toward `right` and 0.844 up.
        pose.m_85837_(right.m_122429_() * 0.50, 0.844, right.m_122431_() * 0.50);
        // Rotates by the negated facing angle, then steps 0.45 along the rotated Z, so the quad's
        // offset follows the facing.
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        pose.m_85837_(0.0, 0.0, 0.45);

        Matrix4f mat = pose.m_85850_().m_252922_();
        // The quad is 0.6 × 0.6 blocks and centred on the origin.
        float x0 = -0.30f, x1 = 0.30f;
        float y0 = -0.30f, y1 = 0.30f;
        float u0 = sprite.m_118409_(), u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_(), v1 = sprite.m_118412_();
        // 0xF000F0 packs maximum block and sky light, so the wash ignores world lighting.
        int lightUV = 0xF000F0; // full brightness

        // Winding is counter-clockwise seen from +Z, which matches the (0, 0, 1) normal. v1 sits
        // at the bottom edge so the sprite stays upright.
        vc.m_252986_(mat, x0, y0, 0).m_85950_(r, g, b, alpha).m_7421_(u0, v1)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(lightUV).m_5601_(0, 0, 1).m_5752_();
        vc.m_252986_(mat, x1, y0, 0).m_85950_(r, g, b, alpha).m_7421_(u1, v1)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(lightUV).m_5601_(0, 0, 1).m_5752_();
        vc.m_252986_(mat, x1, y1, 0).m_85950_(r, g, b, alpha).m_7421_(u1, v0)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(lightUV).m_5601_(0, 0, 1).m_5752_();
        vc.m_252986_(mat, x0, y1, 0).m_85950_(r, g, b, alpha).m_7421_(u0, v0)
          .m_86008_(OverlayTexture.f_118083_).m_85969_(lightUV).m_5601_(0, 0, 1).m_5752_();
        pose.m_85849_();
    }
}
