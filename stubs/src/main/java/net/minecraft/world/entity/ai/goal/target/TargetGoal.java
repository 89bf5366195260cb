// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.goal.Goal;

/** Keeps the chosen target while it lives and stays within follow range. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected LivingEntity targetMob;

    protected TargetGoal(Mob mob) {
        this.mob = mob;
    }

    protected double followDistance() {
        return mob.m_21051_(Attributes.f_22277_) == null ? 16.0 : mob.m_21133_(Attributes.f_22277_);
    }

    protected static boolean targetable(LivingEntity target) {
        if (target == null || !target.m_6084_()) return false;
        return !(target instanceof Player p) || !p.m_7500_() && !p.m_5833_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) target = targetMob;
        // Team alliance and time out of sight are not checked here, while Minecraft's goal drops
        // the target on either.
        if (!targetable(target)) return false;
        double range = followDistance();
        if (mob.m_20280_(target) > range * range) return false;
        mob.m_6710_(target);
        return true;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(targetMob);
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
        targetMob = null;
    }
}
