// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Movement-only goal: no path finding in the stand-in, so it never starts. */
public class MoveTowardsTargetGoal extends Goal {
    /**
     * The arguments are ignored here, unlike Minecraft's goal, which walks the mob toward its
     * target within this distance.
     */
    public MoveTowardsTargetGoal(PathfinderMob mob, double speed, float within) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
