// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Movement-only goal: no path finding in the stand-in, so it never starts. */
public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
