package com.melnevo.mod.compat;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ModList;

/**
 * Optional Create compatibility layer. When Create is loaded, kinetic behaviour
 * reads rotation speed from Create's kinetic block entities via reflection.
 *
 * Reflection targets Create's {@code KineticBlockEntity#getSpeed()}. The class
 * and method are resolved once and cached so per-tick lookups stay cheap, and
 * every reflective path is wrapped to degrade to a speed of 0 if Create's
 * internals ever change shape.
 */
public final class CreateCompat {
    private static final String KINETIC_CLASS =
            "com.simibubi.create.content.kinetics.base.KineticBlockEntity";
    private static final String SPEED_METHOD = "getSpeed";

    /**
     * The speed at or above which {@link #powerFraction} reaches its top value.
     */
    public static final float FAST_RPM = 256f;

    /**
     * Boxed so null means not yet checked. It stays null while ModList.get() returns null, so
     * early calls answer false without caching it, and a later call checks again.
     */
    private static Boolean present;

    /**
     * Set before the lookup, so resolve() tries only once; after a failure both fields stay null
     * and speedAt returns 0 from then on.
     */
    private static boolean resolved;
    private static Class<?> kineticClass;
    private static Method speedMethod;

    private CreateCompat() { }

    /** Whether Create is loaded (reflection-based compat is possible). */
    public static boolean isPresent() {
        if (present == null) {
            ModList list = ModList.get();
            if (list == null) {
                return false; // mod list not ready yet (very early); re-check later
            }
            present = list.isLoaded("create");
        }
        return present;
    }

    /**
     * The largest absolute shaft rotation speed (rpm) accessible from any of the
     * six faces of {@code pos}, or 0 when Create isn't present / no shaft is
     * reachable. Every block face is a viable input.
     */
    public static float speedAround(Level level, BlockPos pos) {
        if (!isPresent()) {
            return 0f;
        }
        float best = 0f;
        for (Direction dir : Direction.values()) {
            float speed = speedAt(level, pos.m_121945_(dir));
            if (speed > best) {
                best = speed;
            }
        }
        return best;
    }

    /** Absolute rotation speed at one position, or 0 if not a kinetic BE. */
    public static float speedAt(Level level, BlockPos pos) {
        if (!isPresent() || !level.m_46749_(pos)) {
            return 0f;
        }
        BlockEntity be = level.m_7702_(pos);
        if (be == null) {
            return 0f;
        }
        resolve();
        if (kineticClass == null || speedMethod == null || !kineticClass.isInstance(be)) {
            return 0f;
        }
        try {
            Object value = speedMethod.invoke(be);
            // Anything but a Float, including null, counts as 0; the sign is dropped so both
            // rotation directions count the same.
            return value instanceof Float f ? Math.abs(f) : 0f;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // resolved stays true, so the method is never looked up again and every later speedAt
            // call returns 0 at the null check.
            speedMethod = null; // don't keep retrying if Create's internals changed
            return 0f;
        }
    }

    /**
     * The contraption power level scaled to Create RPM: 0 at rest, 1 at or above
     * {@link #FAST_RPM}. Returns 0 when no shaft is available.
     */
    public static float powerFraction(Level level, BlockPos pos) {
        float rpm = speedAround(level, pos);
        if (rpm <= 0f) {
            return 0f;
        }
        // Linear up to FAST_RPM: 64 rpm gives 0.25, 128 gives 0.5, and 512 is clamped to 1.
        return Math.min(1f, rpm / FAST_RPM);
    }

    private static void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        try {
            kineticClass = Class.forName(KINETIC_CLASS);
            speedMethod = kineticClass.getMethod(SPEED_METHOD);
            speedMethod.setAccessible(true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            kineticClass = null;
            speedMethod = null;
        }
    }
}
