// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.AvoidEntityGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Movement-only goal: no path finding in the stand-in, so it never starts. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDistance, double walkSpeed, double sprintSpeed) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
