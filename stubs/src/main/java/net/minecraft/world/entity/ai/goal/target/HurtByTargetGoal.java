// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Targets whoever last hurt the mob (except the classes it was told to ignore). */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnore;
    private LivingEntity handled;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnore) {
        super(mob);
        this.toIgnore = toIgnore;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        // The same attacker is skipped a second time here, while Minecraft compares the time of
        // the last hit, so each new hit triggers the goal again.
        if (attacker == null || attacker == handled || !targetable(attacker)) return false;
        for (Class<?> c : toIgnore) {
            if (c.isInstance(attacker)) return false;
        }
        return true;
    }

    @Override
    public void m_8056_() {
        targetMob = mob.m_21188_();
        handled = targetMob;
        super.m_8056_();
    }
}
