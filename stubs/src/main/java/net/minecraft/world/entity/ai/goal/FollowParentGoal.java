// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowParentGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

/** Movement-only goal: no path finding in the stand-in, so it never starts. */
public class FollowParentGoal extends Goal {
    public FollowParentGoal(Animal animal, double speed) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
