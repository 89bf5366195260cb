package com.melnevo.mod.entity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.phys.Vec3;

/**
 * Pomocnicze metody zamrażania moba na czas animacji śmierci encji Kaucyjnych.
 */
public final class MelnevoDeath {
    private MelnevoDeath() {
    }

    /** Zamienia sekundy na ticki (20 na sekundę). */
    public static int ticks(double seconds) {
        // The value is rounded, so 1.5 s → 30 ticks, while 0.02 s → 0.4 → 0 and 0.025 s → 0.5 → 1.
        return (int) Math.round(seconds * 20.0D);
    }

    /** Czyści cele, nawigację i agresję, zeruje ruch i pochylenie,
     *  a następnie zamraża moba w miejscu. */
    public static void silence(Mob mob, GoalSelector goals, GoalSelector targets) {
        // An always-true predicate drops every goal from both selectors.
        goals.m_262460_(g -> true);
        targets.m_262460_(g -> true);
        mob.m_6710_(null);
        mob.m_6703_(null);
        mob.m_21561_(false);
        mob.m_21573_().m_26573_();
        mob.m_6862_(false);
        mob.m_7910_(0f);
        mob.f_20900_ = 0f;
        mob.f_20901_ = 0f;
        mob.f_20902_ = 0f;
        // Yaw is read once so body, head and the stored yaws all match.
        final float yaw = mob.m_146908_();
        mob.m_5618_(yaw);
        mob.m_5616_(yaw);
        mob.f_20884_ = yaw;
        mob.f_20886_ = yaw;
        mob.m_146926_(0f);
        hold(mob);
    }

    /** Trzyma encję w bezruchu: zeruje prędkość poziomą, nie pozwala się
     *  wznosić i ustawia ciało oraz głowę zgodnie z obrotem. */
    public static void hold(Mob mob) {
        final Vec3 velocity = mob.m_20184_();
        // Horizontal speed is zeroed, and vertical speed is capped at 0 so the mob can still fall
        // but never rise.
        mob.m_20334_(0.0, Math.min(velocity.f_82480_, 0.0), 0.0);
        mob.f_19812_ = true;
        final float yaw = mob.m_146908_();
        mob.m_5618_(yaw);
        mob.m_5616_(yaw);
    }

    /**
     * Zwiększa własny licznik ticków animacji śmierci i trzyma moba w miejscu.
     */
    public static int advance(Mob mob, int elapsed) {
        // Callers must store the returned value; elapsed itself is not changed.
        final int t = elapsed + 1;
        // This resets on every call, so it has to run each tick of the animation.
        mob.f_20919_ = 0; // wstrzymuje wbudowany licznik śmierci
        hold(mob);
        return t;
    }
}
