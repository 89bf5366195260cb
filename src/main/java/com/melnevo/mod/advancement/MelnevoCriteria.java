package com.melnevo.mod.advancement;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers the mod's criteria and hands out a single shared trigger instance.
 *
 * Every mod advancement is an action criterion fired from mod code through this
 * shared trigger, gated on a string action id plus a probe value (balance /
 * lifetime bottles) where relevant.
 */
public final class MelnevoCriteria {
    /** Null until register() has run; fire() does nothing before that. */
    public static PerformActionTrigger PERFORM;

    private MelnevoCriteria() {}

    /** Registers the action trigger once; later calls do nothing. */
    public static void register() {
        // The null check means repeat calls do nothing. PERFORM is assigned only after
        // registration returns, so it stays null if registration throws.
        if (PERFORM == null) {
            PerformActionTrigger trigger = new PerformActionTrigger();
            CriteriaTriggers.m_10595_(trigger);
            PERFORM = trigger;
        }
    }

    /** Fires an action-only advancement criterion for `player` (count defaults to 1). */
    public static void fire(ServerPlayer player, String action) {
        // A count of 1 satisfies any instance whose required count is 1 or less.
        fire(player, action, 1);
    }

    /**
     * Fires an action-only advancement criterion for `player`. Instance-matched
     * advancements also require `count >= their required count`, so `count`
     * carries the probe value (balance, lifetime bottles) for threshold advancements.
     */
    public static void fire(ServerPlayer player, String action, long count) {
        // A null player or an unregistered trigger is a silent no-op, so callers need no guard of
        // their own.
        if (player == null || PERFORM == null) return;
        PERFORM.trigger(player, action, count);
    }
}
