package com.melnevo.mod.client.truck;

import com.melnevo.mod.entity.truck.MelnevoTruckEntity;
import com.melnevo.mod.init.ModBottleTypes;
import com.melnevo.mod.init.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtils;

/**
 * Rysuje ładunek butelek w naczepie przy otwartych tylnych drzwiach.
 *
 * Gęstość zależy od odległości gracza: pełna do 22 bloków, dalej liniowo
 * maleje do 0.4× przy 48 blokach; dalej ładunek nie jest rysowany.
 */
public class TruckCargoLayer extends GeoRenderLayer<MelnevoTruckEntity> {
    private static final String ANCHOR = "cargo";
    /** Kwadrat maksymalnej odległości rysowania (48 bloków). */
    private static final int CARGO_DISTANCE_SQ = 48 * 48;
    /** Kwadrat odległości pełnej gęstości (22 bloki). */
    private static final int CARGO_FULL_SQ = 22 * 22;

    /** Maksymalna liczba rysowanych przedmiotów. */
    private static final int MAX_DRAWN = 54;

    /** Wagi losowania rodzajów ładunku, w kolejności z cargoStack. */
    private static final int[] MIX_WEIGHTS = {30, 28, 26, 8, 5, 3};

    public TruckCargoLayer(GeoRenderer<MelnevoTruckEntity> renderer) {
        super(renderer);
    }

    @Override
    public void renderForBone(PoseStack pose, MelnevoTruckEntity truck, GeoBone bone, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
            int packedLight, int packedOverlay) {
        // Only the bone named "cargo" carries the load. Every other bone returns here, before any
        // pose change.
        if (!ANCHOR.equals(bone.getName())) {
            return;
        }
        int remaining = truck.getCargoRemaining();
        if (remaining <= 0) {
            return;
        }
        // Ładunek widać tylko przy otwartych tylnych drzwiach.
        if (!truck.isRearOpen()) {
            return;
        }
        // LOD gęstości po odległości gracza.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        double distSq = mc.f_91074_.m_20280_(truck);
        if (distSq > CARGO_DISTANCE_SQ) {
            return;
        }
        // Density falls linearly from 1 at 22 blocks to 0.4 at 48. At 35 blocks distSq is 1225,
        // which gives 1 - 0.6 × 741/1820 ≈ 0.76.
        float lod = distSq <= CARGO_FULL_SQ
                ? 1f
                : 1f - 0.6f * (float) ((distSq - CARGO_FULL_SQ) / (CARGO_DISTANCE_SQ - CARGO_FULL_SQ));

        // Liczba rysowanych przedmiotów.
        int wanted = Mth.m_14167_(remaining * 3.2f * lod);
        // With 10 left at full density, 32 items are drawn. 17 or more always hits the cap of 54,
        // and any positive count draws at least one.
        int drawn = Mth.m_14045_(wanted, 1, MAX_DRAWN);
        // Ziarno z UUID ciężarówki — stały układ między klatkami.
        long seed = truck.m_20148_().getLeastSignificantBits() * 0x9E3779B97F4A7C15L;

        pose.m_85836_();
        // Przejście do punktu obrotu kości cargo.
        RenderUtils.translateToPivotPoint(pose, bone);
        for (int i = 0; i < drawn; i++) {
            // Each index hashes from the per-truck seed, so an item keeps its place and look
            // across frames.
            long h = mix64(seed + ((long) i * 0x632BE59BD9B4E019L));
            float fx = frac(h, 0) * 2f - 1f;
            float fz = frac(h, 10) * 2f - 1f;
            float fy = frac(h, 20);
            // Sterta wyższa na środku, niższa przy ścianach.
            float x = fx * 1.28f;
            float z = fz * 1.9f;
            // The heap factor is 1 at the centre and 0.35 in a corner. The pile tops out near 0.95
            // there and about 0.40 at the walls.
            float heap = 1f - (Math.abs(fx) * 0.4f + Math.abs(fz) * 0.25f);
            float y = 0.1f + fy * 0.85f * Math.max(0.2f, heap);

            pose.m_85836_();
            pose.m_252880_(x, y, z);
            pose.m_252781_(Axis.f_252436_.m_252977_(frac(h, 30) * 360f));
            pose.m_252781_(Axis.f_252529_.m_252977_(frac(h, 40) * 180f - 90f));
            pose.m_252781_(Axis.f_252403_.m_252977_(frac(h, 50) * 50f - 25f));
            // Items are scaled between 0.58 and 0.72.
            float scale = 0.58f + frac(h, 55) * 0.14f;
            pose.m_85841_(scale, scale, scale);
            mc.m_91291_().m_269128_(cargoStack(h), ItemDisplayContext.GROUND,
                    packedLight, packedOverlay, pose, bufferSource, truck.m_9236_(), truck.m_19879_() + i);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /**
     * Losuje rodzaj butelki według wag MIX_WEIGHTS (30/28/26/8/5/3).
     */
    private static ItemStack cargoStack(long h) {
        int total = 0;
        for (int w : MIX_WEIGHTS) {
            total += w;
        }
        // The shift keeps the value far inside the long range, so Math.abs cannot go negative. The
        // roll is 0..99 with these weights.
        int roll = (int) (Math.abs(h >> 8) % total);
        int type = 0;
        for (int i = 0; i < MIX_WEIGHTS.length; i++) {
            roll -= MIX_WEIGHTS[i];
            if (roll < 0) {
                type = i;
                break;
            }
        }
        // Case numbers follow the MIX_WEIGHTS order. A new weight needs its own case, because
        // every index past 4 falls to the default.
        Item item = switch (type) {
            case 0 -> ModItems.EMPTY_BOTTLE.get();                  // butelka szklana
            case 1 -> ModItems.EMPTY_BOTTLE_PLASTIC.get();          // butelka plastikowa
            case 2 -> ModItems.EMPTY_BOTTLE_ALUMINIUM.get();        // puszka aluminiowa
            case 3 -> ModBottleTypes.CRUSHED_CAN.get();             // zgnieciona puszka
            case 4 -> ModBottleTypes.BEER_BOTTLE.get();             // butelka po piwie
            default -> ModBottleTypes.JUICE_CARTON.get();           // kartonik po soku
        };
        return new ItemStack(item);
    }

    /** SplitMix64 finalizer. */
    private static long mix64(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /** Dziesięć bitów od przesunięcia → float [0,1]. */
    private static float frac(long h, int shift) {
        // The division is by 1023, so both 0 and 1 can be returned.
        return ((h >>> shift) & 1023L) / 1023.0f;
    }
}
