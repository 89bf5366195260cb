// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.PanicGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Movement-only goal: no path finding in the stand-in, so it never starts. */
public class PanicGoal extends Goal {
    /**
     * The arguments are ignored here, unlike Minecraft's goal, which runs a hurt mob away at this
     * speed.
     */
    public PanicGoal(PathfinderMob mob, double speed) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
