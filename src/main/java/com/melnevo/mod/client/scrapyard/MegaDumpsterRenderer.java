/*
 * Draws a dumpster block entity as a GeckoLib model and then, while the block is opening or open
 * and still holds loot, a heap of item models inside it. The heap's item count is the remaining
 * loot scaled by how far the opening has progressed and by the player's distance, capped at
 * MAX_DRAWN. Each item's position, rotation, size and kind come from a hash of the block position
 * and the item's index. As a result the heap looks the same every frame and only gains or loses
 * items at the end of its order.
 */
package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.block.scrapyard.DumpsterState;
import com.melnevo.mod.block.scrapyard.MegaDumpsterBlock;
import com.melnevo.mod.blockentity.scrapyard.MegaDumpsterBlockEntity;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class MegaDumpsterRenderer implements BlockEntityRenderer<MegaDumpsterBlockEntity> {

    /**
     * GeckoLib renderer for the dumpster body, built once around its geo model.
     */
    private final GeoBlockRenderer<MegaDumpsterBlockEntity> body;

    // Jak daleko widac kupe (kwadrat odleglosci) i do ktorej odleglosci
    // w ogole jej nie zmniejszamy
    private static final int PILE_DISTANCE_SQ = 40 * 40;
    /**
     * Between these two radii (18 and 40 blocks) the item count fades linearly down to 34% before
     * the heap vanishes.
     */
    private static final int PILE_FULL_SQ = 18 * 18;
    // Maksymalna liczba rysowanych sztuk
    private static final int MAX_DRAWN = 42;

    // Wagi losowania przedmiotow w kupie (kolejnosc jak w pileStack)
    private static final int[] MIX_WEIGHTS = {34, 26, 22, 10, 5, 3};

    public MegaDumpsterRenderer(BlockEntityRendererProvider.Context ctx) {
        this.body = new GeoBlockRenderer<>(new MegaDumpsterGeoModel());
    }

    /**
     * 96 blocks, well beyond the 40-block heap cutoff, so the body stays visible after the heap
     * disappears.
     */
    @Override
    public int m_142163_() {
        return 96;
    }

    @Override
    public boolean m_5932_(MegaDumpsterBlockEntity be) {
        // Always true, so this renderer is not culled by the block's own bounds.
        return true;
    }

    @Override
    public void m_6922_(MegaDumpsterBlockEntity be, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        // The body is drawn first; renderPile pushes and pops its own pose, so it leaves the stack
        // as it found it.
        this.body.m_6922_(be, partialTick, pose, buffers, light, overlay);
        renderPile(be, partialTick, pose, buffers, light, overlay);
    }

    /** Kupa smieci w otwartej skrzyni, rozrzedzana wraz z odlegloscia gracza. */
    private void renderPile(MegaDumpsterBlockEntity be, float partialTick, PoseStack pose,
                            MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.m_58900_();
        DumpsterState dumpState = state.m_61143_(MegaDumpsterBlock.STATE);
        int remaining = be.getLootRemaining();
        if (remaining <= 0) {
            return;
        }

        // Ile smieci w ogole widac (otwieranie je odslania)
        float reveal;
        // Any state other than OPEN or OPENING draws no heap. During OPENING, progress below 0.58
        // reveals nothing and 0.94 reveals everything; 0.76 gives 0.5.
        if (dumpState == DumpsterState.OPEN) {
            reveal = 1.0F;
        } else if (dumpState == DumpsterState.OPENING) {
            // odslania sie w drugiej polowie animacji
            reveal = Mth.m_14036_((be.getStateProgress() - 0.58F) / 0.36F, 0.0F, 1.0F);
        } else {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        BlockPos pos = be.m_58899_();
        // Without a local player there is no distance to measure, so nothing is drawn.
        if (mc.f_91074_ == null) {
            return;
        }
        // Squared distance from the player's block to the dumpster, compared against squared
        // constants so no square root is needed.
        double distSq = mc.f_91074_.m_20183_().m_123331_(pos);
        if (distSq > PILE_DISTANCE_SQ) {
            return;
        }

        // LOD — ile sztuk w ogole pokazac
        float lod = distSq <= PILE_FULL_SQ ? 1.0F : 1.0F - 0.66F
                * (float) ((distSq - PILE_FULL_SQ) / (PILE_DISTANCE_SQ - PILE_FULL_SQ));
        // Example: remaining 50, fully open, distSq 962 gives lod 1 - 0.66 × 0.5 = 0.67 and
        // ceil(33.5) = 34 items.
        int drawn = Math.min(MAX_DRAWN, Mth.m_14167_(remaining * lod * reveal));
        if (drawn <= 0) {
            return;
        }

        Direction facing = state.m_61143_(MegaDumpsterBlock.FACING);
        // The seed depends only on the block position, which keeps each dumpster's heap fixed from
        // frame to frame.
        long seed = pos.m_121878_() * 0x9E3779B97F4A7C15L;

        pose.m_85836_();
        pose.m_85837_(0.5, 0.0, 0.5);
        // Centre on the block and turn by its facing, so the heap's wide X axis follows the
        // dumpster's orientation.
        pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));

        for (int i = 0; i < drawn; i++) {
            // Each index gets its own mixed hash, and frac reads separate bit fields of it for
            // every random choice below.
            long h = mix64(seed + i * 7146057691288625177L);
            // Pozycja wewnatrz skrzyni: szeroka (w X), plytka (w Z)
            float fx = frac(h, 0) * 2.0F - 1.0F;
            float fz = frac(h, 10) * 2.0F - 1.0F;
            float fy = frac(h, 20);
            // Items fill ±1.28 across and ±0.34 deep in the rotated frame.
            float x = fx * 1.28F;
            float z = fz * 0.34F;
            // Kopiec: wysoko po srodku, nisko przy krawedziach
            float heap = 1.0F - (Math.abs(fx) * 0.55F + Math.abs(fz) * 0.2F);
            // heap is 1 at the centre and 0.45 at the far ends of X, so items rise up to 1.06 in
            // the middle and stay lower at the sides.
            float y = 0.34F + fy * 0.72F * Math.max(0.15F, heap);

            // Przy otwieraniu pozniejsze sztuki sa jeszcze obnizone
            float settle = 0.0F;
            // Example with reveal 0.5: an item at slot 0.9 sinks the full 0.5, while one at slot
            // 0.2 does not sink at all.
            if (reveal < 1.0F) {
                float slot = (float) i / Math.max(1, drawn);
                settle = Mth.m_14036_((slot - reveal + 0.25F) * 2.4F, 0.0F, 1.0F) * 0.5F;
            }

            pose.m_85836_();
            pose.m_252880_(x, y - settle, z);
            pose.m_252781_(Axis.f_252436_.m_252977_(frac(h, 30) * 360.0F));
            pose.m_252781_(Axis.f_252529_.m_252977_(frac(h, 40) * 180.0F - 90.0F));
            pose.m_252781_(Axis.f_252403_.m_252977_(frac(h, 50) * 60.0F - 30.0F));

            // Item size ranges from 0.62 to 0.78.
            float scale = 0.62F + frac(h, 55) * 0.16F;
            pose.m_85841_(scale, scale, scale);
            // The position-plus-index seed is passed on to item rendering as well.
            mc.m_91291_().m_269128_(pileStack(h), ItemDisplayContext.GROUND, light, overlay,
                    pose, buffers, be.m_58904_(), (int) (pos.m_121878_() + i));
            pose.m_85849_();
        }

        // Matches the push made before the loop.
        pose.m_85849_();
    }

    /**
     * Weighted pick with weights summing to 100. For roll 40, subtracting 34 leaves 6 and
     * subtracting 26 goes negative, so the result is index 1 (EMPTY_BOTTLE). Rolls 97 to 99 reach
     * the last weight and fall to the default branch.
     */
    private static ItemStack pileStack(long hash) {
        int total = 0;
        for (int w : MIX_WEIGHTS) {
            total += w;
        }
        int roll = (int) (Math.abs(hash >> 8) % total);
        int index = 0;
        for (int i = 0; i < MIX_WEIGHTS.length; i++) {
            roll -= MIX_WEIGHTS[i];
            if (roll < 0) {
                index = i;
                break;
            }
        }
        var item = switch (index) {
            case 0 -> ModItems.EMPTY_BOTTLE_PLASTIC.get();
            case 1 -> ModItems.EMPTY_BOTTLE.get();
            case 2 -> ModItems.EMPTY_BOTTLE_ALUMINIUM.get();
            case 3 -> ModItems.SCRAP_METAL.get();
            case 4 -> ModItems.SCRAP_YARD_BOTTLE.get();
            default -> ModBottleTypes.GOLDEN_BOTTLE.get();
        };
        return new ItemStack(item);
    }

    /**
     * Scrambles the bits with xor-shifts and multiplies, so neighbouring seeds give unrelated
     * hashes.
     */
    private static long mix64(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /**
     * Takes 10 bits starting at shift and maps 0..1023 onto 0..1.
     */
    private static float frac(long hash, int shift) {
        return ((hash >>> shift) & 0x3FF) / 1023.0F;
    }
}
