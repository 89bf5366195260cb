// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowOwnerGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.TamableAnimal;

/** Movement-only goal: no path finding in the stand-in, so it never starts. */
public class FollowOwnerGoal extends Goal {
    public FollowOwnerGoal(TamableAnimal animal, double speed, float startDistance, float stopDistance, boolean canFly) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
