/*
 * Gives a rat a one-shot sideways hop when its dodge is ready, m_20096_ holds, and a live target
 * is within 3 blocks, with a 1 in 8 chance on each check. The start pushes the rat sideways across
 * the line from the target, left or right at random, and sets its dodge cooldown to 30-54 ticks;
 * m_8045_ returning false ends the goal right after.
 */
package com.melnevo.mod.entity.scrapyard;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/** Occasionally sidesteps a nearby target when the dodge cooldown allows. */
class ScrapRatDodgeGoal extends Goal {
    private static final double TRIGGER_RANGE_SQR = 9.0;

    private final ScrapRatEntity rat;

    ScrapRatDodgeGoal(ScrapRatEntity rat) {
        this.rat = rat;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!rat.canDodge() || !rat.m_20096_()) {
            return false;
        }
        LivingEntity target = rat.m_5448_();
        if (target == null || !target.m_6084_() || rat.m_20280_(target) > TRIGGER_RANGE_SQR) {
            return false;
        }
        // Even when every other condition holds, only one check in eight starts the dodge.
        return rat.m_217043_().m_188503_(8) == 0;
    }

    @Override
    public boolean m_8045_() {
        return false;
    }

    @Override
    public void m_8056_() {
        LivingEntity target = rat.m_5448_();
        if (target == null) {
            return;
        }
        Vec3 away = new Vec3(rat.m_20185_() - target.m_20185_(), 0.0,
                rat.m_20189_() - target.m_20189_());
        // If rat and target share a spot there is no direction to step from, so nothing happens
        // and no cooldown is set.
        if (away.m_82556_() < 1.0E-4) {
            return;
        }
        away = away.m_82541_();
        // Turning (x, z) into (-z, x) gives a perpendicular: an away vector of (1, 0) gives a side
        // of (0, 1), which is flipped to (0, -1) half the time.
        Vec3 side = new Vec3(-away.f_82481_, 0.0, away.f_82479_);
        if (rat.m_217043_().m_188499_()) {
            side = side.m_82548_();
        }
        // Adds 0.42 sideways and 0.28 upward to the current motion instead of replacing it.
        rat.m_20256_(rat.m_20184_().m_82520_(side.f_82479_ * 0.42, 0.28, side.f_82481_ * 0.42));
        rat.f_19812_ = true;
        rat.setDodgeCooldown(30 + rat.m_217043_().m_188503_(25));
    }
}
