/*
 * Shakes the client camera while an emerging ScrapGolemEntity is near the player. At the end of
 * each client tick, onClientTick gets a golem from resolveGolem, which reuses the cached one or
 * rescans every few ticks. It maps the golem's emerge progress through shakeAt and scales the
 * result by distance into amplitude. Each frame, onCameraAngles interpolates between
 * previousAmplitude and amplitude and adds a layered sine wobble to roll, pitch and yaw. All state
 * is static, and reset clears it when the level or player is missing or the level changes.
 */
package com.melnevo.mod.client.scrapyard;

import com.melnevo.mod.entity.scrapyard.ScrapGolemEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Client-only camera shake while a {@link ScrapGolemEntity} is emerging from
 * the ground.
 *
 * <p>The envelope follows the golem's emerge timer and is faded by player
 * distance. Only the first emerging golem found in the level is tracked.
 */
@Mod.EventBusSubscriber(modid = "melnevo", value = Dist.CLIENT)
public final class ScrapYardCameraShake {
    /** Maximum multiplier at the moment of emergence. */
    private static final float PEAK = 1.35f;
    /** Peak multiplier of the pre-emergence digging rumble. */
    private static final float BUILD = 0.55f;
    /**
     * Distance in blocks at which the shake reaches zero; the shake scales with closeness squared,
     * so a golem 13 blocks away gives 0.5 × 0.5 = 0.25 of full strength.
     */
    private static final double RANGE = 26.0D;
    /**
     * When no golem is tracked, the entity list is scanned only once every 4 ticks.
     */
    private static final int SCAN_INTERVAL = 4;

    private static float amplitude;
    private static float previousAmplitude;
    @Nullable
    private static ScrapGolemEntity tracked;
    @Nullable
    private static ClientLevel trackedLevel;
    private static int scanCooldown;

    private ScrapYardCameraShake() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so amplitude advances once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) {
            reset();
            return;
        }
        // A new level drops the golem and amplitude left over from the old one.
        if (level != trackedLevel) {
            reset();
            trackedLevel = level;
        }

        // Remember the previous tick so the render frame can interpolate
        // between ticks.
        previousAmplitude = amplitude;

        ScrapGolemEntity golem = resolveGolem(level);
        if (golem == null) {
            // No emerging golem: let the shake fade out.
            amplitude = Math.max(0.0f, amplitude - 0.162f);
            return;
        }

        double distSq = mc.f_91074_.m_20280_(golem);
        float closeness = Mth.m_14036_(1.0f - (float) (Math.sqrt(distSq) / RANGE), 0.0f, 1.0f);
        // Turns the golem's countdown into ticks elapsed since emerging began.
        int elapsed = ScrapGolemEntity.EMERGE_TICKS - golem.getEmergeTicksLeft();
        amplitude = shakeAt(elapsed) * closeness * closeness;
    }

    /** Digging rumble building up, one violent surfacing jolt, then decay. */
    private static float shakeAt(int elapsed) {
        if (elapsed < ScrapGolemEntity.RUMBLE_START) {
            return 0.0f;
        }
        if (elapsed < ScrapGolemEntity.EMERGE_BURST) {
            // t runs from 0 to 1 across the rumble window and is squared, so halfway gives 0.55 ×
            // 0.25 ≈ 0.14.
            float t = (elapsed - ScrapGolemEntity.RUMBLE_START)
                    / (float) (ScrapGolemEntity.EMERGE_BURST - ScrapGolemEntity.RUMBLE_START);
            return BUILD * t * t;
        }
        int afterSurfacing = elapsed - ScrapGolemEntity.EMERGE_BURST;
        if (afterSurfacing >= ScrapGolemEntity.SETTLE_TICKS) {
            return 0.0f;
        }
        // The shake jumps from BUILD up to PEAK on the burst tick, then falls linearly to zero
        // over SETTLE_TICKS.
        return PEAK * (1.0f - afterSurfacing / (float) ScrapGolemEntity.SETTLE_TICKS);
    }

    @Nullable
    private static ScrapGolemEntity resolveGolem(ClientLevel level) {
        ScrapGolemEntity held = tracked;
        // The cached golem is reused only while it is alive, still emerging, and in this level.
        if (held != null && held.m_6084_() && held.isEmerging() && held.m_9236_() == level) {
            return held;
        }
        tracked = null;
        // After reset the cooldown is 0, so it drops to -1 and the next call scans at once.
        if (--scanCooldown > 0) {
            return null;
        }
        scanCooldown = SCAN_INTERVAL;
        // The first emerging golem in iteration order is tracked; any other emerging golems are
        // ignored.
        for (Entity entity : level.m_104735_()) {
            if (entity instanceof ScrapGolemEntity candidate && candidate.isEmerging()) {
                tracked = candidate;
                return candidate;
            }
        }
        return null;
    }

    private static void reset() {
        amplitude = 0.0f;
        previousAmplitude = 0.0f;
        tracked = null;
        trackedLevel = null;
        scanCooldown = 0;
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Interpolating with the partial tick smooths the shake between ticks, and near-zero
        // values skip the work.
        float value = Mth.m_14179_((float) event.getPartialTick(), previousAmplitude, amplitude);
        if (value <= 0.001f) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        // Wrapping game time keeps the float small enough for smooth sine inputs.
        float t = (mc.f_91073_.m_46467_() % 100_000L) + (float) event.getPartialTick();
        // Two sines at unrelated frequencies are summed so the wobble does not repeat visibly, and
        // roll gets an extra 1.6 weight.
        event.setRoll(event.getRoll() + value * 1.6f * (Mth.m_14031_(t * 1.73f) * 0.65f + Mth.m_14031_(t * 4.11f) * 0.35f));
        event.setPitch(event.getPitch() + value * (Mth.m_14031_(t * 2.29f) * 0.6f + Mth.m_14031_(t * 5.37f) * 0.4f));
        event.setYaw(event.getYaw() + value * (Mth.m_14089_(t * 1.97f) * 0.6f + Mth.m_14089_(t * 4.73f) * 0.4f));
    }
}
