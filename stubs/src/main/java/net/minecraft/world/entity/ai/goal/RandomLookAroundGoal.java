// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomLookAroundGoal: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Looking only: no visible effect in the stand-in, so it never starts. */
public class RandomLookAroundGoal extends Goal {
    /**
     * The mob is ignored here, unlike Minecraft's goal, which turns its head in random directions.
     */
    public RandomLookAroundGoal(Mob mob) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
